/*
 * Exercises MainActivity's sentence list, its favourite icons, opening a sentence, the alarm
 * slogan dialog, drawer navigation and the exit dialog, each against a freshly installed database.
 * The open helper builds the activity and caches its main RecyclerView, and bound binds any
 * position directly so rows beyond the visible ones can be checked. Whether the exit dialog shows
 * its ad depends on the app_settings preferences and the connectivity state.
 */
package net.cymero.dailysentence;

import static net.cymero.dailysentence.WordLookupTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.time.LocalDate;

import net.cymero.dailysentence.acts.MainActivity;
import net.cymero.dailysentence.acts.ScrollingActivity;
import net.cymero.dailysentence.adapters.HybridQuickAdaper;
import net.cymero.dailysentence.adapters.SentenceQuickAdapter;
import net.cymero.dailysentence.custom.ExitBannerDialog;
import net.cymero.dailysentence.database.DsProvider;
import net.cymero.dailysentence.fragments.FavoriteWordListFragment;
import net.cymero.dailysentence.fragments.SettingFragment;
import net.cymero.dailysentence.settings.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class MainActivityTest extends AppTest {
    private MainActivity main;
    private RecyclerView list;

    /**
     * Runs before every test, so each one starts from the installed database before the activity
     * is built.
     */
    @Before
    public void start() {
        installDatabase();
    }

    private void open() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = (RecyclerView) main.findViewById(R.id.main_recycler);
    }

    private View bound(int position) {
        // Creates a holder of view type 1 and binds it without layout, so positions that are off
        // screen can still be inspected.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 1);
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    /**
     * Pictures arrive asynchronously, so this waits until the image view holds a drawable and then
     * reports the bitmap width. The width is what tells the image-mode-on and image-mode-off
     * results apart.
     */
    private static int pictureWidth(View row) throws InterruptedException {
        ImageView picture = (ImageView) row.findViewById(R.id.sentence_iv);
        until(() -> picture.getDrawable() != null);
        return ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth();
    }

    @Test
    public void listsTenSentencesUpToTodayWithPictures() throws Exception {
        AppSettings.setLoadImageMode(app, true);
        open();
        assertEquals(10, list.getAdapter().getItemCount());
        // Position i shows the date i days before today: 0 is today and 9 is nine days back.
        for (int i = 0; i < 10; i++) {
            TextView date = (TextView) bound(i).findViewById(R.id.date_tv);
            assertEquals(LocalDate.now().minusDays(i).toString(), date.getText().toString());
        }
        // With load image mode on, the first row's picture is 480 wide; with it off, the next test
        // expects 64.
        assertEquals(480, pictureWidth(bound(0)));
    }

    @Test
    public void showsNoPicturesWhenLoadImageModeIsOff() throws Exception {
        AppSettings.setLoadImageMode(app, false);
        open();
        assertEquals(64, pictureWidth(bound(0)));
    }

    @Test
    public void favoriteIconSetsAndClearsTheFavorite() throws Exception {
        open();
        View row = row(list, 0);
        String today = LocalDate.now().toString();
        // One click sets today's sentence as favourite and a second click clears it; the stored
        // value is read back from the daily sentence table each time.
        row.findViewById(R.id.favorite_iv).performClick();
        assertTrue(favourite(DsProvider.dailySentenceUri, today) > 0);
        row.findViewById(R.id.favorite_iv).performClick();
        assertEquals(0, favourite(DsProvider.dailySentenceUri, today));
    }

    @Test
    public void tappingASentenceOpensIt() {
        open();
        row(list, 0).performClick();
        // The click starts ScrollingActivity. That activity is then built from the same intent,
        // and its fields are compared with the row the provider returns for today's date.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ScrollingActivity.class.getName(), next.getComponent().getClassName());
        View shown = Robolectric.buildActivity(ScrollingActivity.class, next).setup().get().getWindow().getDecorView();
        String today = LocalDate.now().toString();
        assertEquals(today, text(shown, R.id.scrolling_date_tv));
        try (Cursor row = app.getContentResolver().query(DsProvider.dailySentenceUri, null, null, new String[]{today}, null)) {
            assertEquals(row.getString(row.getColumnIndexOrThrow("content")), text(shown, R.id.scrolling_content_tv));
            assertEquals(row.getString(row.getColumnIndexOrThrow("note")), text(shown, R.id.scrolling_source_tv));
        }
    }

    @Test
    public void sloganDialogFavoriteIconSetsAndClearsTheFavorite() {
        // An intent flagged as an alarm and carrying a slogan makes MainActivity show a dialog
        // whose icon toggles the favourite of the sentence keyed below.
        Intent alarm = new Intent(app, MainActivity.class).putExtra("alarm", true).putExtra("slogan", "千里之行");
        Robolectric.buildActivity(MainActivity.class, alarm).setup();
        View icon = ShadowDialog.getLatestDialog().findViewById(R.id.favorite_iv);
        icon.performClick();
        assertTrue(favourite(DsProvider.dailySentenceUri, "2027-12-20") > 0);
        icon.performClick();
        assertEquals(0, favourite(DsProvider.dailySentenceUri, "2027-12-20"));
    }

    @Test
    public void drawerSwitchesScreensEachToolbarTiedToIt() {
        open();
        NavigationView nav = (NavigationView) main.findViewById(R.id.nav_view);
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        // These are parallel arrays: item i selects screen i, whose toolbar and class are at the
        // same index. Items 1 and 2 put a fragment into the fragment container, while 0 and 3 swap
        // the main RecyclerView's adapter, and those two share main_toolbar.
        int[] items = {R.id.nav_lookup, R.id.nav_favorites, R.id.nav_settings, R.id.nav_sentences};
        int[] toolbars = {R.id.main_toolbar, R.id.toolbar, R.id.about_toolbar, R.id.main_toolbar};
        Class<?>[] screens = {HybridQuickAdaper.class, FavoriteWordListFragment.class, SettingFragment.class,
                SentenceQuickAdapter.class};
        for (int i = 0; i < 4; i++) {
            nav.getMenu().performIdentifierAction(items[i], 0);
            shadowOf(Looper.getMainLooper()).idle();
            Object screen = i == 1 || i == 2 ? main.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                    : list.getAdapter();
            assertSame(screens[i], screen.getClass());
            Toolbar toolbar = (Toolbar) main.findViewById(toolbars[i]);
            assertTrue(toolbar.isShown());
            // Clicking every ImageButton in the toolbar must open the drawer, which shows that
            // each screen's toolbar is wired to it.
            for (int c = 0; c < toolbar.getChildCount(); c++) {
                if (toolbar.getChildAt(c) instanceof ImageButton) {
                    toolbar.getChildAt(c).performClick();
                }
            }
            // The drawer opens with an animation, so the looper is run for a second and the scroll
            // is settled before the open state is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            drawer.computeScroll();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(drawer.isDrawerOpen(GravityCompat.START));
            // Closing without animation leaves the drawer shut before the next item is chosen.
            drawer.closeDrawer(GravityCompat.START, false);
        }
    }

    private Dialog pressBack() {
        main.onBackPressed();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void backAsksBeforeLeaving() {
        open();
        Dialog exit = pressBack();
        assertTrue(exit instanceof ExitBannerDialog && exit.isShowing());
        assertEquals(View.VISIBLE, exit.findViewById(R.id.adView).getVisibility());
        // Cancel dismisses the dialog and keeps the activity, while a second back followed by ok
        // finishes it.
        exit.findViewById(R.id.cancel_tv).performClick();
        assertFalse(exit.isShowing());
        assertFalse(main.isFinishing());
        pressBack().findViewById(R.id.ok_tv).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void exitBannerHiddenWhileAdsRemovedOrRewardedOrOffline() {
        open();
        SharedPreferences settings = app.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
        // Each of three conditions must hide the ad on its own: the remove-forever flag, a
        // rewarded time one minute in the future, and no active network. The preferences are
        // cleared between steps, so only one condition holds at a time.
        settings.edit().putBoolean("remove_ad_forever", true).commit();
        assertEquals(View.GONE, pressBack().findViewById(R.id.adView).getVisibility());
        settings.edit().clear().putLong("rewarded_time", System.currentTimeMillis() + 60000).commit();
        assertEquals(View.GONE, pressBack().findViewById(R.id.adView).getVisibility());
        settings.edit().clear().commit();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(View.GONE, pressBack().findViewById(R.id.adView).getVisibility());
    }
}
