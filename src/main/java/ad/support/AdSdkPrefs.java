/*
 * Wraps the single private SharedPreferences file ht_adsdk with typed getters and setters. Every
 * write goes through apply, so the write is queued to disk and the call returns without waiting.
 * Each of the three flags read here defaults to false until a caller stores it.
 */
package ad.support;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's SharedPreferences: the KEY_* flags and values that the launcher, the config loader
 * and the ad manager keep between launches.
 */
public class AdSdkPrefs {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("ht_adsdk", Context.MODE_PRIVATE);
    }

    public static boolean isReviewing(Context context) {
        return getBoolean(context, "KEY_REVIEWING", false);
    }

    public static boolean isUnzipped(Context context) {
        return getBoolean(context, "KEY_UNZIP_DATA", false);
    }

    public static boolean isPrivacyAccepted(Context context) {
        return getBoolean(context, "KEY_PRIVACY", false);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /** Counts the launches. */
    public static void incrementEnterAppTimes(Context context) {
        // An absent count reads as 0, so a count of 4 becomes 5 and the first launch stores 1.
        putLong(context, "KEY_ENTER_APP_TIMES", getLong(context, "KEY_ENTER_APP_TIMES", 0L) + 1L);
    }

    /** Marks the install active (read as AdConfigLoader.active on the next launch) and stamps the time. */
    public static void recordActiveTime(Context context) {
        // Both values are written through one editor, so they are applied together. The time is
        // wall-clock milliseconds.
        prefs(context).edit().putBoolean("KEY_ACTIVE", true).putLong("KEY_ACTIVE_TIME", System.currentTimeMillis()).apply();
    }
}
