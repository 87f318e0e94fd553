/*
 * Stand-in for the ad network's mediation SDK (a vendor AAR that no registry serves): a splash ad for
 * one unit id. load() answers on the main thread: with an empty unit id onSplashLoadFailed,
 * otherwise the ad goes into the container and onAdShow follows; a tap on its body gives
 * onAdClicked; its close control gives onAdSkip; it is taken away with onAdDismissed, last, after
 * the close control or after 5 seconds.
 */
package com.xiaomi.ad.mediation.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandInAd;

public class MMAdSplash {
    public interface SplashAdListener {
        void onAdShow();
        void onAdClicked();
        void onAdSkip();
        void onAdDismissed();
        void onSplashLoadFailed(MMAdError error);
    }

    private final String unitId;

    public MMAdSplash(Context context, String unitId) {
        this.unitId = unitId;
    }

    public void load(ViewGroup container, SplashAdListener listener) {
        StandInAd.answer(unitId, () -> {
            View view = StandInAd.view(container.getContext(), "splash", listener::onAdClicked, null, () -> {
                listener.onAdSkip();
                listener.onAdDismissed();
            });
            container.addView(view);
            listener.onAdShow();
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (view.getParent() != null) {
                    StandInAd.detach(view);
                    listener.onAdDismissed();
                }
            }, 5000L);
        }, listener::onSplashLoadFailed);
    }
}
