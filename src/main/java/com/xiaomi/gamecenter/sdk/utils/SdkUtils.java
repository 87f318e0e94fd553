package com.xiaomi.gamecenter.sdk.utils;

import java.util.Arrays;
import java.util.Collection;
import java.util.concurrent.ExecutorService;

/** The account kinds the local login supports, and the SDK's worker pool (ThreadPool). */
public class SdkUtils {
    public static final Collection<String> supportedTypes = Arrays.asList("MI", "QQ", "WX");

    public static ExecutorService getExecutor() {
        return ThreadPool.getExecutor();
    }
}
