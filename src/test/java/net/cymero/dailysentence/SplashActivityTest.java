/*
 * Covers SplashActivity's start-up: installing the database behind a loading dialog on first run,
 * going straight on when it already exists, saving the server's settings, and handling a failed
 * request. startSplash builds the activity and polls until it has started MainActivity. The
 * remaining tests check LoadingDialog and DsProvider.initDatabase directly, including a failed
 * copy that must leave nothing behind.
 */
package net.cymero.dailysentence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;

import net.cymero.dailysentence.acts.MainActivity;
import net.cymero.dailysentence.acts.SplashActivity;
import net.cymero.dailysentence.custom.LoadingDialog;
import net.cymero.dailysentence.database.DsProvider;
import net.cymero.dailysentence.settings.AppSettings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class SplashActivityTest extends AppTest {

    private Intent startSplash() throws InterruptedException {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent[] next = new Intent[1];
        // A one-element array carries the intent out of the lambda, which cannot assign a local
        // variable.
        until(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    private SharedPreferences settings() {
        return app.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
    }

    @Test
    public void firstRunInstallsDatabaseBehindLoadingDialog() throws Exception {
        startSplash();
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.splash_progress_dialog_content), shadowOf(loading).getMessage());
        assertTrue(app.getDatabasePath("daily_sentence_v12.sqlite").exists());
        assertNotNull(DsProvider.dictionary);
    }

    @Test
    public void aSecondLoadingDialogLeavesBothUp() throws Exception {
        // Two dialogs on a plain activity must both still be showing after 200 ms, so showing the
        // second does not dismiss the first.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ProgressDialog first = LoadingDialog.show(activity, "1", "one");
        ProgressDialog second = LoadingDialog.show(activity, "2", "two");
        idle(200);
        assertTrue(first.isShowing());
        assertTrue(second.isShowing());
    }

    @Test
    public void failedFirstCopyLeavesNoDatabase() {
        // The platform's assets hold no database to copy.
        Context noDatabaseAsset = new ContextWrapper(app) {
            @Override
            public AssetManager getAssets() {
                return Resources.getSystem().getAssets();
            }
        };
        // The failed copy must throw with this message and leave no database file, no saved
        // version and no dictionary.
        Error error = assertThrows(Error.class, () -> DsProvider.initDatabase(noDatabaseAsset));
        assertEquals("Error copying database", error.getMessage());
        assertFalse(app.getDatabasePath("daily_sentence_v12.sqlite").exists());
        assertEquals("", AppSettings.getLastVersionForUpdate(app));
        assertNull(DsProvider.dictionary);
    }

    @Test
    public void laterRunGoesStraightOn() throws Exception {
        installDatabase();
        // The dictionary is reset after installing, so a non-null value afterwards proves the
        // splash loaded it again, without showing any dialog.
        DsProvider.dictionary = null;
        startSplash();
        assertNull(ShadowDialog.getLatestDialog());
        assertNotNull(DsProvider.dictionary);
    }

    @Test
    public void savesTheServersSettings() throws Exception {
        startSplash();
        // Waits for the image-mode key and the last game-ad key, since the settings arrive
        // asynchronously.
        until(() -> settings().contains("load_image_mode") && settings().contains("game_ad_click_url"));
        assertTrue(AppSettings.isLoadImageMode(app));
        assertTrue(settings().getBoolean("load_game_ad_mode", false));
        assertEquals("Word Garden", settings().getString("game_ad_title", null));
        assertEquals("Grow your vocabulary one word a day.", settings().getString("game_ad_note", null));
        assertEquals("http://api.server.example:5566/images/word%20game.jpg", settings().getString("game_ad_image_url", null));
        assertEquals("http://api.server.example:5566/games/word-garden", settings().getString("game_ad_click_url", null));
    }

    @Test
    public void failedGameAdRequestTurnsGameAdOff() throws Exception {
        // A negative versionCode is no version the server knows: both requests get 404.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = -1;
        // Game ads are switched on beforehand, so seeing them switched off proves the failure path
        // ran.
        AppSettings.setLoadGameAdMode(app, true);
        startSplash();
        until(() -> !settings().getBoolean("load_game_ad_mode", true));
        // After the failure, neither the image mode nor the game-ad details are written.
        assertFalse(settings().contains("load_image_mode"));
        assertFalse(settings().contains("game_ad_title"));
    }
}
