package com.ht.adsdk.ya;

import android.os.Bundle;
import android.os.Message;

import app.ads2.AppHost;
import app.ads2.DelayedSender;

import com.ht.adsdk.core.config.AdConfigLoader;
import com.ht.adsdk.core.config.AdFrequencyController;

/**
 * The game-facing API: the game asks for ads here and hears the outcome through AdsListener.
 */
public class Ads {
    public static AppHost host;
    public static DelayedSender sender;
    /**
     * The game's arguments of the rewarded video asked for last; the video shown for them keeps
     * them (RewardVideoLoader.shownArgs) and hands them back with its outcome.
     */
    public static String rewardArgs;

    public static void init(AppHost host, DelayedSender sender) {
        Ads.host = host;
        Ads.sender = sender;
    }

    /**
     * Shows a rewarded video for the player (or the loading toast when none is ready); the outcome
     * goes back through AdsListener with these arguments.
     */
    public static void showRewardVideo(String args) {
        rewardArgs = args;
        host.getRewardAd().show(true);
    }

    /**
     * Shows the slot that the scene config gives this scene, on the main thread (message 27), once
     * the seconds counted with no ad on screen since the start or the last scene reach the scene
     * cool-down; a scene that goes ahead starts the count again.
     */
    public static void triggerScene(String sceneId) {
        if (AdFrequencyController.sceneElapsedSeconds + (System.currentTimeMillis() - AdFrequencyController.sceneStartMillis) / 1000 < AdConfigLoader.unitConfig.getSceneCoolDownSecond()) {
            return;
        }
        AdFrequencyController.initSceneTiming();
        Message msg = new Message();
        Bundle extras = new Bundle();
        extras.putInt("adType", AdConfigLoader.unitConfig.getSceneConfig().optInt(sceneId));
        msg.setData(extras);
        msg.what = 27;
        sender.sendDelayed(msg, 0L);
    }
}
