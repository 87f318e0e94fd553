package com.ht.adsdk.core.config;

import ad.support.LogUtil;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shared static counters and timestamps used to decide when interstitial and scene ads may run.
 */
public class AdFrequencyController {
    public static final String logTag = "HT_AD_" + AdFrequencyController.class.getSimpleName();
    public static AtomicInteger activeInsertCount = new AtomicInteger(0);
    public static AtomicInteger pendingRequestCount = new AtomicInteger(0);
    public static long lastShowTime = 0L;
    public static long lastTrackTime = 0L;
    public static long lastReportTime = 0L;
    public static long lastCheckTime = 0L;
    public static long sceneStartMillis = 0;
    public static long sceneElapsedSeconds = 0;
    public static boolean timerStarted;
    public static int showCounter = 0;
    public static int loopCount = 0;
    public static Integer defaultCounter = 0;

    public static void initSceneTiming() {
        LogUtil.logDebug(logTag, "init getSceneCoolDownSecond: " + AdConfigLoader.unitConfig.getSceneCoolDownSecond());
        if (AdConfigLoader.unitConfig.getSceneCoolDownSecond() > 0) {
            sceneStartMillis = System.currentTimeMillis();
            // Starting at -5 means the first five seconds of scene time don't count toward the
            // cooldown. Nothing is set when the cooldown is 0, so updateSceneTime stays inactive.
            sceneElapsedSeconds = -5;
        }
    }

    public static boolean isNoPendingInsert() {
        return activeInsertCount.get() <= 0;
    }

    /**
     * Counters that went below zero from extra decrements are clamped back to 0 before the check.
     */
    public static boolean hasPendingInsert() {
        if (activeInsertCount.get() < 0) {
            activeInsertCount.set(0);
        }
        if (pendingRequestCount.get() < 0) {
            pendingRequestCount.set(0);
        }
        return activeInsertCount.get() > 0;
    }

    public static boolean shouldShowInterstitial() {
        if (AdConfigLoader.unitConfig.getTimingAdModel().equals(3)) {//按次轮询
            // Each count stands for 5000 ms. With the default period of 90 s, pollCount is 18, so
            // this mode fires on every 18th count. A period under 5 s polls on every count.
            long pollCount = Math.max(1, (AdConfigLoader.unitConfig.getTimingInterPeriod() * 1000) / 5000);
            return pendingRequestCount.get() == 0 && showCounter > 0 && showCounter % pollCount == 0;
        }

        // Modes 1 and 2 wait until the counted time covers one full period, which is 18 counts for
        // 90 s. Unknown modes always return false.
        if (showCounter * 5000L < AdConfigLoader.unitConfig.getTimingInterPeriod() * 1000) {//得判定广告配置轮询和定时是否生效了
            return false;
        }
        if (AdConfigLoader.unitConfig.getTimingAdModel() == 1) {//按次轮询
            long pollCount = Math.max(1, (AdConfigLoader.unitConfig.getTimingInterPeriod() * 1000) / 5000);
            return pendingRequestCount.get() == 0 && showCounter % pollCount == 0;
        } else if (AdConfigLoader.unitConfig.getTimingAdModel() == 2) {//定时轮询
            return pendingRequestCount.get() == 0 && System.currentTimeMillis() - lastShowTime >= (AdConfigLoader.unitConfig.getTimingInterPeriod() * 1000);
        }
        return false;
    }

    public static void updateSceneTime(boolean addToCooldown) {
        if (AdConfigLoader.unitConfig.getSceneCoolDownSecond() > 0 && sceneStartMillis > 0) {
            if (addToCooldown) {
                // Only whole seconds are added, so 2.9 s counts as 2. The start is reset either
                // way, so time passed with addToCooldown false is dropped.
                long elapsedSeconds = (System.currentTimeMillis() - sceneStartMillis) / 1000;
                sceneElapsedSeconds += elapsedSeconds;
            }
            sceneStartMillis = System.currentTimeMillis();
        }
    }
}
