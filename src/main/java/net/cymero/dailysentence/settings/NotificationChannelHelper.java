/*
 * Creating the helper registers the alarm notification channel on Android O and later, then keeps
 * the NotificationManager for posting. Creating a channel that already exists does not add a
 * second one, so the helper can be built as often as needed.
 */
package net.cymero.dailysentence.settings;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import net.cymero.dailysentence.R;

/**
 * Makes sure the channel AlarmReceiver posts to exists; from Android O a notification on a
 * missing channel is not shown.
 */
public class NotificationChannelHelper {

    private static final String CHANNEL_ID = "driverlicense_id";

    private final NotificationManager notificationManager;

    public NotificationChannelHelper(Context context) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Before Android O, there are no channels, and the manager is simply kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.alarm_notification_title),
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }
    }

    public NotificationManager getNotificationManager() {
        return notificationManager;
    }
}
