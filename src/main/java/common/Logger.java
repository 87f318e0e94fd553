/*
 * Thin static wrappers over android.util.Log. Each level has one form that logs under TAG and one
 * that takes its own tag, and log and info both write at info level. Messages go through
 * String.valueOf, so a null message is logged as the text "null" rather than passed to Log as
 * null. The three stack-trace methods return the same Log.getStackTraceString text under different
 * names.
 */
package common;

import android.util.Log;

/**
 * The SDK's logger over android.util.Log. Calls without a tag use {@link #TAG}.
 */
public class Logger {
    public static final String TAG = "MiGameSDK";
    /**
     * TAG_PREFIX and tag hold the same string as TAG, for callers that use those names.
     */
    public static final String TAG_PREFIX = TAG;
    public static final String tag = TAG;

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void trace(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }

    public static void trace(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * Log.e appends the Throwable's stack trace to the entry.
     */
    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }

    public static String stackTraceOf(Throwable t) {
        return Log.getStackTraceString(t);
    }

    public static String getStackTrace(Throwable t) {
        return stackTraceOf(t);
    }

    public static String getStackTraceString(Throwable t) {
        return stackTraceOf(t);
    }
}
