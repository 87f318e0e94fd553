package com.xiaomi.gamecenter.sdk.utils;

import java.util.concurrent.ExecutorService;

/** The SDK's worker pool (ThreadPool) for I/O. */
public class ThreadUtils {
    public static ExecutorService getIoExecutor() {
        return ThreadPool.getExecutor();
    }
}
