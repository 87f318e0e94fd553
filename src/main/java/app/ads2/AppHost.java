package app.ads2;

import android.app.Activity;
import android.app.Application;

/**
 * Host-side access to the application, the ad objects and the slot checks.
 */
public interface AppHost {

    Application getApplication();

    AdController getRewardAd();

    ManagedSession getBannerAd();

    boolean isSlotAllowed(Integer slotId);

    boolean canShowAd(Activity activity);

    Displayable getSlotSender();
}
