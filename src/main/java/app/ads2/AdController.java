package app.ads2;

import callback.RewardCallback;

/**
 * Ad with ready, loaded and showing state, a reward listener, and a load and show lifecycle.
 */
public interface AdController {
    boolean isReady();
    void show2(boolean userInitiated);
    void onVisibilityChanged(boolean visible);
    boolean wasUserInitiated();
    void showLoadingToast();
    void setListener(RewardCallback callback);
    boolean isReady2();
    void load();
    void destroy();
}
