/*
 * Stand-in for the ad network's mediation SDK (a vendor AAR that no registry serves): one rewarded
 * video, shown over the activity. The reward comes only when the viewer watches to the end.
 */
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandInAd;

public class MMRewardVideoAd extends StandInAd {
    public interface RewardVideoAdInteractionListener {
        void onAdShown(MMRewardVideoAd ad);
        void onAdClicked(MMRewardVideoAd ad);
        void onAdClosed(MMRewardVideoAd ad);
        void onAdError(MMRewardVideoAd ad, MMAdError error);
        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);
        void onAdVideoComplete(MMRewardVideoAd ad);
        void onAdVideoSkipped(MMRewardVideoAd ad);
    }

    private RewardVideoAdInteractionListener listener;
    private boolean watched;

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        shown = view(activity, "rewarded video", () -> listener.onAdClicked(this), () -> {
            watched = true;
            listener.onAdReward(this, new MMAdReward());
            listener.onAdVideoComplete(this);
        }, () -> {
            if (!watched) {
                listener.onAdVideoSkipped(this);
            }
            listener.onAdClosed(this);
        });
        fullScreen(activity, shown);
        listener.onAdShown(this);
    }
}
