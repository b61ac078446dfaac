/*
 * On a completed boot, re-registers one repeating daily alarm that broadcasts to AlarmReceiver at
 * 07:39 in the GMT+8 zone. The target wall-clock time is computed with a Calendar and moved to the
 * next day if it has already passed. It is then converted to the elapsed-since-boot clock that
 * ELAPSED_REALTIME_WAKEUP expects.
 */
package net.cymero.dailysentence.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

import java.util.Calendar;
import java.util.TimeZone;

public class AlarmBootReceiver extends BroadcastReceiver {

    public AlarmBootReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("AlarmBootReceiver", "=============AlramBootReceiver received!=======================");
        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            Log.d("AlarmBootReceiver", "=============AlramBootReceiver android.intent.action.BOOT_COMPLETED======");
            int hour = 7;
            int min = 39;

            Log.d("AlarmBootReceiver", "=============AlramBootReceiver hour:"+hour);
            Log.d("AlarmBootReceiver", "=============AlramBootReceiver min:"+min);

            Intent notificationIntent = new Intent(context, AlarmReceiver.class);
            notificationIntent.setAction("android.intent.action.alarm");
            // Request code 1 and the action above make up the identity of this PendingIntent, so
            // the cancel below removes any alarm registered with an equal one and only one
            // repeating alarm stays active.
            PendingIntent pi = PendingIntent.getBroadcast(context, 1, notificationIntent, 0);
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            am.cancel(pi);
            long firstTime = SystemClock.elapsedRealtime();
            long systemTime = System.currentTimeMillis();
            Log.d("AlarmBootReceiver", "選擇timezoneID時間為:"+ TimeZone.getDefault().getID());

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            // Switching the zone after setting the time recomputes the fields in GMT+8, so the
            // hour and minute set below are GMT+8 values whatever the device's default zone is.
            calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, min);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);


            long selectTime = calendar.getTimeInMillis();

            if (systemTime > selectTime) {
                Log.d("AlarmBootReceiver", "当前时间大于设置的时间" + " 選擇的時間為:" + hour + ":" + min);
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                selectTime = calendar.getTimeInMillis();
            }

            // 計算現在時間到設定時間的時間差
            long time = selectTime - systemTime;
            // The wall-clock gap is added to the elapsed clock. For example, at 08:00 GMT+8 the
            // target rolls to tomorrow's 07:39, a gap of 85,140,000 ms; at 07:00 the gap is
            // 2,340,000 ms.
            firstTime += time;

            Log.d("AlarmBootReceiver", "mInitialSetting.iClockAlarm == 1,start setAlarm");
            // Repeats every 86,400,000 ms (24 hours) on the elapsed clock and wakes the device
            // when it fires.
            am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstTime, 1000 * 60 * 60 * 24, pi);

            Log.d("AlarmBootReceiver", "alarmManager selectTime:" + selectTime);
            Log.d("AlarmBootReceiver", "alarmManager systemTime:" + systemTime);
            Log.d("AlarmBootReceiver", "alarmManager firstTime:" + firstTime);
        }
    }
}
