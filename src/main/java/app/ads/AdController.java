/*
 * Singleton ad manager that builds one loader per ad format when an activity is created, then
 * picks a format to show for each numbered slot. showSlot records the requested slot in
 * AdFrequencyController.currentSlot before showing a ready ad. Each format's onClosed callback
 * reads that slot back to chain a follow-up ad, but only while no ad is counted on screen.
 * onTimerTick drives banner and self-render refresh and timed ads through StatsTracker messages
 * and AdRequestSender. AdConfigLoader.reviewing suppresses slot ads throughout, and the static
 * helpers at the end give the anonymous callbacks access to the loader fields.
 */
package app.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import ad.loader.BannerAdController;
import ad.loader.EmptyAdController;
import ad.loader.InterstitialAdController;
import ad.loader.NativeAdLoader;
import ad.loader.NativeExpressAdController;
import ad.loader.AdRequestSender;
import ad.loader.PrivacyFloatWindow;
import ad.loader.RewardVideoLoader;

import ad.support.ChannelFilter;

import ads.report.AdReporter;

import account.LoginAccount;
import account.login.LoginCallback;

import app.lorveno.ActivityLifecycleListener;
import app.lorveno.AdManager;

import app.ads2.AppHost;
import app.ads2.MediaController;
import app.ads2.Pausable;

import callback.AdConfig;
import callback.ExpressCallback;
import callback.InterstitialCallback;
import callback.RewardCallback;

import com.ht.adsdk.HTSplashActivity;
import com.ht.adsdk.core.config.AdConfigLoader;
import com.ht.adsdk.core.config.AdFrequencyController;
import com.ht.adsdk.core.config.AdUnitIdConfig;
import com.ht.adsdk.core.constants.AdEnums;
import com.ht.adsdk.ya.Ads;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.gamecenter.sdk.SdkContext;

import java.util.Random;

import stats.StatsTracker;

import ui.ExemptActivity;

public class AdController extends AdManager implements AppHost {

    /**
     * Created eagerly, so AdApplication can reach it from attachBaseContext, before onCreate.
     */
    public static final AdController instance = new AdController();

    public static AdController getInstance() {
        return instance;
    }

    /**
     * Foreground hook returned by createForegroundListener. It launches the splash screen unless
     * the activity is an ExemptActivity, the app is under review, or unit config is missing or its
     * enter ad type is not 2.
     */
    private void showSplashIfNeeded(Activity activity) {
        if (!(activity instanceof ExemptActivity) && !AdConfigLoader.reviewing) {
            AdUnitIdConfig config = AdConfigLoader.unitConfig;
            if (config != null && config.getEnterAdType().equals(2)) {
                HTSplashActivity.launch(application);
            }
        }
    }

    /**
     * Runs on the worker thread started by onMainActivityCreated. It calls isReady on each of the
     * four loaders and discards the results. When tracking is on, the interval is converted from
     * seconds to milliseconds, so 30 becomes a 30000 ms delay for message 19. Nothing happens when
     * adsAvailable is false.
     */
    public void preloadAds(boolean adsAvailable) {
        if (adsAvailable) {
            rewardAd.isReady();
            fullVideoAd.isReady();
            insertAd.isReady();
            nativeExpressAd.isReady();
            if (AdConfigLoader.unitConfig.getTrackSwitch() != 0) {
                StatsTracker.getInstance().sendDelayedWhat(19, AdConfigLoader.unitConfig.getTrackIntervalSeconds() * 1000);
            }
        }
    }

    /**
     * Each call rebuilds every loader field against the given activity and replaces the previous
     * set. Unit ids come from AdConfigLoader.unitConfig, which must already be loaded.
     */
    @Override
    public void onMainActivityCreated(Activity activity) {
        super.onMainActivityCreated(activity);

        rewardAd = new RewardVideoLoader(activity, AdConfigLoader.unitConfig.getRewardUnitId(), new RewardCallback() {
            @Override
            public void onClosed() {
                super.onClosed();
                // A follow-up ad is chained only when nothing is counted on screen. The slot that
                // opened this reward ad picks it: 9 gives an insert ad, 14 a scheduled native
                // express ad, 15 a full video, and 18 and 17 random choices.
                if (AdFrequencyController.adsOnScreen.get() <= 0) {
                    if (AdFrequencyController.currentSlot == 9) {
                        if (getInsertAdForScene9(AdController.this).isReady()) {
                            getInsertAdForScene9Show(AdController.this).show();
                        }
                    } else if (AdFrequencyController.currentSlot == 14) {
                        if (getNativeExpressAdForScene14(AdController.this).isReady()) {
                            runScheduleNativeExpress(AdController.this);
                        }
                    } else if (AdFrequencyController.currentSlot == 15) {
                        if (getFullVideoAdForScene15(AdController.this).isReady()) {
                            getFullVideoAdForScene15Show(AdController.this).show();
                        }
                    } else if (AdFrequencyController.currentSlot == 18) {
                        runRandomInsertOrNativeExpress(AdController.this);
                    } else if (AdFrequencyController.currentSlot == 17) {
                        runRandomNativeExpress(AdController.this);
                    } else if ((AdConfigLoader.unitConfig.getSceneConfig() != null && !getRewardAdForAfterReward(AdController.this).isRewarded() ? 0 : 1) != 0) {
                        // An after-reward type of 0 means no follow-up. Any other value is passed
                        // to showSlot as a slot number, which overwrites currentSlot again.
                        if (AdConfigLoader.unitConfig.getAfterRewardAdType() != 0) {
                            AdController.this.showSlot(AdConfigLoader.unitConfig.getAfterRewardAdType());
                        }
                    }
                }
            }
        });

        fullVideoAd = new InterstitialAdController(AdEnums.AdType.FULL_VIDEO, activity, AdConfigLoader.unitConfig.getInterFullUnitId(), new InterstitialCallback() {
            @Override
            public void onClosed() {
                super.onClosed();
                if (AdFrequencyController.adsOnScreen.get() <= 0) {
                    // After a full video closes, slots 2, 13, 16, 18 and 20 chain ads. Slot 20
                    // tries the insert ad first and falls back to native express.
                    if (AdFrequencyController.currentSlot == 2) {
                        // Both helpers return the same insertAd field, so the readiness check and
                        // the show act on one loader.
                        if (getInsertAdForScene2Show(AdController.this).isReady()) {
                            getInsertAdForScene2(AdController.this).show();
                        }
                    } else if (AdFrequencyController.currentSlot == 13) {
                        if (getNativeExpressAdForScene13(AdController.this).isReady()) {
                            runScheduleNativeExpress(AdController.this);
                        }
                    } else if (AdFrequencyController.currentSlot == 16) {
                        if (getRewardAdForScene16(AdController.this).isReady()) {
                            getRewardAdForScene16Display(AdController.this).show(false);
                        }
                    } else if (AdFrequencyController.currentSlot == 18) {
                        runRandomInsertOrNativeExpress(AdController.this);
                    } else if (AdFrequencyController.currentSlot == 20) {
                        if (getInsertAdForScene20(AdController.this).isReady()) {
                            getInsertAdForScene20Show(AdController.this).show();
                        } else if (getNativeExpressAdForScene20(AdController.this).isReady()) {
                            runScheduleNativeExpress(AdController.this);
                        }
                    }
                }
            }

            @Override
            public void onShowFailed() {
                if (getNativeExpressAdForFullVideoClose(AdController.this).isReady()) {
                    runScheduleNativeExpress(AdController.this);
                }
            }
        });

        insertAd = new InterstitialAdController(AdEnums.AdType.INSERT, activity, AdConfigLoader.unitConfig.getInsertUnitId(), new InterstitialCallback() {
            @Override
            public void onClosed() {
                super.onClosed();
                if (AdFrequencyController.adsOnScreen.get() <= 0) {
                    // After an insert ad closes, only slots 19, 20 and 17 chain another ad. Slot
                    // 17 goes through the native express random draw.
                    if (AdFrequencyController.currentSlot == 19) {
                        if (getNativeExpressAdForScene19(AdController.this).isReady()) {
                            runScheduleNativeExpress(AdController.this);
                        }
                    } else if (AdFrequencyController.currentSlot == 20) {
                        if (getNativeExpressAdForScene20Insert(AdController.this).isReady()) {
                            runScheduleNativeExpress(AdController.this);
                        }
                    } else if (AdFrequencyController.currentSlot == 17) {
                        runRandomNativeExpress(AdController.this);
                    }
                }
            }

            @Override
            public void onShowFailed() {
                if (getNativeExpressAdForInsertClose(AdController.this).isReady()) {
                    runScheduleNativeExpress(AdController.this);
                }
            }
        });

        nativeExpressAd = new NativeExpressAdController(activity, AdConfigLoader.unitConfig.getFeedUnitId(), new ExpressCallback() {
            @Override
            public void onClosed() {
                super.onClosed();
                // Native express only chains for slot 21, and only to the insert ad.
                if (AdFrequencyController.adsOnScreen.get() <= 0 && AdFrequencyController.currentSlot == 21) {
                    if (getInsertAdForScene21(AdController.this).isReady()) {
                        getInsertAdForScene21Show(AdController.this).show();
                    }
                }
            }
        });

        bannerAd = new BannerAdController(activity);

        floatingNativeAd = new NativeAdLoader(activity, AdConfigLoader.unitConfig.getSelfRenderUnitId());

        privacyFloat = new PrivacyFloatWindow(activity);

        slotSender = new AdRequestSender();

        emptyAd = new EmptyAdController();
        // emptyAd is handed to AdReporter for its OAID setup before the privacy window and login
        // start.
        AdReporter.getInstance().initOaid(emptyAd);
        privacyFloat.showPrivacyFloat();
        startLogin(activity);
        // Outside the green channel, isAdAvailable is read on this thread and its value is
        // captured for the preload worker thread.
        if (ChannelFilter.isNotGreenChannel()) {
            boolean adsAvailable = isAdAvailable();
            new Thread(() -> preloadAds(adsAvailable)).start();
        }
    }

    @Override
    public void init(Application app, AdConfig config) {
        super.init(app, config);
    }

    @Override
    public boolean showExitDialog(Activity activity) {
        // Always returns true because the SDK dialog takes over. The process is killed only if the
        // SDK reports EXIT_CONFIRMED through killProcessIfRequested.
        com.xiaomi.gamecenter.sdk.SdkContext.getInstance().showExitDialog(activity, AdController::killProcessIfRequested);
        return true;
    }

    @Override
    public boolean showSlot(Integer slot) {
        if (AdConfigLoader.reviewing) {
            return false;
        } else {
            AdFrequencyController.currentSlot = slot;
            switch (slot) {
                case 1:
                case 2:
                case 13:
                case 16:
                case 20:
                    if (fullVideoAd.isReady()) {
                        fullVideoAd.show();
                        return true;
                    }
                    return false;
                case 4:
                case 19:
                    if (insertAd.isReady()) {
                        insertAd.show();
                        return true;
                    }
                    return false;
                case 6:
                case 21:
                    if (nativeExpressAd.isReady()) {
                        nativeExpressAd.show();
                        return true;
                    }
                    return false;
                case 7:
                case 9:
                case 14:
                case 15:
                    if (rewardAd.isReady()) {
                        rewardAd.show(false);
                        return true;
                    }
                    return false;
                // Combined slots show the primary format if it is ready. If the secondary loader
                // is also ready, they reset currentSlot to 0, so no numbered close branch matches,
                // and post message 30 after 700 ms. Slots 10 and 12 use message 31 with the reward
                // loader. The return value covers only the primary show.
                case 8:
                    boolean shown = false;
                    if (nativeExpressAd.isReady()) {
                        nativeExpressAd.show();
                        shown = true;
                    }
                    if (fullVideoAd.isReady()) {
                        AdFrequencyController.currentSlot = 0;
                        StatsTracker.getInstance().sendDelayedWhat(30, 700L);
                    }
                    return shown;
                case 10:
                    shown = false;
                    if (nativeExpressAd.isReady()) {
                        nativeExpressAd.show();
                        shown = true;
                    }
                    if (rewardAd.isReady()) {
                        AdFrequencyController.currentSlot = 0;
                        StatsTracker.getInstance().sendDelayedWhat(31, 700L);
                    }
                    return shown;
                case 11:
                    shown = false;
                    if (insertAd.isReady()) {
                        insertAd.show();
                        shown = true;
                    }
                    if (fullVideoAd.isReady()) {
                        AdFrequencyController.currentSlot = 0;
                        StatsTracker.getInstance().sendDelayedWhat(30, 700L);
                    }
                    return shown;
                case 12:
                    shown = false;
                    if (insertAd.isReady()) {
                        insertAd.show();
                        shown = true;
                    }
                    if (rewardAd.isReady()) {
                        AdFrequencyController.currentSlot = 0;
                        StatsTracker.getInstance().sendDelayedWhat(31, 700L);
                    }
                    return shown;
                case 17:
                    // nextInt(100) gives 0 to 99, so a ratio of 30 sends about 30% of calls to the
                    // reward ad. The other loader is shown without an isReady check, and the
                    // method returns false either way.
                    if (new Random().nextInt(100) < AdConfigLoader.unitConfig.getSceneRandomRatio()) {
                        rewardAd.show(false);
                    } else {
                        insertAd.show();
                    }
                    return false;
                case 18:
                    if (new Random().nextInt(100) < AdConfigLoader.unitConfig.getSceneRandomRatio()) {
                        rewardAd.show(false);
                    } else {
                        fullVideoAd.show();
                    }
                    return false;
                default:
                    return false;
            }
        }
    }

    @Override
    public void setupConfig(Application app) {
        // Runs from attachBaseContext in this order: base setup, the per-process WebView suffix,
        // then Ads.init with this controller and the tracker.
        super.setupConfig(app);
        setWebViewProcessSuffix();
        Ads.init(getInstance(), StatsTracker.getInstance());
    }

    @Override
    public void destroyAds(Activity activity) {
        super.destroyAds(activity);
    }

    /**
     * Initializes the mediation SDK with the app id and secret from unitConfig, debug off, and the
     * caller's listener. It then registers diagnosis with devMode and initializes the game center
     * SDK. Only the mediation SDK receives the application context; the other two receive the
     * given context.
     */
    public void initMiMoSdk(Context context, IMediationConfigInitListener callback) {
        MiMoNewSdk.init(context.getApplicationContext(),
                AdConfigLoader.unitConfig.getAppId(),
                AdConfigLoader.unitConfig.getAppSecret(),
                new MIMOAdSdkConfig.Builder().setDebug(false).build(),
                callback
        );
        diagnosis.MediationDiagnosis.getInstance().register(context, AdConfigLoader.devMode);
        com.xiaomi.gamecenter.sdk.SdkContext.getInstance().init(context);
    }

    /**
     * Only checks readiness and shows nothing. Its mapping differs from showSlot: 11 and 12 check
     * only the insert loader, 8 and 10 only native express, 15 and 16 are absent and return false,
     * and 17 and 18 always return true.
     */
    public boolean canShowAdForScene(Integer scene) {
        if (AdConfigLoader.reviewing) {
            return false;
        } else {
            switch (scene) {
                case 1:
                case 2:
                case 13:
                case 20:
                    return fullVideoAd.isReady();
                case 4:
                case 11:
                case 12:
                case 19:
                    return insertAd.isReady();
                case 6:
                case 8:
                case 10:
                    return nativeExpressAd.isReady();
                case 7:
                case 9:
                case 14:
                    return rewardAd.isReady();
                case 17:
                case 18:
                    return true;
                default:
                    return false;
            }
        }
    }

    @Override
    public void onTimerTick() {
        // The whole tick is skipped while no activity has started or an ad is on screen, so
        // tickCount advances only on idle ticks.
        if (!AdFrequencyController.hasStartedActivity()) {
            return;
        } else if (AdFrequencyController.adsOnScreen.get() > 0) {
            return;
        } else {
            ++AdFrequencyController.tickCount;
            // Every sixth counted tick with a ready banner posts message 6 at once.
            if (bannerAd.isReady() && AdFrequencyController.tickCount % 6L == 0L) {
                StatsTracker.getInstance().sendDelayedWhat(6, 0L);
            }

            // The refresh period in ticks is seconds*1000/5000, which is seconds/5 with integer
            // division, floored at 1. For example, 30 gives every 6th tick, while 3 gives 0 and is
            // clamped to every tick.
            if (floatingNativeAd.isLoaded() && AdFrequencyController.tickCount % Math.max(1L, AdConfigLoader.unitConfig.getSelfRenderRefreshSecond() * 1000L / 5000L) == 0L) {
                StatsTracker.getInstance().sendDelayedWhat(17, 0L);
            }

            if (AdConfigLoader.reviewing) {
                return;
            }

            // A scene config with the key "0" hands timed ads to Ads.triggerScene and skips the
            // built-in timing below.
            if (AdConfigLoader.unitConfig.getSceneConfig() != null && AdConfigLoader.unitConfig.getSceneConfig().has("0")) {
                Ads.triggerScene("0");
                return;
            }

            if (AdFrequencyController.shouldShowInterstitial()) {
                ++AdFrequencyController.timedAdCount;
                // Every Nth timed ad, with N = rewardTimingInsert, requests the alternative type.
                // N = 3 makes counts 3, 6 and 9 use rewardTimingInsertAdType and the rest use
                // timingAdType. N of 0 or less turns the alternative off and keeps the modulo from
                // dividing by zero.
                if (AdConfigLoader.unitConfig.getRewardTimingInsert() > 0 && AdFrequencyController.timedAdCount > 0 && AdFrequencyController.timedAdCount % AdConfigLoader.unitConfig.getRewardTimingInsert() == 0) {
                    slotSender.requestSlot(AdConfigLoader.unitConfig.getRewardTimingInsertAdType());
                } else {
                    slotSender.requestSlot(AdConfigLoader.unitConfig.getTimingAdType());
                }
            }
        }
    }

    /**
     * The login result is ignored; the callback body is empty.
     */
    public final void startLogin(Activity activity) {
        com.xiaomi.gamecenter.sdk.SdkContext.getInstance().login(activity, new LoginCallback() {
            @Override
            public void onResult(int code, LoginAccount account) {
            }
        });
    }

    /**
     * getProcessName and setDataDirectorySuffix both need API 28. The suffix separates WebView
     * data per process and must be set before any WebView is created, which is why setupConfig
     * calls this early.
     */
    public final void setWebViewProcessSuffix() {
        if (Build.VERSION.SDK_INT >= 28) {
            WebView.setDataDirectorySuffix(Application.getProcessName());
        }
    }

    /**
     * Callers check the native express loader first; this method only posts message 38 after 100
     * ms.
     */
    public final void scheduleNativeExpress() {
        StatsTracker.getInstance().sendDelayedWhat(38, 100L);
    }

    @Override
    public ActivityLifecycleListener.ForegroundListener createForegroundListener() {
        return activity -> showSplashIfNeeded(activity);
    }

    /**
     * Passes for fullVideoCloseAdRatio percent of calls. A ratio of 40 lets draws 0 to 39 through.
     */
    public final void tryRandomNativeExpress() {
        if (new Random().nextInt(100) < AdConfigLoader.unitConfig.getFullVideoCloseAdRatio() && nativeExpressAd.isReady()) {
            scheduleNativeExpress();
        }
    }

    /**
     * Two independent draws are made. With ratios of 50 and 20, about 10% of calls try the insert
     * ad, 40% try native express, and 50% do nothing.
     */
    public final void tryRandomInsertOrNativeExpress() {
        if (new Random().nextInt(100) < AdConfigLoader.unitConfig.getFullVideoCloseAdRatio()) {
            if (new Random().nextInt(100) < AdConfigLoader.unitConfig.getFullVideoCloseInsertRatio()) {
                if (insertAd.isReady()) {
                    insertAd.show();
                }
            } else if (nativeExpressAd.isReady()) {
                scheduleNativeExpress();
            }
        }
    }

    @Override
    public ActivityLifecycleListener.ActivityCallback createActivityCallback() {
        // Maps lifecycle events to the base class. Start and stop drive notifyShown and
        // notifyHidden, pause and resume drive pauseAds and resumeAds, and create rebuilds every
        // loader.
        return new ActivityLifecycleListener.ActivityCallback() {
            @Override
            public void onDestroy(Activity activity) {
                destroyAds(activity);
            }

            @Override
            public void onStart(Activity activity) {
                notifyShown(activity);
            }

            @Override
            public void onPause(Activity activity) {
                pauseAds(activity);
            }

            @Override
            public void onStop(Activity activity) {
                notifyHidden(activity);
            }

            @Override
            public void onCreate(Activity activity) {
                onMainActivityCreated(activity);
            }

            @Override
            public void onResume(Activity activity) {
                resumeAds(activity);
            }
        };
    }

    /**
     * Any code other than EXIT_CONFIRMED leaves the process running.
     */
    public static void killProcessIfRequested(int code) {
        if (code == SdkContext.EXIT_CONFIRMED) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }


    /**
     * These static accessors serve the anonymous callbacks. Pairs such as the Scene9 and
     * Scene9Show helpers return the same insertAd field.
     */
    public static Pausable getInsertAdForScene9(AdController controller) {
        return controller.insertAd;
    }

    public static Pausable getInsertAdForScene9Show(AdController controller) {
        return controller.insertAd;
    }

    public static Pausable getInsertAdForScene2(AdController controller) {
        return controller.insertAd;
    }

    public static MediaController getNativeExpressAdForScene13(AdController controller) {
        return controller.nativeExpressAd;
    }

    /**
     * app.ads2.AdController is a different type from this class; the reward loader is exposed
     * through it.
     */
    public static app.ads2.AdController getRewardAdForScene16(AdController controller) {
        return controller.rewardAd;
    }

    public static app.ads2.AdController getRewardAdForScene16Display(AdController controller) {
        return controller.rewardAd;
    }

    public static Pausable getInsertAdForScene20(AdController controller) {
        return controller.insertAd;
    }

    public static Pausable getInsertAdForScene20Show(AdController controller) {
        return controller.insertAd;
    }

    public static MediaController getNativeExpressAdForScene20(AdController controller) {
        return controller.nativeExpressAd;
    }

    public static MediaController getNativeExpressAdForFullVideoClose(AdController controller) {
        return controller.nativeExpressAd;
    }

    public static MediaController getNativeExpressAdForScene19(AdController controller) {
        return controller.nativeExpressAd;
    }

    public static MediaController getNativeExpressAdForScene20Insert(AdController controller) {
        return controller.nativeExpressAd;
    }

    public static MediaController getNativeExpressAdForScene14(AdController controller) {
        return controller.nativeExpressAd;
    }

    public static MediaController getNativeExpressAdForInsertClose(AdController controller) {
        return controller.nativeExpressAd;
    }

    public static Pausable getInsertAdForScene21(AdController controller) {
        return controller.insertAd;
    }

    public static Pausable getInsertAdForScene21Show(AdController controller) {
        return controller.insertAd;
    }

    /**
     * Delegates to scheduleNativeExpress, so callers still post message 38 rather than showing
     * directly.
     */
    public static void runScheduleNativeExpress(AdController controller) {
        controller.scheduleNativeExpress();
    }

    public static Pausable getFullVideoAdForScene15(AdController controller) {
        return controller.fullVideoAd;
    }

    public static Pausable getFullVideoAdForScene15Show(AdController controller) {
        return controller.fullVideoAd;
    }

    /**
     * Delegates to the two-draw choice between the insert ad and native express.
     */
    public static void runRandomInsertOrNativeExpress(AdController controller) {
        controller.tryRandomInsertOrNativeExpress();
    }

    public static void runRandomNativeExpress(AdController controller) {
        controller.tryRandomNativeExpress();
    }

    /**
     * Read by the reward close callback to test isRewarded before an after-reward slot.
     */
    public static app.ads2.AdController getRewardAdForAfterReward(AdController controller) {
        return controller.rewardAd;
    }

    /**
     * The full video close callback uses this one for its readiness check and getInsertAdForScene2
     * for the show.
     */
    public static Pausable getInsertAdForScene2Show(AdController controller) {
        return controller.insertAd;
    }
}
