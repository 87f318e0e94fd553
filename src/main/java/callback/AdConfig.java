package callback;

import android.app.Activity;

/**
 * The game's hooks for the main activity coming into and going out of view; the game overrides
 * them (AdApplication.createAdConfig), and by default they do nothing.
 */
public class AdConfig {
    public void onShown(Activity activity) {
    }

    public void onHidden(Activity activity) {
    }
}
