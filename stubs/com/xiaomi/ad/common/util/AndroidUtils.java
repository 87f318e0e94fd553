/*
 * Stand-in for the ad network SDK's Android helpers (outside code, not served by a registry): the
 * app's label and package name from the platform.
 */
package com.xiaomi.ad.common.util;

import android.content.Context;

public class AndroidUtils {
    public static String getAppName(Context context) {
        return String.valueOf(context.getPackageManager().getApplicationLabel(context.getApplicationInfo()));
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
