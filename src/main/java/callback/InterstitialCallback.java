package callback;

/**
 * Hears a full-screen interstitial's events; every method does nothing unless overridden.
 */
public class InterstitialCallback {
    public void onAdShow() {
    }

    public void onAdClick() {
    }

    public void onVideoComplete() {
    }

    /**
     * The ad could not be shown.
     */
    public void onShowFailed() {
    }

    /**
     * The ad was closed.
     */
    public void onClosed() {
    }
}
