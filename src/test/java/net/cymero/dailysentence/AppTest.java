/*
 * Gives the test classes their shared setup and helpers. Before each test, it resets the
 * provider's open database and sets the default zone, and after each test it restores the zone.
 * The helpers drive the main looper, open drawer screens, lay out a list to find its rows, read a
 * row's favourite value and inspect the one scheduled alarm.
 */
package net.cymero.dailysentence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import net.cymero.dailysentence.acts.MainActivity;
import net.cymero.dailysentence.alarm.AlarmReceiver;
import net.cymero.dailysentence.database.DsProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/**
 * What the tests share. Each test is a new start of the app: the database the last test opened
 * is closed over, as a new process would have it. The clock runs in UTC, the zone of the sample
 * sentences' dates.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Application app;
    private TimeZone zone;

    @Before
    public void newProcess() {
        app = RuntimeEnvironment.getApplication();
        // Clearing the static field makes the next installDatabase open the file again, rather
        // than reuse a handle from an earlier test.
        DsProvider.dictionary = null;
        zone = TimeZone.getDefault();
        // The old zone is saved first so restoreZone can put it back for other tests.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** Installs the database as SplashActivity does. */
    protected void installDatabase() {
        DsProvider.initDatabase(app);
    }

    /** Runs the main looper for a while in real time, for the app's own threads and requests. */
    protected static void idle(long millis) throws InterruptedException {
        // Idles, then sleeps 50 ms, in steps: idle(120) runs three steps and one last idle, so
        // about 150 ms pass.
        for (long waited = 0; waited < millis; waited += 50) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for up to ten seconds. */
    protected static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; !condition.getAsBoolean(); i++) {
            // The loop gives up after 200 rounds of idle(50).
            assertTrue(i < 200);
            idle(50);
        }
    }

    /** Picks a drawer item, on a new MainActivity when activity is null. */
    protected static MainActivity screen(MainActivity activity, int item) {
        if (activity == null) {
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        }
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The row a phone's screen shows at that position, or null. */
    protected static View row(RecyclerView list, int position) {
        // A RecyclerView binds no rows until it is measured and laid out. A 1080 by 1920 pixel
        // layout makes it bind the rows that fit, and a position beyond them gives null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** The isFavorite value of the row the provider finds for the key under that Uri. */
    protected long favourite(Uri uri, String key) {
        // The value is read without moving the cursor, so this depends on the provider returning a
        // cursor already on its first row.
        try (Cursor cursor = app.getContentResolver().query(uri, null, null, new String[]{key}, null)) {
            return cursor.getLong(cursor.getColumnIndexOrThrow("isFavorite"));
        }
    }

    /** The alarms set with the AlarmManager. */
    protected List<ScheduledAlarm> alarms() {
        return shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms();
    }

    /** The wall-clock time the one alarm, the daily broadcast to AlarmReceiver, first fires. */
    protected long dailyAlarmTime() {
        // Exactly one alarm must be set, a repeating daily elapsed-time wakeup aimed at
        // AlarmReceiver.
        assertEquals(1, alarms().size());
        ScheduledAlarm alarm = alarms().get(0);
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        Intent broadcast = shadowOf(alarm.operation).getSavedIntent();
        assertEquals("android.intent.action.alarm", broadcast.getAction());
        assertEquals(AlarmReceiver.class.getName(), broadcast.getComponent().getClassName());
        // The elapsed-time trigger is turned into wall-clock time. A trigger 4,000,000 ms ahead of
        // elapsedRealtime becomes currentTimeMillis plus 4,000,000.
        return alarm.getTriggerAtMs() - SystemClock.elapsedRealtime() + System.currentTimeMillis();
    }
}
