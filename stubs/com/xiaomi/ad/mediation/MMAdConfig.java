/*
 * Stand-in for the ad network's mediation SDK (a vendor AAR that no registry serves): the request
 * settings of one ad unit. The stand-in draws banners and templates into the given containers and
 * full-screen ads over the activity that their show call gets.
 */
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.view.ViewGroup;

public class MMAdConfig {
    public enum Orientation { ORIENTATION_VERTICAL, ORIENTATION_HORIZONTAL }

    public boolean supportDeeplink;
    public int imageWidth, imageHeight, viewWidth, viewHeight, rewardCount;
    public Orientation interstitialOrientation = Orientation.ORIENTATION_VERTICAL;
    public ViewGroup bannerContainer, templateContainer;

    public void setBannerContainer(ViewGroup container) {
        bannerContainer = container;
    }

    public void setTemplateContainer(ViewGroup container) {
        templateContainer = container;
    }

    public void setBannerActivity(Activity activity) {
    }

    public void setInsertActivity(Activity activity) {
    }

    public void setRewardVideoActivity(Activity activity) {
    }
}
