/*
 * Keeps static counters and timestamps that decide when timed interstitials may show and how long
 * a scene has lasted. It reads periods and cooldowns from AdConfigLoader.unitConfig, so that
 * config must be loaded first. shouldShowInterstitial checks tickCount and adsOnScreen against the
 * configured model and period. initSceneTiming and updateSceneTime build up seconds spent in
 * scenes.
 */
package com.ht.adsdk.core.config;

import ad.support.LogUtil;

import java.util.concurrent.atomic.AtomicInteger;

public class AdFrequencyController {
    public static final String logTag = "HT_AD_" + AdFrequencyController.class.getSimpleName();
    public static AtomicInteger startedActivityCount = new AtomicInteger(0);
    public static AtomicInteger adsOnScreen = new AtomicInteger(0);
    public static long lastCloseTime = 0L;
    public static long lastBackgroundTime = 0L;
    public static long lastReportTime = 0L;
    public static long mainActivityStopTime = 0L;
    public static long sceneStartMillis = 0;
    public static long sceneElapsedSeconds = 0;
    public static boolean timerStarted;
    public static int tickCount = 0;
    public static int timedAdCount = 0;
    public static Integer currentSlot = 0;

    public static void initSceneTiming() {
        LogUtil.logDebug(logTag, "init getSceneCoolDownSecond: " + AdConfigLoader.unitConfig.getSceneCoolDownSecond());
        // Timing starts only when a scene cooldown is configured, and the elapsed counter begins
        // at -5 seconds rather than zero.
        if (AdConfigLoader.unitConfig.getSceneCoolDownSecond() > 0) {
            sceneStartMillis = System.currentTimeMillis();
            sceneElapsedSeconds = -5;
        }
    }

    public static boolean hasNoStartedActivity() {
        return startedActivityCount.get() <= 0;
    }

    public static boolean hasStartedActivity() {
        // Negative counts are reset to zero before the check, unlike hasNoStartedActivity, which
        // reads the count unchanged.
        if (startedActivityCount.get() < 0) {
            startedActivityCount.set(0);
        }
        if (adsOnScreen.get() < 0) {
            adsOnScreen.set(0);
        }
        return startedActivityCount.get() > 0;
    }

    public static boolean shouldShowInterstitial() {
        if (AdConfigLoader.unitConfig.getTimingAdModel().equals(3)) {//按次轮询
            // Each count stands for 5000 ms. With the default period of 90 s, pollCount is 18, so
            // this mode fires on every 18th count. A period under 5 s polls on every count.
            long pollCount = Math.max(1, (AdConfigLoader.unitConfig.getTimingInterPeriod() * 1000) / 5000);
            return adsOnScreen.get() == 0 && tickCount > 0 && tickCount % pollCount == 0;
        }

        // Models 1 and 2 wait until the ticks cover one full period: with a 90 s period, tickCount
        // must reach 18 first.
        if (tickCount * 5000L < AdConfigLoader.unitConfig.getTimingInterPeriod() * 1000) {//得判定广告配置轮询和定时是否生效了
            return false;
        }
        if (AdConfigLoader.unitConfig.getTimingAdModel() == 1) {//按次轮询
            long pollCount = Math.max(1, (AdConfigLoader.unitConfig.getTimingInterPeriod() * 1000) / 5000);
            return adsOnScreen.get() == 0 && tickCount % pollCount == 0;
        } else if (AdConfigLoader.unitConfig.getTimingAdModel() == 2) {//定时轮询
            return adsOnScreen.get() == 0 && System.currentTimeMillis() - lastCloseTime >= (AdConfigLoader.unitConfig.getTimingInterPeriod() * 1000);
        }
        return false;
    }

    public static void updateSceneTime(boolean addToCooldown) {
        // Does nothing until a cooldown is configured and initSceneTiming has set a start time.
        // Every call resets the start, so passing false discards the time since the last call.
        if (AdConfigLoader.unitConfig.getSceneCoolDownSecond() > 0 && sceneStartMillis > 0) {
            if (addToCooldown) {
                long elapsedSeconds = (System.currentTimeMillis() - sceneStartMillis) / 1000;
                sceneElapsedSeconds += elapsedSeconds;
            }
            sceneStartMillis = System.currentTimeMillis();
        }
    }
}
