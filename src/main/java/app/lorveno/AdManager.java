/*
 * Base class for an ad manager: it connects the app's activity lifecycle to callbacks supplied by
 * a subclass, runs a periodic tick, and holds one field per ad slot that it pauses, resumes and
 * destroys. init must run first, because it stores the Application that initAds, isAdAvailable and
 * unregisterLifecycle dereference. init also registers an ActivityLifecycleListener for the
 * configured main activity, detects the main process and pre-initialises Umeng. initAds later
 * loads configuration and completes the Umeng initialisation. onMainActivityCreated starts a 5 s
 * Timer whose task calls the abstract onTimerTick, and destroyAds cancels that timer after
 * destroying the slots.
 */
package app.lorveno;

import ad.support.AdSdkPrefs;
import ad.support.ChannelFilter;
import ad.support.LogUtil;
import ad.support.ProcessUtils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.umeng.commonsdk.UMConfigure;

import java.util.Timer;
import java.util.TimerTask;

import callback.AdConfig;
import app.ads2.AdController;
import app.ads2.AdLoader;
import app.ads2.AdPlayer;
import app.ads2.AdView;
import app.ads2.Disposable;
import app.ads2.Displayable;
import app.ads2.ManagedSession;
import app.ads2.MediaController;
import app.ads2.Pausable;
import app.ads2.PlaybackController;

/**
 * 广告管理基类
 */
public abstract class AdManager {
    
    public static final String TAG = "HT_AD_" + AdManager.class.getSimpleName();
    /**
     * In this class only init assigns this field, so methods that call getApplicationContext on it
     * throw NullPointerException if init has not run.
     */
    public Application application;
    public ActivityLifecycleListener lifecycleListener;
    /**
     * May be null; notifyShown and notifyHidden then do nothing.
     */
    public AdConfig callback;

    /**
     * Both fields are set by startTimer and reset to null by cancelTimer.
     */
    public Timer timer;
    public TimerTask timerTask;

    /**
     * The slot fields are public and are not assigned in this class. Any of them may stay null,
     * and the pause, resume and destroy methods allow for that by skipping it.
     */
    public ManagedSession bannerAd;
    public ManagedSession awardVideoAd;
    public Pausable fullVideoAd;
    public Pausable insertAd;
    public AdController rewardAd;
    public PlaybackController floatingNativeAd;
    public PlaybackController videoSubstituteAd;
    public MediaController nativeExpressAd;
    public Displayable slotSender;

    public AdPlayer interstitialAd;
    public AdPlayer interstitialSubstituteAd;
    public AdView privacyFloat;
    public Disposable emptyAd;
    public AdLoader drawAd;
    
    /**
     * Set in init from ProcessUtils.isMainProcess; this class does not read it.
     */
    public boolean mainProcess;

    /**
     * Counts an app entry and stamps lastReportTime before loading config. AdConfigLoader.init
     * runs before UMConfigure.init, which reads umengAppKey and channel from AdConfigLoader, and
     * the active time is recorded last. Every call here uses the application field, not the
     * context argument.
     */
    public  void initAds(Context context){
        AdSdkPrefs.incrementEnterAppTimes(application.getApplicationContext());
        // The lifecycle listener resets this same value when the main activity returns after more
        // than three minutes stopped.
        com.ht.adsdk.core.config.AdFrequencyController.lastReportTime = System.currentTimeMillis();
        // 初始化配置信息
        com.ht.adsdk.core.config.AdConfigLoader.init(application.getApplicationContext());
        // 初始化友盟统计配置
        UMConfigure.init(application.getApplicationContext(), com.ht.adsdk.core.config.AdConfigLoader.umengAppKey, com.ht.adsdk.core.config.AdConfigLoader.channel, 1, "");
        AdSdkPrefs.recordActiveTime(application.getApplicationContext());
    }

    public void onMainActivityCreated(Activity activity) {
        // Same gate as isAdAvailable. When ChannelFilter.isNotGreenChannel() is false, neither the
        // scene timing nor the timer starts.
        if (!ChannelFilter.isNotGreenChannel()) {
            return;
        }
        com.ht.adsdk.core.config.AdFrequencyController.initSceneTiming();
        startTimer();
    }

    /**
     * Only the five playback slots are paused. The banner, interstitials, rewarded video and the
     * other slots are left as they are, and null slots are skipped.
     */
    public void pauseAds(Activity activity) {
        if(null!=floatingNativeAd)
            floatingNativeAd.pause();
        if(null!=videoSubstituteAd)
            videoSubstituteAd.pause();
        if(null!=nativeExpressAd)
            nativeExpressAd.pause();
        if(null!=interstitialAd)
            interstitialAd.pause();
        if(null!=interstitialSubstituteAd)
            interstitialSubstituteAd.pause();
    }

    /**
     * Mirrors pauseAds: the same five slots, in the same order, skipping nulls.
     */
    public void resumeAds(Activity activity) {
        if(null!=floatingNativeAd)
            floatingNativeAd.resume();
        if(null!=videoSubstituteAd)
            videoSubstituteAd.resume();
        if(null!=nativeExpressAd)
            nativeExpressAd.resume();
        if(null!=interstitialAd)
            interstitialAd.resume();
        if(null!=interstitialSubstituteAd)
            interstitialSubstituteAd.resume();
    }

    /**
     * Called on the Timer's own background thread, not the main thread. The first call comes 5 s
     * after startTimer, then about every 5 s.
     */
    public abstract void onTimerTick();

    public  void notifyShown(Activity activity){
        if (callback != null) {
            callback.onShown(activity);
        }
    };

    public  void notifyHidden(Activity activity){
        if (callback != null) {
            callback.onHidden(activity);
        }
    };

    /**
     * 广告SDK初始化
     */


    public void init(Application application, AdConfig callback) {
        // The listener's activity name is AdConfigLoader.mainActivity as read at this point, and
        // its callbacks are the ones the subclass creates here. It is registered after
        // updateChannel runs. The reporter then receives the application and the process check is
        // stored. Umeng is only pre-initialised here; the full initialisation is left to initAds.
        this.application = application;
        this.callback = callback;

        lifecycleListener = new ActivityLifecycleListener(com.ht.adsdk.core.config.AdConfigLoader.mainActivity, createActivityCallback(),
                createForegroundListener());
        // 更新渠道标识
        com.ht.adsdk.core.config.AdConfigLoader.updateChannel(application.getApplicationContext());
        // 注册Activity生命周期回调
        application.registerActivityLifecycleCallbacks(lifecycleListener);
        
        // 设置上下文
        ads.report.AdReporter.getInstance().setApplication(application);


        // 判定是否在主进程中运行
        this.mainProcess = ProcessUtils.isMainProcess(application);

        // This is only the pre-initialisation. The full UMConfigure.init call happens later in
        // initAds.
        UMConfigure.preInit(application.getApplicationContext(), com.ht.adsdk.core.config.AdConfigLoader.umengAppKey, com.ht.adsdk.core.config.AdConfigLoader.channel);

    }
    /**
     * 创建Activity感知事件处理器
     * @return  ActivityCallback
     */

    public abstract ActivityLifecycleListener.ActivityCallback createActivityCallback();

    /**
     * 创建前台切换事件监听器
     * @return  ForegroundListener
     */
    public abstract ActivityLifecycleListener.ForegroundListener createForegroundListener();

    /**
     * Removes the listener that init registered; before init the application field is null, and
     * this call throws.
     */
    public void unregisterLifecycle() {
        application.unregisterActivityLifecycleCallbacks(lifecycleListener);
    }

    public Application getApplication() {
        return application;
    }

    public ManagedSession getBannerAd() {
        return bannerAd;
    }

    public Displayable getSlotSender() {
        return slotSender;
    }

    public AdController getRewardAd() {
        return rewardAd;
    }

    /**
     * 读取配置信息
     * @param application app
     */
    public void setupConfig(Application application) {
        // Uses the argument rather than the field, so it can run before init.
        com.ht.adsdk.core.config.AdConfigLoader.readMetaData(application);
    }

    /**
     * Returns false when ChannelFilter.isNotGreenChannel() is false. Otherwise, while AdSdkPrefs
     * reports review mode, it returns false for a channel equal to the first literal or starting
     * with the second. Any other channel, or no review mode, gives true.
     */
    public boolean isAdAvailable() {
        if (!ChannelFilter.isNotGreenChannel()) {
            return false;
        }
        // 如果是审核状态，则不初始化广告
        if (AdSdkPrefs.isReviewing(application.getApplicationContext())) {
            if ("toutiao".equals(com.ht.adsdk.core.config.AdConfigLoader.channel) || com.ht.adsdk.core.config.AdConfigLoader.channel.startsWith("bytedance")) {
                LogUtil.logDebug("ad not init, channel: " + com.ht.adsdk.core.config.AdConfigLoader.channel);
                return false;
            }
        }
        return true;
    }

    public void startTimer() {
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                onTimerTick();
            }
        };

        // schedule uses a fixed delay: each run is timed from the previous one, so a slow
        // onTimerTick pushes later ticks back rather than bunching them together.
        timer.schedule(timerTask, 5000, 5000);
    }

    /**
     * Destroys every non-null slot, including those that pauseAds leaves alone, then cancels the
     * timer. The fields still hold their references afterwards.
     */
    public void destroyAds(Activity activity) {

        if (null!=bannerAd) {
            bannerAd.destroy();
        }

        if (null!=awardVideoAd) {
            awardVideoAd.destroy();
        }

        if (null!=insertAd) {
            insertAd.destroy();
        }

        if (null!=fullVideoAd) {
            fullVideoAd.destroy();
        }

        if (null!=rewardAd) {
            rewardAd.destroy();
        }

        if (null!=emptyAd) {
            emptyAd.destroy();
        }

        if (null!=drawAd) {
            drawAd.destroy();
        }

        if (null!=privacyFloat) {
            privacyFloat.destroy();
        }

        if (null!=floatingNativeAd) {
            floatingNativeAd.destroy();
        }

        if (null!=videoSubstituteAd) {
            videoSubstituteAd.destroy();
        }

        if (null!=nativeExpressAd) {
            nativeExpressAd.destroy();
        }

        if (null!=slotSender) {
            slotSender.destroy();
        }

        if (null!=interstitialAd) {
            interstitialAd.destroy();
        }

        if (null!=interstitialSubstituteAd) {
            interstitialSubstituteAd.destroy();
        }

        cancelTimer();
    }

    /**
     * The null checks and the reset to null let this run any number of times, and let startTimer
     * create a fresh Timer afterwards.
     */
    public void cancelTimer() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public AdConfig getCallback() {
        return callback;
    }

    public Disposable getEmptyAd() {
        return emptyAd;
    }

    public ManagedSession getAwardVideoAd() {
        return awardVideoAd;
    }

    public MediaController getNativeExpressAd() {
        return nativeExpressAd;
    }

    public Pausable getFullVideoAd() {
        return fullVideoAd;
    }

    public Pausable getInsertAd() {
        return insertAd;
    }

    public AdPlayer getInterstitialSubstituteAd() {
        return interstitialSubstituteAd;
    }

    public AdPlayer getInterstitialAd() {
        return interstitialAd;
    }

    public AdLoader getDrawAd() {
        return drawAd;
    }

    public PlaybackController getVideoSubstituteAd() {
        return videoSubstituteAd;
    }

    public PlaybackController getFloatingNativeAd() {
        return floatingNativeAd;
    }

    public AdView getPrivacyFloat() {
        return privacyFloat;
    }

    /**
     * Always returns true in this class; subclasses can override it.
     */
    public boolean showExitDialog(Activity activity) {
        return true;
    }

}
