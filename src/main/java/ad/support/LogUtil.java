/*
 * Thin wrapper over android.util.Log. Debug output is written only while AdConfigLoader.devMode is
 * true, and error output is always written. Both use this class's tag unless the caller passes its
 * own.
 */
package ad.support;

import android.util.Log;

import com.ht.adsdk.core.config.AdConfigLoader;

public class LogUtil {
    public static final String TAG = "HT_AD_" + LogUtil.class.getSimpleName();

    public static void logDebug(String msg) {
        if (AdConfigLoader.devMode) {
            Log.d(TAG, msg);
        }
    }

    public static void logDebug(String tag, String msg) {
        if (AdConfigLoader.devMode) {
            Log.d(tag, msg);
        }
    }

    public static void logError(String msg) {
        Log.e(TAG, msg);
    }


    public static void logError(String tag, String msg) {
        Log.e(tag, msg);
    }


    public static void logError(String tag, String msg, Throwable throwable) {
        Log.e(tag, msg, throwable);
    }

    public static void logErrorWithThrowable(String msg, Throwable throwable) {
        Log.e(TAG, msg, throwable);
    }
}
