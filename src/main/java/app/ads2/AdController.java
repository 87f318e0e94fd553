package app.ads2;

import app.reward.RewardCallback;

/**
 * Ad with ready, loaded and showing state, a reward listener, and a load and show lifecycle.
 */
public interface AdController {
    boolean isReady();
    void setShowing(boolean show);
    void setVisible(boolean show);
    boolean isShowing();
    void show();
    void setListener(RewardCallback callback);
    boolean isLoaded();
    void load();
    void destroy();
}
