/*
 * Keeps a start time and a trace id for each module name. The matching end logs the elapsed
 * milliseconds and removes both entries, so an end without a start, or a repeated end, logs
 * nothing.
 */
package com.xiaomi.gamecenter.sdk.log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import common.Logger;
import entity.LoginListener;

/** Times a module's work for the app (role upload, pay): start to end, logged with the trace id. */
public class StatTracker {
    private static final StatTracker INSTANCE = new StatTracker();
    private final Map<String, Long> starts = new ConcurrentHashMap<>();
    private final Map<String, String> traces = new ConcurrentHashMap<>();

    public static StatTracker getInstance() {
        return INSTANCE;
    }

    public void trackStart(LoginListener appInfo, String module, String traceId) {
        starts.put(module, System.currentTimeMillis());
        // ConcurrentHashMap rejects null values, so String.valueOf stores a null trace id as the
        // text null.
        traces.put(module, String.valueOf(traceId));
    }

    public void trackEnd(LoginListener appInfo, String module) {
        Long start = starts.remove(module);
        if (start != null) {
            Logger.info("stat " + module + " of app " + (appInfo == null ? null : appInfo.getAppId()) + " trace " + traces.remove(module)
                    + " took " + (System.currentTimeMillis() - start) + " ms");
        }
    }
}
