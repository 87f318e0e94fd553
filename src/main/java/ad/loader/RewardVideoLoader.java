/*
 * Loads and shows rewarded video ads through the mediation SDK, reporting each show's outcome to
 * the game through AdsListener and to a RewardCallback. One ad is held at a time: load fills
 * rewardAd and sets loaded, and show moves it to shownAd, clears loaded and starts the next load
 * at once. The shown ad's interaction callbacks update the shared counters and times in
 * AdFrequencyController. They use rewarded to choose between the complete and failure reports.
 */
package ad.loader;

import ad.support.LogUtil;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import app.ads2.AdController;

import com.ht.adsdk.core.config.AdConfigLoader;
import com.ht.adsdk.core.config.AdFrequencyController;
import com.ht.adsdk.core.constants.AdEnums;
import com.ht.adsdk.ya.Ads;
import com.ht.adsdk.ya.AdsListener;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import ads.report.AdReporter;

import callback.RewardCallback;

/**
 * 小米激励视频
 */
public class RewardVideoLoader implements AdController {
    public Activity activity;
    public MMAdRewardVideo rewardVideo;
    public MMRewardVideoAd rewardAd, shownAd;
    public MMAdRewardVideo.RewardVideoAdListener rewardListener;
    public MMRewardVideoAd.RewardVideoAdInteractionListener interactionListener;
    public static final String TAG = "HT_AD_" + RewardVideoLoader.class.getSimpleName();
    public MMAdConfig adConfig;
    public String adUnitId;
    /**
     * enabled is true once setup completes, loaded is true while an unshown ad is held, rewarded
     * marks whether the current show earned the reward, and userInitiated and shownArgs (the
     * game's Ads.rewardArgs) belong to the ad shown last.
     */
    public boolean enabled, loaded, rewarded, userInitiated;
    public String shownArgs;
    public RewardCallback callback;

    public RewardVideoLoader(Activity activity, String adUnitId, RewardCallback callback) {
        this.activity = activity;
        this.adUnitId = adUnitId;
        this.callback = callback;
        initAd();
    }

    public final void initAd() {
        // Without a unit id no SDK objects are created and enabled stays false, so load, isReady,
        // isRewarded, show and destroy all return early.
        if (TextUtils.isEmpty(adUnitId)) {
            enabled = false;
            return;
        }

        adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.rewardCount = 1; // 固定传1

        // An orientation of 1 gives a tall 1080x1920 image and view size; any other value gives
        // 1920x1080.
        if (AdConfigLoader.unitConfig.getOrientation().equals(1)) {
            adConfig.imageWidth = 1080;
            adConfig.imageHeight = 1920;
            adConfig.viewWidth = 1080;
            adConfig.viewHeight = 1920;
        } else {
            adConfig.imageWidth = 1920;
            adConfig.imageHeight = 1080;
            adConfig.viewWidth = 1920;
            adConfig.viewHeight = 1080;
        }

        adConfig.setRewardVideoActivity(activity);
        rewardVideo = new MMAdRewardVideo(activity, adUnitId);
        rewardListener = new MMAdRewardVideo.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoadError(MMAdError mmAdError) {
                LogUtil.logDebug(TAG, "rewardAd load fail, code=" + mmAdError.errorCode + ", msg=" + mmAdError.errorMessage);
            }

            @Override
            public void onRewardVideoAdLoaded(MMRewardVideoAd mmRewardVideoAd) {
                // A null ad leaves loaded false, so the next isReady call starts another load.
                if (mmRewardVideoAd != null) {
                    LogUtil.logDebug(TAG, "rewardAd load success.");
                    rewardAd = mmRewardVideoAd;
                    loaded = true;
                } else {
                    LogUtil.logDebug(TAG, "rewardAd load fail, no ad.");
                }
            }
        };
        interactionListener = new MMRewardVideoAd.RewardVideoAdInteractionListener() {
            @Override
            public void onAdClicked(MMRewardVideoAd mmRewardVideoAd) {
                LogUtil.logDebug(TAG, "rewardAd onAdClicked");
                callback.onClicked();
            }

            @Override
            public void onAdClosed(MMRewardVideoAd mmRewardVideoAd) {
                LogUtil.logDebug(TAG, "rewardAd onAdClosed");
                // shownAd is destroyed but not cleared; show treats a destroyed shownAd as free,
                // so a new show can start.
                if (shownAd != null && !shownAd.isDestroyed()) {
                    shownAd.destroy();
                }
                // Undoes the increment made in onAdShown.
                AdFrequencyController.adsOnScreen.getAndDecrement();
                AdFrequencyController.lastCloseTime = System.currentTimeMillis();
                AdFrequencyController.updateSceneTime(false);
                // rewarded, set by onAdReward or onAdVideoComplete, picks the report. Shows the
                // user did not start report nothing to the game, but the callback hears of the
                // close either way.
                if (rewarded) {
                    if (userInitiated) {
                        AdsListener.showRewardVideoComplete(shownArgs);
                    }
                } else {
                    if (userInitiated) {
                        AdsListener.showRewardVideoFailure(shownArgs);
                    }
                }
                callback.onClosed();
            }

            @Override
            public void onAdError(MMRewardVideoAd mmRewardVideoAd, MMAdError mmAdError) {
                LogUtil.logDebug(TAG, "rewardAd onAdError");
                // Clears the timer flag set in show and any reward state for this show, which no
                // longer counts as on screen.
                AdFrequencyController.timerStarted = false;
                rewarded = false;
                shownAd = null;
                if (userInitiated) {
                    AdsListener.showRewardVideoFailure(shownArgs);
                }
                callback.onFailed();
                AdFrequencyController.updateSceneTime(false);
            }

            @Override
            public void onAdReward(MMRewardVideoAd mmRewardVideoAd, MMAdReward mmAdReward) {
                LogUtil.logDebug(TAG, "rewardAd onAdReward");
                // Reward and video completion set the same flag, so either one alone leads to the
                // complete report at close.
                if (!rewarded) {
                    rewarded = true;
                }
            }

            @Override
            public void onAdShown(MMRewardVideoAd mmRewardVideoAd) {
                LogUtil.logDebug(TAG, "rewardAd onAdShown");
                Toast.makeText(activity, "点击按钮安装完成领取奖励", Toast.LENGTH_SHORT).show();
                AdFrequencyController.adsOnScreen.getAndIncrement();
                AdFrequencyController.timerStarted = false;
                // Reset as each ad appears so a reward from the previous show cannot carry over;
                // until then isRewarded keeps returning the last show's result.
                rewarded = false;
                callback.onShown();
                AdFrequencyController.updateSceneTime(true);
                AdReporter.getInstance().reportAdShow(activity, AdEnums.AdType.REWARD_VIDEO, adUnitId, null);
            }

            @Override
            public void onAdVideoComplete(MMRewardVideoAd mmRewardVideoAd) {
                LogUtil.logDebug(TAG, "rewardAd onAdVideoComplete");
                if (!rewarded) {
                    rewarded = true;
                }
            }

            @Override
            public void onAdVideoSkipped(MMRewardVideoAd mmRewardVideoAd) {
                LogUtil.logDebug(TAG, "rewardAd onAdVideoSkipped");
            }
        };
        enabled = true;
    }

    @Override
    public void load() {
        if (!enabled) {
            return;
        }
        rewardVideo.load(adConfig, rewardListener);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
    }

    @Override
    public boolean wasUserInitiated() {
        return userInitiated;
    }

    @Override
    public void setListener(RewardCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean isReady() {
        if (!enabled) {
            return false;
        }
        // Asking for readiness while nothing is held starts a load and answers false; each such
        // call issues another load request.
        if (!loaded) {
            load();
            return false;
        }
        return true;
    }

    @Override
    public boolean isRewarded() {
        if (!enabled) {
            return false;
        }
        return rewarded;
    }

    @Override
    public void show(boolean userInitiated) {
        // An automatic show during review returns without any report, while a user request during
        // review continues to the checks below.
        if ((!userInitiated) && AdConfigLoader.reviewing) {
            return;
        }
        // No unit id, nothing loaded (the loading toast) or an ad still on screen: nothing shows,
        // the game's request is answered failure with its own arguments and the ad on screen keeps
        // its own.
        if (!enabled || !loaded || (shownAd != null && !shownAd.isDestroyed())) {
            if (enabled && !loaded) {
                showLoadingToast();
            }
            if (userInitiated) {
                AdsListener.showRewardVideoFailure(Ads.rewardArgs);
            }
            return;
        }
        // Saved here because the close and error callbacks fire later and report with these stored
        // values rather than reading Ads.rewardArgs again.
        this.userInitiated = userInitiated;
        shownArgs = Ads.rewardArgs;
        AdFrequencyController.timerStarted = true;
        rewardAd.setInteractionListener(interactionListener);
        shownAd = rewardAd;
        rewardAd.showAd(activity);
        // Cleared before the preload so that isReady and show do not reuse the ad just shown; it
        // becomes true again only when the next load succeeds.
        loaded = false;
        load();// 预加载下次播放的广告
    }

    @Override
    public void showLoadingToast() {
        Toast.makeText(activity, "广告加载中，请稍后", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void destroy() {
        activity = null;
        if (!enabled) {
            return;
        }
        // Only rewardAd is destroyed; after a show it is the same object as shownAd until a new
        // load replaces it.
        if (rewardAd != null && !rewardAd.isDestroyed()) {
            rewardAd.destroy();
        }
    }
}
