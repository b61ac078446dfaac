/*
 * Tests the daily alarm from start to end. They send the broadcasts the system would send, run the
 * main looper so the receivers finish, and then check the toast, the notification, the scheduled
 * alarm and the slogan dialogs MainActivity opens.
 */
package net.cymero.dailysentence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.time.Instant;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Arrays;
import java.util.List;

import net.cymero.dailysentence.acts.MainActivity;
import net.cymero.dailysentence.database.DsProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AlarmTest extends AppTest {

    /** The wall-clock time the alarm fires, to the minute, in that zone. */
    private ZonedDateTime firesAt(ZoneId zone) {
        // Converting from elapsed time to wall-clock time lands a few milliseconds off, so the
        // result is rounded to the nearest minute: 7:38:59.700 becomes 7:39.
        long wall = dailyAlarmTime();
        // The first firing must be the next one, from now up to one day ahead, never in the past.
        assertTrue(wall > System.currentTimeMillis() - 1000 && wall <= System.currentTimeMillis() + 86400000);
        return ZonedDateTime.ofInstant(Instant.ofEpochMilli((wall + 30000) / 60000 * 60000), zone);
    }

    @Test
    public void alarmPostsSloganThatMainActivityShows() {
        app.sendBroadcast(new Intent("android.intent.action.alarm"));
        // Runs the receiver's queued work so the toast and notification exist before they are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> slogans = Arrays.asList(app.getResources().getStringArray(R.array.alarm_slogans));
        String slogan = ShadowToast.getTextOfLatestToast();
        assertTrue(slogans.contains(slogan));
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertEquals(slogan, notification.extras.getString(Notification.EXTRA_TEXT));

        // The database is needed before MainActivity is built, because onCreate queries it for the
        // sentences and the slogan.
        installDatabase();
        // The activity is opened with the notification's own intent, so the extras AlarmReceiver
        // put there are what MainActivity reads.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        Robolectric.buildActivity(MainActivity.class, open).setup();
        TextView note = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.note_tv);
        assertTrue(note.getText().toString().startsWith(slogan));
    }

    private static Intent slogan(String slogan) {
        return new Intent().putExtra("alarm", true).putExtra("slogan", slogan);
    }

    @Test
    public void eachSloganDialogTogglesItsOwnSentence() {
        installDatabase();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, slogan("每天讀一點")).setup();
        Dialog first = ShadowDialog.getLatestDialog();
        // A second slogan arrives while the first dialog is still open. Clicking the first
        // dialog's favourite must mark only the first slogan, so each dialog must keep the
        // sentence it was opened with.
        main.newIntent(slogan("有志者，事竟成"));
        first.findViewById(R.id.favorite_iv).performClick();
        assertTrue(favourite(DsProvider.sloganUri, "每天讀一點") > 0);
        assertEquals(0, favourite(DsProvider.sloganUri, "有志者，事竟成"));
    }

    @Test
    public void bootRearmsTheAlarmFor739Gmt8() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        // The default zone is UTC here, so the 7:39 check in UTC+8 shows the alarm's zone does not
        // follow the device's.
        ZonedDateTime fires = firesAt(ZoneOffset.ofHours(8));
        assertEquals(7, fires.getHour());
        assertEquals(39, fires.getMinute());
    }
}
