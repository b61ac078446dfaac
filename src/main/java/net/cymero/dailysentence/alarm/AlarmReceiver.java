/*
 * Handles the daily alarm broadcast by picking a random slogan from a string-array resource. The
 * slogan and an "alarm" flag go into an intent that opens MainActivity, and a notification
 * carrying that intent is posted. On Android O and later the notification goes through a
 * channel-aware Notification.Builder, while earlier versions use NotificationCompat with sound and
 * auto-cancel. A long toast with the same slogan follows on both paths.
 */
package net.cymero.dailysentence.alarm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import java.util.Arrays;
import java.util.Random;

import net.cymero.dailysentence.R;
import net.cymero.dailysentence.acts.MainActivity;
import net.cymero.dailysentence.settings.NotificationChannelHelper;

public class AlarmReceiver extends BroadcastReceiver {


    NotificationManager notificationManager;
    Notification notification;
    public AlarmReceiver() {
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        //receiver事件
        Log.d("AlarmReceiver", "=============Alarm received!=======================");
        String[] alarmSloganArray = context.getResources().getStringArray(R.array.alarm_slogans);
        int sloganLength = Arrays.asList(alarmSloganArray).size();
        // nextInt(n) returns 0 to n-1, so with 5 slogans the index is 0 to 4; an empty array makes
        // nextInt throw IllegalArgumentException.
        int rand_position = new Random(System.currentTimeMillis()).nextInt(sloganLength);
        String slogan = Arrays.asList(alarmSloganArray).get(rand_position);

        Intent notifyIntent = new Intent(context, MainActivity.class);

        // With CLEAR_TOP and SINGLE_TOP, an existing MainActivity is brought forward and handed
        // this intent, instead of a new instance being stacked on top of it.
        notifyIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Bundle bundle = new Bundle();
        bundle.putBoolean("alarm", true);
        bundle.putString("slogan", slogan);
        notifyIntent.putExtras(bundle);
        //用意在被点击之后要跳转到的Activity
        notifyIntent.setAction(Intent.ACTION_MAIN);//表示为主Activity
        notifyIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // The slogan index is used as the request code. FLAG_UPDATE_CURRENT keeps an earlier
        // pending intent with that code working, for a notification still shown, and gives it the
        // latest extras, which hold the same slogan.
        PendingIntent appIntent = PendingIntent.getActivity(context, rand_position, notifyIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);//启动当前应用Activity，也就是跳转到主Activity
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//判断OS版本
            try {
                NotificationChannelHelper helper = new NotificationChannelHelper(context);
                Notification.Style style = null;//扩展显示样式
                // The channel id must match a channel already registered on the device, or Android
                // O and later do not show the notification.
                Notification.Builder builder = new Notification.Builder(context, "driverlicense_id");
                //扩展显示样式以文字来做
                style = new Notification.BigTextStyle();

                ((Notification.BigTextStyle) style).setBuilder(builder);
                // The build() at the end of this chain is discarded; the notification actually
                // posted is built again below, after the content intent is set.
                builder.setContentTitle(context.getResources().getString(R.string.alarm_notification_title))//标题
                        .setContentText(slogan)//内容
                        .setWhen(System.currentTimeMillis())//消息时间
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setStyle(style)//扩展显示样式
                        .build();
                builder.setContentIntent(appIntent);//intent
                // Using the current time as the id gives each alarm its own notification here,
                // while the older path always uses id 1 and replaces the previous one. Any
                // exception in this branch is swallowed, so only the toast appears.
                helper.getNotificationManager().notify((int) System.currentTimeMillis(), builder.build());
            } catch (Exception e) {
            }
        } else {
            notification = new NotificationCompat.Builder(context)
                    .setContentTitle(context.getResources().getString(R.string.alarm_notification_title))
                    .setContentText(slogan)
                    .setTicker(slogan)
                    .setWhen(System.currentTimeMillis())
                    .setContentIntent(appIntent)
                    .setDefaults(NotificationCompat.DEFAULT_SOUND) //设置声音提醒方式
                    .setAutoCancel(true) //设置点击后取消Notification
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(slogan))
                    .setSmallIcon(R.mipmap.ic_launcher).build();
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(1, notification);
        }
        Toast.makeText(context,slogan, Toast.LENGTH_LONG).show();
    }
}
