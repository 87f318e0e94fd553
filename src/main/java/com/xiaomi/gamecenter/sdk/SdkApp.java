package com.xiaomi.gamecenter.sdk;

import android.content.Context;

/** The app context the SDK's init kept. */
public class SdkApp {
    public static Context getAppContext() {
        return SdkContext.getInstance().getAppContext();
    }
}
