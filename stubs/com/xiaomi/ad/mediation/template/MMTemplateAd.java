/*
 * Stand-in for the ad network's mediation SDK (a vendor AAR that no registry serves): one template ad,
 * rendered into the request's template container.
 */
package com.xiaomi.ad.mediation.template;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandInAd;

public class MMTemplateAd extends StandInAd {
    public interface TemplateAdInteractionListener {
        void onAdClicked();
        void onAdDismissed();
        void onAdLoaded();
        void onAdRenderFailed();
        void onAdShow();
        void onError(MMAdError error);
    }

    private final MMAdConfig config;

    public MMTemplateAd(MMAdConfig config) {
        this.config = config;
    }

    public void showAd(TemplateAdInteractionListener listener) {
        showIn(config.templateContainer, "template", listener::onAdClicked, listener::onAdDismissed);
        listener.onAdLoaded();
        listener.onAdShow();
    }
}
