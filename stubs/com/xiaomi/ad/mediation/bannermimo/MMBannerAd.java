/*
 * Stand-in for the ad network's mediation SDK (a vendor AAR that no registry serves): one banner, shown
 * in the request's banner container.
 */
package com.xiaomi.ad.mediation.bannermimo;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.StandInAd;

public class MMBannerAd extends StandInAd {
    public interface AdBannerActionListener {
        void onAdClicked();
        void onAdShow();
        void onAdRenderFail(int code, String message);
        void onAdDismissed();
    }

    private final MMAdConfig config;

    public MMBannerAd(MMAdConfig config) {
        this.config = config;
    }

    public void show(AdBannerActionListener listener) {
        showIn(config.bannerContainer, "banner", listener::onAdClicked, listener::onAdDismissed);
        listener.onAdShow();
    }
}
