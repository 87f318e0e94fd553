package app.ads2;

import callback.RewardCallback;

/**
 * A rewarded video: whether one is ready, whether the last show earned the reward and was the
 * player's own, a reward listener, and a load and show lifecycle.
 */
public interface AdController {
    boolean isReady();
    void show(boolean userInitiated);
    void onVisibilityChanged(boolean visible);
    boolean wasUserInitiated();
    void showLoadingToast();
    void setListener(RewardCallback callback);
    boolean isRewarded();
    void load();
    void destroy();
}
