/*
 * Stand-in for the ad network's mediation SDK (a vendor AAR that no registry serves): loads banner
 * ads for one unit id.
 */
package com.xiaomi.ad.mediation.bannermimo;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandInAd;

import java.util.Collections;
import java.util.List;

public class MMAdBanner {
    public interface BannerAdListener {
        void onBannerAdLoaded(List<MMBannerAd> list);
        void onBannerAdLoadError(MMAdError error);
    }

    private final String unitId;

    public MMAdBanner(Context context, String unitId) {
        this.unitId = unitId;
    }

    public void load(MMAdConfig config, BannerAdListener listener) {
        StandInAd.answer(unitId, () -> listener.onBannerAdLoaded(Collections.singletonList(new MMBannerAd(config))), listener::onBannerAdLoadError);
    }
}
