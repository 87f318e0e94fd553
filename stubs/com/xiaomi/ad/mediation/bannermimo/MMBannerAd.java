/*
 * Stand-in for the ad network's mediation SDK (a vendor AAR that no registry serves): one banner, shown
 * in the request's banner container.
 */
package com.xiaomi.ad.mediation.bannermimo;

import android.view.View;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.StandInAd;

public class MMBannerAd {
    public interface AdBannerActionListener {
        void onAdClicked();
        void onAdShow();
        void onAdRenderFail(int code, String message);
        void onAdDismissed();
    }

    private final MMAdConfig config;
    private View view;
    private boolean destroyed;

    public MMBannerAd(MMAdConfig config) {
        this.config = config;
    }

    public void show(AdBannerActionListener listener) {
        view = StandInAd.view(config.bannerContainer.getContext(), "banner", listener::onAdClicked, null, listener::onAdDismissed);
        config.bannerContainer.addView(view);
        listener.onAdShow();
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void destroy() {
        destroyed = true;
        StandInAd.detach(view);
    }
}
