package app.lorveno;

import ad.support.LogUtil;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Activity生命周期监听器
 * : 当设定的Activity启动时，检查时间片，然后发出回调
 */
public class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {
    public static final String TAG = "HT_AD_" + ActivityLifecycleListener.class.getSimpleName();

    /**
     * Compared with getLocalClassName(), which is the class name relative to the app package. A
     * null name matches no activity.
     */
    public final String activityName;

    /**
     * Must be non-null whenever the named activity gets an event. foregroundListener must be
     * non-null whenever a start triggers it.
     */
    public ActivityCallback callback;
    public ForegroundListener foregroundListener;

    public ActivityLifecycleListener(String activityName, ActivityCallback callback,
                                     ForegroundListener foregroundListener) {
        this.activityName = activityName;
        this.callback = callback;
        this.foregroundListener = foregroundListener;
    }

    public interface ForegroundListener {
        void onForeground(Activity activity);
    }

    public interface ActivityCallback {
        void onStart(Activity activity);
        void onCreate(Activity activity);
        void onResume(Activity activity);
        void onPause(Activity activity);
        void onStop(Activity activity);
        void onDestroy(Activity activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        if (activity.getLocalClassName().equals(activityName)) {
            callback.onCreate(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (activity.getLocalClassName().equals(activityName)) {
                callback.onStart(activity);
            // mainActivityStopTime is stamped when the named activity stops, and the > 0 check skips
            // its first start. A gap over 180000 ms resets lastReportTime: for example, stopped at 0 s
            // and restarted at 200 s.
            if (com.ht.adsdk.core.config.AdFrequencyController.mainActivityStopTime > 0
                    && (System.currentTimeMillis() - com.ht.adsdk.core.config.AdFrequencyController.mainActivityStopTime > 3 * 60 * 1000)) {
                // 离开游戏时间过长，重新计算累计时长
                LogUtil.logDebug("离开游戏时间过长，重新计算累计时长");
                com.ht.adsdk.core.config.AdFrequencyController.lastReportTime = System.currentTimeMillis();
            }

        }

        // startedActivityCount counts started activities of any kind. The callback fires only on the
        // 0-to-1 change and only after more than 10 s in background: stopped at 0 s and back at 8
        // s gives no callback; back at 12 s gives one.
        if (com.ht.adsdk.core.config.AdFrequencyController.startedActivityCount.get() == 0) {
            if (System.currentTimeMillis() - com.ht.adsdk.core.config.AdFrequencyController.lastBackgroundTime > 10 * 1000) {
                //在后台运行不足10秒不会触发
                foregroundListener.onForeground(activity);
            }
        }
        // Incremented after the check, so the check sees the count from before this start.
        com.ht.adsdk.core.config.AdFrequencyController.startedActivityCount.getAndIncrement();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity.getLocalClassName().equals(activityName)) {
            callback.onResume(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (activity.getLocalClassName().equals(activityName)) {
            callback.onPause(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Decremented before the zero check, so the last stop stamps lastBackgroundTime.
        com.ht.adsdk.core.config.AdFrequencyController.startedActivityCount.getAndDecrement();

        if (activity.getLocalClassName().equals(activityName)) {
            callback.onStop(activity);
            com.ht.adsdk.core.config.AdFrequencyController.mainActivityStopTime = System.currentTimeMillis();
        }

        if (com.ht.adsdk.core.config.AdFrequencyController.startedActivityCount.get() == 0) {
            com.ht.adsdk.core.config.AdFrequencyController.lastBackgroundTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) { }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity.getLocalClassName().equals(activityName)) {
            callback.onDestroy(activity);
        }
    }
}
