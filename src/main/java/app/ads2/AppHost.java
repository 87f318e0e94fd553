package app.ads2;

import android.app.Activity;
import android.app.Application;

/**
 * Host-side access to the application and the ad objects, showing a slot and the exit dialog.
 */
public interface AppHost {

    Application getApplication();

    AdController getRewardAd();

    ManagedSession getBannerAd();

    boolean showSlot(Integer slotId);

    boolean showExitDialog(Activity activity);

    Displayable getSlotSender();
}
