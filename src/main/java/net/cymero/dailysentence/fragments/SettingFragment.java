/*
 * Settings screen for playback speed and a daily alarm, with every value kept through AppSettings.
 * onCreateView loads the stored speed, alarm time and enabled state into the views, and each
 * change is written back at once. The switch, the row around it and the time picker all lead to
 * setAlarm or cancelAlarm. Both build the same broadcast PendingIntent to AlarmReceiver, so a new
 * schedule replaces the earlier one and a cancel removes it. The switch handlers schedule from
 * alarmHour and alarmMinute, which the time picker updates.
 */
package net.cymero.dailysentence.fragments;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.balysv.materialripple.MaterialRippleLayout;
import com.rey.material.app.Dialog;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.TimePickerDialog;
import com.rey.material.widget.Slider;
import com.rey.material.widget.Switch;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import net.cymero.dailysentence.R;
import net.cymero.dailysentence.acts.MainActivity;
import net.cymero.dailysentence.alarm.AlarmReceiver;
import net.cymero.dailysentence.settings.AppSettings;

/**
 * 設定頁面的Fragment（播放語速、鬧鐘）
 */

public class SettingFragment extends Fragment {
    /**
     * Set in onAttach. setAlarm, cancelAlarm and the handlers use it as their Context.
     */
    private MainActivity activity;
    private Toolbar toolbar;
    private MaterialRippleLayout alarmSwitchLayout, alarmTimeLayout;
    private Switch alarmSwitch;
    private TextView currentAlarmText;
    private TimePickerDialog timePickerDialog;
    private TextView currentSpeedText;
    Slider speedSlider;
    RelativeLayout playSpeedLayout;
    boolean alarmEnabled = true;
    Dialog.Builder timePickerBuilder = null;
    /**
     * Default values that onCreateView overwrites from AppSettings before any handler can read
     * them.
     */
    int alarmHour = 20;
    int alarmMinute = 3;

    /**
     * Schedules a repeating wake-up broadcast at hour:minute, local time. The next occurrence is
     * found on the wall clock, then turned into an elapsed-realtime trigger, because
     * ELAPSED_REALTIME_WAKEUP counts time since boot.
     */
    private void setAlarm(int hour, int minute) {
        Log.d("SettingFragment", "setAlarmTime " + hour + ":" + minute);

        Intent intent = new Intent(activity, AlarmReceiver.class);
        intent.setAction("android.intent.action.alarm");

        // Request code 1, this action and this target class identify the alarm. cancelAlarm builds
        // an equal intent, so its cancel matches this PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, 1, intent, 0);

        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);

        // Stop All Planner 取消已有的排程任務,避免重複
        alarmManager.cancel(pendingIntent);

        // Read right beside currentTimeMillis, so the gap between the two clocks is measured at
        // nearly the same moment.
        long systemTime = SystemClock.elapsedRealtime();

        long systemTimeMillis = System.currentTimeMillis();
        String timeZoneID = TimeZone.getDefault().getID();
        Log.d("SettingFragment", "選擇timezoneID時間為:" + timeZoneID);
        Calendar mCalendar = Calendar.getInstance();

        mCalendar.setTimeInMillis(System.currentTimeMillis());
        mCalendar.setTimeZone(TimeZone.getTimeZone(timeZoneID));
        mCalendar.set(Calendar.HOUR_OF_DAY, hour);
        mCalendar.set(Calendar.MINUTE, minute);
        mCalendar.set(Calendar.SECOND, 0);
        // Seconds and milliseconds are zeroed so the alarm falls exactly on the chosen minute.
        mCalendar.set(Calendar.MILLISECOND, 0);

        long selectTimeMillis = mCalendar.getTimeInMillis();

        // A chosen time equal to now counts as not passed and stays today. Only a strictly earlier
        // time moves to tomorrow.
        if (systemTimeMillis > selectTimeMillis) {
            Log.d("SettingFragment", "当前时间大于设置的时间 選擇的時間為:" + hour + ":" + minute);
            mCalendar.add(Calendar.DATE, 1);
            selectTimeMillis = mCalendar.getTimeInMillis();
        }

        // Adds the wall-clock wait to the current elapsed time. At 21:00 with 20:03 chosen,
        // today's 20:03 has passed, so tomorrow's is used, and firstTime is the current elapsed
        // time plus 23 h 3 min.
        long firstTime = systemTime + (selectTimeMillis - systemTimeMillis);

        Log.d("SettingFragment", "mInitialSetting.iClockAlarm == 1,start setAlarm");
        // The interval is 86,400,000 ms on the elapsed clock. Later firings keep a fixed 24-hour
        // gap and do not follow wall-clock changes.
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstTime, 24 * 60 * 60 * 1000, pendingIntent);

        Log.d("SettingFragment", "alarmManager.setRepeating:" + hour + ":" + minute);
        Log.d("SettingFragment", "alarmManager selectTime:" + selectTimeMillis);
        Log.d("SettingFragment", "alarmManager systemTime:" + systemTimeMillis);
        Log.d("SettingFragment", "alarmManager firstTime:" + firstTime);
    }

    /**
     * Builds the same PendingIntent as setAlarm so the cancel matches the scheduled alarm. It does
     * not change the stored enabled flag; callers save that themselves.
     */
    private void cancelAlarm() {
        Intent intent = new Intent(activity, AlarmReceiver.class);
        intent.setAction("android.intent.action.alarm");

        PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, 1, intent, 0);
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

    private void setupToolbar() {
        toolbar.setTitle(getString(R.string.setting_toolbar_title));
        activity.setSupportActionBar(toolbar);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so toolbar is already set when it is bound.
        activity.bindToolbar(toolbar);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host is not a MainActivity.
        this.activity = (MainActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_setting, container, false);

        // Init Toolbar
        toolbar = (Toolbar) rootView.findViewById(R.id.about_toolbar);
        setupToolbar();

        /*使用播放語速選項，僅限6.0以上使用*/
        playSpeedLayout = (RelativeLayout) rootView.findViewById(R.id.fragment_setting_play_speed_tv_rlyt);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            playSpeedLayout.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the row's space in the layout, unlike GONE. The slider below is
            // still set up on every version.
            playSpeedLayout.setVisibility(View.INVISIBLE);
        }


        currentSpeedText = (TextView) rootView.findViewById(R.id.fragment_setting_current_speed_tv);

        speedSlider = (Slider) rootView.findViewById(R.id.slider_sl_continuous);
        // The stored speed is an integer in tenths and is shown divided by 10, so a stored 15
        // reads 1.5倍.
        speedSlider.setValue(AppSettings.getPlaySeed(getActivity()), true);
        currentSpeedText.setText(AppSettings.getPlaySeed(getActivity()) / 10.0f + "倍");

        speedSlider.setOnPositionChangeListener(new Slider.OnPositionChangeListener() {
            @Override
            public void onPositionChanged(Slider slider, boolean fromUser, float oldPos, float newPos, int oldValue, int newValue) {
                currentSpeedText.setText(newValue / 10.0f + "倍");
                // fromUser is not checked, so any change reported after this listener is set gets
                // saved. The setValue call above runs before the listener exists and writes
                // nothing.
                AppSettings.setPlaySeed(getActivity(), newValue);
            }
        });


        /**
         * 使機用開啟、關閉鬧鐘功能
         */
        alarmSwitch = (Switch) rootView.findViewById(R.id.fragment_setting_is_enalbe_alarm_switch);
        alarmSwitchLayout = (MaterialRippleLayout) rootView.findViewById(R.id.fragment_setting_is_enalbe_alarm_rlyt);
        alarmTimeLayout = (MaterialRippleLayout) rootView.findViewById(R.id.fragment_setting_alarm_rlyt);

        // 設置當前鬧鐘時間
        currentAlarmText = (TextView) rootView.findViewById(R.id.setting_fragment_currect_alarm_tv);

        alarmHour = AppSettings.getAlarmHour(activity);
        alarmMinute = AppSettings.getAlarmMinute(activity);
        // %02d pads to two digits, so hour 20 and minute 3 show as 20:03.
        String currentAlarmTime = String.format("%02d", alarmHour) + ":" + String.format("%02d", alarmMinute);
        currentAlarmText.setText(currentAlarmTime);

        alarmEnabled = AppSettings.isAlarmEnabled(activity);

        // The checked state is set before the listener is attached, so restoring it neither
        // schedules nor cancels an alarm.
        if (alarmEnabled == true) {
            alarmSwitch.setChecked(true);
        } else {
            alarmSwitch.setChecked(false);
        }

        alarmSwitch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(Switch switchView, boolean isChecked) {
                if (isChecked) {
                    Log.d("SettingFragment", "onCheckedChanged checked:" + isChecked);
                    AppSettings.setAlarmEnabled(activity, true);
                    // Schedules from the fields, which hold the last picked or stored time.
                    setAlarm(alarmHour, alarmMinute);

                } else {
                    Log.d("SettingFragment", "onCheckedChanged checked:" + isChecked);
                    AppSettings.setAlarmEnabled(activity, false);
                    cancelAlarm();
                }
            }
        });


        alarmSwitchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves the setting and schedules or cancels before calling setChecked, acting on
                // the switch's state before the tap.
                if (alarmSwitch.isChecked()) {
                    Log.d("SettingFragment", "onClick true -> false");
                    Log.d("SettingFragment", "onClick enableAlarmSwitch.isChecked():" + alarmSwitch.isChecked());
                    AppSettings.setAlarmEnabled(activity, false);
                    alarmSwitch.setChecked(false);
                    cancelAlarm();
                } else {
                    Log.d("SettingFragment", "onClick false -> true");
                    Log.d("SettingFragment", "onClick enableAlarmSwitch.isChecked():" + alarmSwitch.isChecked());
                    AppSettings.setAlarmEnabled(activity, true);
                    alarmSwitch.setChecked(true);
                    setAlarm(alarmHour, alarmMinute);
                }
            }
        });

        alarmTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens at the current alarm time.
                timePickerBuilder = new TimePickerDialog.Builder(alarmHour, alarmMinute) {
                    @Override
                    public void onPositiveActionClicked(DialogFragment dialog) {
                        timePickerDialog = (TimePickerDialog) dialog.getDialog();
                        Log.d("SettingFragment", "onPositiveActionClicked pickerDialog.getHour(): " + timePickerDialog.getHour());
                        Log.d("SettingFragment", "onPositiveActionClicked pickerDialog.getMinute(): " + timePickerDialog.getMinute());

                        alarmHour = timePickerDialog.getHour();
                        alarmMinute = timePickerDialog.getMinute();
                        // The new time is saved even while the alarm is off. It is scheduled below
                        // only if the switch is on.
                        AppSettings.setAlarmHour(activity, alarmHour);
                        AppSettings.setAlarmMinute(activity, alarmMinute);
                        String currentAlarmTime = String.format("%02d", timePickerDialog.getHour()) + ":" + String.format("%02d", timePickerDialog.getMinute());
                        currentAlarmText.setText(currentAlarmTime);
                        // hh:mm a gives a 12-hour clock, so 20:03 shows as 08:03 followed by the
                        // locale's PM text.
                        Toast.makeText(dialog.getDialog().getContext(), "Time is " + timePickerDialog.getFormattedTime(new SimpleDateFormat("hh:mm a")), Toast.LENGTH_SHORT).show();

                        super.onPositiveActionClicked(dialog);

                        // setAlarm cancels the old schedule first, so changing the time replaces
                        // the alarm rather than adding a second one.
                        if (alarmSwitch.isChecked()) {
                            setAlarm(alarmHour, alarmMinute);
                        }
                    }

                    @Override
                    public void onNegativeActionClicked(DialogFragment fragment) {
                        super.onNegativeActionClicked(fragment);
                    }
                };

                timePickerBuilder.positiveAction("確定").negativeAction("取消");

                DialogFragment.newInstance(timePickerBuilder).show(getFragmentManager(), null);
            }
        });

        return rootView;
    }
}
