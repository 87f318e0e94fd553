package com.xiaomi.gamecenter.sdk.utils;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.SdkContext;

import java.util.concurrent.ExecutorService;

/** SDK helpers under their short names: d() the worker pool, t() whether the game service is used. */
public class a_2 {
    public static ExecutorService d() {
        return ThreadPool.getExecutor();
    }

    public static boolean t(Context context) {
        return SdkContext.getInstance().getAccountAdapter().isServiceLogin();
    }
}
