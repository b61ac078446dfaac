/*
 * Reads and writes the app's settings as static calls over one private SharedPreferences file.
 * Each getter supplies its own default for a key that was never written. Setters use apply, so a
 * new value is readable at once from memory while the disk write finishes in the background.
 * Getter and setter pairs share a key string, which must stay the same in both.
 */
package net.cymero.dailysentence.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in its SharedPreferences. Nothing in the app buys ad removal or grants
 * a reward, so those two are only read.
 */
public class AppSettings {

    /**
     * Every key below lives in this one file; renaming it would start all settings over from their
     * defaults.
     */
    private static final String PREFS_NAME = "app_settings";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isLoadImageMode(Context context) {
        // Pictures stay off until something stores true.
        return prefs(context).getBoolean("load_image_mode", false);
    }

    public static void setLoadImageMode(Context context, boolean loadImageMode) {
        prefs(context).edit().putBoolean("load_image_mode", loadImageMode).apply();
    }

    public static void setLoadGameAdMode(Context context, boolean loadGameAdMode) {
        prefs(context).edit().putBoolean("load_game_ad_mode", loadGameAdMode).apply();
    }

    public static void setGameAdImageUrl(Context context, String url) {
        prefs(context).edit().putString("game_ad_image_url", url).apply();
    }

    public static void setGameAdTitle(Context context, String title) {
        prefs(context).edit().putString("game_ad_title", title).apply();
    }

    public static void setGameAdNote(Context context, String note) {
        prefs(context).edit().putString("game_ad_note", note).apply();
    }

    public static void setGameAdClickUrl(Context context, String url) {
        prefs(context).edit().putString("game_ad_click_url", url).apply();
    }

    public static String getCurrentVersionForUpdate(Context context) {
        return prefs(context).getString("current_version", "");
    }

    public static void setCurrentVersionForUpdate(Context context, String version) {
        prefs(context).edit().putString("current_version", version).apply();
    }

    public static String getLastVersionForUpdate(Context context) {
        return prefs(context).getString("last_version", "");
    }

    public static void setLastVersionForUpdate(Context context, String version) {
        prefs(context).edit().putString("last_version", version).apply();
    }

    public static boolean isFirstRunApp(Context context) {
        // Reads true until setFirstRunApp(context, false) is called once.
        return prefs(context).getBoolean("first_run_app", true);
    }

    public static void setFirstRunApp(Context context, boolean firstRun) {
        prefs(context).edit().putBoolean("first_run_app", firstRun).apply();
    }

    /**
     * The play speed in tenths: 10 is normal speed.
     */
    public static int getPlaySeed(Context context) {
        // For example, a stored 15 means one and a half times normal speed; nothing stored gives
        // 10.
        return prefs(context).getInt("play_speed", 10);
    }

    public static void setPlaySeed(Context context, int speed) {
        prefs(context).edit().putInt("play_speed", speed).apply();
    }

    /**
     * The daily alarm defaults to 7:39, the time AlarmBootReceiver re-arms.
     */
    public static int getAlarmHour(Context context) {
        return prefs(context).getInt("alarm_hour", 7);
    }

    public static void setAlarmHour(Context context, int hour) {
        prefs(context).edit().putInt("alarm_hour", hour).apply();
    }

    public static int getAlarmMinute(Context context) {
        // With the default hour, nothing stored gives 7:39.
        return prefs(context).getInt("alarm_minute", 39);
    }

    public static void setAlarmMinute(Context context, int minute) {
        prefs(context).edit().putInt("alarm_minute", minute).apply();
    }

    public static boolean isAlarmEnabled(Context context) {
        // The alarm counts as on until it is switched off.
        return prefs(context).getBoolean("alarm_enabled", true);
    }

    public static void setAlarmEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean("alarm_enabled", enabled).apply();
    }

    public static boolean isRemoveAdForever(Context context) {
        // Ads count as not removed unless the key was written elsewhere.
        return prefs(context).getBoolean("remove_ad_forever", false);
    }

    /**
     * Epoch milliseconds until which a reward keeps ads hidden; 0 when none was granted.
     */
    public static long getRewardedTime(Context context) {
        return prefs(context).getLong("rewarded_time", 0);
    }
}
