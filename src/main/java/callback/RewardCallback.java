package callback;

/**
 * Hears a rewarded video's events; every method does nothing unless overridden.
 */
public class RewardCallback {
    public void onShown() {
    }

    public void onClicked() {
    }

    public void onFailed() {
    }

    public void onClosed() {
    }
}
