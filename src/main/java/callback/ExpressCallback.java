package callback;

/**
 * Hears a native express ad's events; every method does nothing unless overridden.
 */
public class ExpressCallback {
    public void onAdShow() {
    }

    public void onAdClick() {
    }

    /**
     * The ad was closed.
     */
    public void onClosed() {
    }
}
