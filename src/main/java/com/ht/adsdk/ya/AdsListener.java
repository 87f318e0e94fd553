package com.ht.adsdk.ya;

import common.Logger;

/**
 * Hands the outcome of a rewarded video the game asked for back to the game. The game engine is
 * the host and is not part of this program, so the outcome is logged.
 */
public class AdsListener {
    public static final String TAG = "HT_AD_AdsListener";

    public static void showRewardVideoComplete(String args) {
        Logger.info(TAG, "showRewardVideoComplete " + args);
    }

    public static void showRewardVideoFailure(String args) {
        Logger.info(TAG, "showRewardVideoFailure " + args);
    }
}
