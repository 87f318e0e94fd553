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

    boolean showSlot(Integer slotId);

    boolean showExitDialog(Activity activity);

    Displayable getSlotSender();
}
