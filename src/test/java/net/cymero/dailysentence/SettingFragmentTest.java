/*
 * Drives the settings fragment inside MainActivity: the speed slider, the alarm switch and its
 * row, and the time picker. Each check covers both the stored AppSettings values and the scheduled
 * daily alarm. Setup stores an alarm of 00:00 before the screen opens, so the expected next firing
 * always rolls to the next day. Touches and clicks are followed by running the main looper so that
 * posted work finishes before any assertion.
 */
package net.cymero.dailysentence;

import static net.cymero.dailysentence.WordLookupTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.rey.material.app.Dialog;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.TimePickerDialog;
import com.rey.material.widget.Slider;
import com.rey.material.widget.Switch;

import java.util.Calendar;
import java.util.List;

import net.cymero.dailysentence.acts.MainActivity;
import net.cymero.dailysentence.settings.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SettingFragmentTest extends AppTest {
    private MainActivity activity;
    private View screen;

    @Before
    public void settingsScreen() {
        // An alarm time that has already passed today.
        AppSettings.setAlarmHour(app, 0);
        AppSettings.setAlarmMinute(app, 0);
        installDatabase();
        activity = screen(null, R.id.nav_settings);
        screen = activity.findViewById(R.id.fragment_container);
    }

    /**
     * Clicks the row's first child rather than the row layout itself, then runs pending
     * main-looper work.
     */
    private void tapRow(int id) {
        ((ViewGroup) screen.findViewById(id)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends a down event and an up event 50 ms later at (1, 1), then runs the main looper so the
     * switch's reaction completes.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * When the alarm is off, no alarms may be scheduled. When it is on, the expected time is today
     * at hour:minute with seconds cleared, or tomorrow if that has passed; for example, 00:00 has
     * always passed, so the expectation is tomorrow at midnight, matched within 5000 ms.
     */
    private void assertAlarm(boolean on, int hour, int minute) {
        assertEquals(on, AppSettings.isAlarmEnabled(activity));
        if (!on) {
            assertEquals(0, alarms().size());
            return;
        }
        Calendar next = Calendar.getInstance();
        next.set(Calendar.HOUR_OF_DAY, hour);
        next.set(Calendar.MINUTE, minute);
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        if (next.getTimeInMillis() < System.currentTimeMillis()) {
            next.add(Calendar.DATE, 1);
        }
        assertEquals(next.getTimeInMillis(), dailyAlarmTime(), 5000);
    }

    @Test
    public void theSpeedSliderSavesThePlaySpeed() {
        ((Slider) screen.findViewById(R.id.slider_sl_continuous)).setValue(15, false);
        assertEquals(15, AppSettings.getPlaySeed(activity));
        assertEquals("1.5倍", text(screen, R.id.fragment_setting_current_speed_tv));
    }

    @Test
    public void theSwitchAndItsRowSetAndCancelTheDailyAlarm() {
        Switch alarmSwitch = screen.findViewById(R.id.fragment_setting_is_enalbe_alarm_switch);
        // The alarm starts enabled. The switch and its row each toggle it, and a programmatic
        // setChecked(false) must also cancel the schedule.
        assertTrue(alarmSwitch.isChecked());
        tap(alarmSwitch);
        assertFalse(alarmSwitch.isChecked());
        assertAlarm(false, 0, 0);
        tap(alarmSwitch);
        assertAlarm(true, 0, 0);
        tapRow(R.id.fragment_setting_is_enalbe_alarm_rlyt);
        assertFalse(alarmSwitch.isChecked());
        assertAlarm(false, 0, 0);
        tapRow(R.id.fragment_setting_is_enalbe_alarm_rlyt);
        assertTrue(alarmSwitch.isChecked());
        assertAlarm(true, 0, 0);
        alarmSwitch.setChecked(false);
        assertAlarm(false, 0, 0);
    }

    @Test
    public void aPickedTimeIsSavedAndReArmsTheAlarm() {
        tapRow(R.id.fragment_setting_alarm_rlyt);
        List<Fragment> shown = activity.getSupportFragmentManager().getFragments();
        // The time picker is the most recently added fragment, so it is taken from the end of the
        // list.
        TimePickerDialog picker = (TimePickerDialog) ((DialogFragment) shown.get(shown.size() - 1)).getDialog();
        picker.hour(21).minute(5);
        picker.findViewById(Dialog.ACTION_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(21, AppSettings.getAlarmHour(activity));
        assertEquals(5, AppSettings.getAlarmMinute(activity));
        assertEquals("21:05", text(screen, R.id.setting_fragment_currect_alarm_tv));
        // The label uses 24-hour form while the toast uses 12-hour form, so 21:05 is shown as
        // 09:05 PM.
        assertEquals("Time is 09:05 PM", ShadowToast.getTextOfLatestToast());
        assertAlarm(true, 21, 5);
    }
}
