/*
 * Loads and shows full-screen interstitials for one placement. initAd() builds the SDK config for
 * the configured orientation, creates the loader and both listeners, and sets ready. isReady() and
 * preload() start loads, and the load listener caches the result and sets loaded. show() hands the
 * cached ad to the SDK, keeps it as shownAd and starts the next load at once. The interaction
 * listener keeps AdFrequencyController's on-screen count, timer flag and close time in step, and
 * forwards events to InterstitialCallback and AdReporter.
 */
package ad.loader;

import ad.support.LogUtil;

import android.app.Activity;
import android.text.TextUtils;

import ads.report.AdReporter;

import app.ads2.Pausable;

import callback.InterstitialCallback;

import com.ht.adsdk.core.config.AdConfigLoader;
import com.ht.adsdk.core.config.AdFrequencyController;
import com.ht.adsdk.core.constants.AdEnums;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

/**
 * Loads one full-screen interstitial and shows it on show(). ready means setup succeeded with a
 * placement id; loaded means an ad is cached and not yet shown.
 */
public class InterstitialAdController implements Pausable {
    private static final String TAG = "HT_AD_" + InterstitialAdController.class.getSimpleName();

    private Activity activity;
    private MMAdConfig adConfig;

    private MMAdFullScreenInterstitial loader;
    private MMAdFullScreenInterstitial.FullScreenInterstitialAdListener loadListener;

    /**
     * fullScreenAd holds the cached ad awaiting show; shownAd holds the one on screen, so
     * onAdClosed can still destroy it after the preload in show() replaces fullScreenAd.
     */
    private MMFullScreenInterstitialAd fullScreenAd, shownAd;
    private MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener interactionListener;

    private String placementId;
    private boolean ready;
    /**
     * Passed to AdReporter with show, click and failure reports.
     */
    private AdEnums.AdType adType;

    private InterstitialCallback callback;

    private boolean loaded;

    public InterstitialAdController(AdEnums.AdType adType, Activity activity, String placementId, InterstitialCallback callback) {
        this.adType = adType;
        this.placementId = placementId;
        this.activity = activity;
        this.callback = callback;

        initAd();
    }

    @Override
    public void show() {
        if (!ready) return;
        // reviewing blocks display only; isReady() and preload() still load while it is set.
        if (AdConfigLoader.reviewing) return;
        if (!loaded) return;

        // The interaction listener is attached to each ad just before it is shown.
        fullScreenAd.setInteractionListener(interactionListener);
        fullScreenAd.showAd(activity);

        // Taken before the preload below, which may replace fullScreenAd once the next ad arrives.
        shownAd = fullScreenAd;

        // 重置加载标志
        loaded = false;

        // 预加载下一个广告
        preload(false);
    }

    @Override
    public boolean isReady() {
        // 组件未启用，不展示广告
        if (!ready) {
            return false;
        }

        if (!loaded) {
            // 启动加载
            preload(false);
            return false;
        }

        return true;
    }

    @Override
    public void preload(boolean unused) {
        // 组件未启用，不展示广告
        if (!ready) {
            return;
        }

        // 开始加载插屏广告
        loader.load(adConfig, loadListener);
    }

    @Override
    public void destroy() {
        // Cleared before the ready check, so the reference is dropped even when setup never ran.
        activity = null;
        // 组件未启用，不展示广告
        if (!ready) {
            return;
        }

        // Only the cached ad is destroyed here; a shown ad is destroyed in onAdClosed.
        if (fullScreenAd != null && !fullScreenAd.isDestroyed()) {
            fullScreenAd.onDestroy();
        }
    }

    private void initAd() {
        // 插屏广告单元ID未配置
        if (TextUtils.isEmpty(placementId)) {
            ready = false;
            return;
        }

        adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;

        // A value of 1 takes the portrait branch; any other value gets the landscape sizes.
        if (AdConfigLoader.unitConfig.getOrientation().equals(1)) {
            // 竖版插屏:1080*1920
            adConfig.interstitialOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
            adConfig.imageWidth = 1080;
            adConfig.imageHeight = 1920;
            adConfig.viewWidth = 1080;
            adConfig.viewHeight = 1920;
        } else {
            // 横版插屏：1920*1080
            adConfig.interstitialOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
            adConfig.imageWidth = 1920;
            adConfig.imageHeight = 1080;
            adConfig.viewWidth = 1920;
            adConfig.viewHeight = 1080;
        }

        adConfig.setInsertActivity(activity);

        loader = new MMAdFullScreenInterstitial(activity, placementId);
        // onCreate() runs once here, before any load() call, since loads are gated on ready, which
        // is set at the end of this method.
        loader.onCreate();

        loadListener = new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
            @Override
            public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                // A null ad or a load error leaves loaded false and schedules nothing; the next
                // isReady() call starts a new load.
                if (mmFullScreenInterstitialAd != null) {
                    LogUtil.logDebug(getTag(), "interstitialAd load success.");

                    // An unshown cached ad is destroyed before the new one replaces it.
                    if (loaded && !fullScreenAd.isDestroyed()) {
                        fullScreenAd.onDestroy();
                    }
                    fullScreenAd = mmFullScreenInterstitialAd;
                    loaded = true;
                } else {
                    LogUtil.logDebug(getTag(), "interstitialAd load fail, no ad.");
                }
            }

            @Override
            public void onFullScreenInterstitialAdLoadError(MMAdError mmAdError) {
                LogUtil.logDebug(getTag(), "interstitialAd load fail, code=" + mmAdError.errorCode + ", msg=" + mmAdError.errorMessage);
            }
        };

        interactionListener = new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
            @Override
            public void onAdShown(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                LogUtil.logDebug(getTag(), "interstitialAd onAdShown");

                // Each increment of adsOnScreen here is matched by the decrement in
                // onAdClosed.
                AdFrequencyController.timerStarted = false;

                AdFrequencyController.adsOnScreen.getAndIncrement();

                // 显示了广告，更新次数和时间
                AdFrequencyController.updateSceneTime(true);

                // callback is called without a null check, so the constructor needs a non-null
                // callback.
                callback.onAdShow();

                AdReporter.getInstance().reportAdShow(activity, adType, placementId, null);
            }

            @Override
            public void onAdClicked(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                LogUtil.logDebug(getTag(), "interstitialAd onAdClicked");

                callback.onAdClick();

                AdReporter.getInstance().reportAdClick(activity, adType, placementId, null);
            }

            @Override
            public void onAdVideoSkipped(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                LogUtil.logDebug(getTag(), "interstitialAd onAdVideoSkipped");
            }

            @Override
            public void onAdVideoComplete(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                LogUtil.logDebug(getTag(), "interstitialAd onAdVideoComplete");

                callback.onVideoComplete();
            }

            @Override
            public void onAdRenderFail(MMFullScreenInterstitialAd mmFullScreenInterstitialAd, int i, String s) {
                LogUtil.logDebug(getTag(), "interstitialAd onAdRenderFail");

                // 未能展示广告
                AdFrequencyController.timerStarted = false;

                // A render failure leaves adsOnScreen and lastCloseTime untouched.
                AdFrequencyController.updateSceneTime(false);

                // This is the only show-end report in this class, and it marks a failure.
                AdReporter.getInstance().reportAdShowEnd(activity, adType, placementId, AdEnums.AdShowResult.fail, null);

                callback.onShowFailed();
            }

            @Override
            public void onAdClosed(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                LogUtil.logDebug(getTag(), "interstitialAd onAdClosed");

                // Destroys the ad that was shown; the next cached ad in fullScreenAd is untouched.
                if (shownAd != null && !shownAd.isDestroyed())
                    shownAd.onDestroy();

                // Balances the increment in onAdShown.
                AdFrequencyController.adsOnScreen.getAndDecrement();

                // 关闭广告，记录关闭时间
                AdFrequencyController.lastCloseTime = System.currentTimeMillis();
                AdFrequencyController.updateSceneTime(false);

                callback.onClosed();
            }
        };

        // Set last, after config, loader and both listeners exist, so the methods gated on ready
        // never find them null.
        ready = true;
    }

    private static String getTag() {
        return TAG;
    }
}
