/*
 * Stand-in for the ad network SDK's logger (outside code, not served by a registry): writes to android.util.Log.
 */
package com.xiaomi.ad.common.util;

import android.util.Log;

public class MLog {
    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }

    public static String getStackTraceString(Throwable t) {
        return Log.getStackTraceString(t);
    }
}
