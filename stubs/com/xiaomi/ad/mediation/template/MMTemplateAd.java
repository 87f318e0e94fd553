/*
 * Stand-in for the ad network's mediation SDK (a vendor AAR that no registry serves): one template ad,
 * rendered into the request's template container.
 */
package com.xiaomi.ad.mediation.template;

import android.view.View;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandInAd;

public class MMTemplateAd {
    public interface TemplateAdInteractionListener {
        void onAdClicked();
        void onAdDismissed();
        void onAdLoaded();
        void onAdRenderFailed();
        void onAdShow();
        void onError(MMAdError error);
    }

    private final MMAdConfig config;
    private View view;
    private boolean destroyed;

    public MMTemplateAd(MMAdConfig config) {
        this.config = config;
    }

    public void showAd(TemplateAdInteractionListener listener) {
        view = StandInAd.view(config.templateContainer.getContext(), "template", listener::onAdClicked, null, listener::onAdDismissed);
        config.templateContainer.addView(view);
        listener.onAdLoaded();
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
