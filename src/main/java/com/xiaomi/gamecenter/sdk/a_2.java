package com.xiaomi.gamecenter.sdk;

import android.content.Context;

/**
 * The SDK core under its short names: F() is the core (SdkContext), C() the app context, and
 * i.r() the game's app id at the platform.
 */
public class a_2 {
    public static SdkContext F() {
        return SdkContext.getInstance();
    }

    public static Context C() {
        return SdkContext.getInstance().getAppContext();
    }

    public static class i {
        public static String r() {
            return SdkContext.appInfo == null ? null : SdkContext.appInfo.getAppId();
        }
    }
}
