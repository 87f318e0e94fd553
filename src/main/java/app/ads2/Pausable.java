package app.ads2;

/**
 * An interstitial: shows the ad it holds, preloads the next, and answers whether one is ready
 * (a check with none held starts a load).
 */
public interface Pausable {
    void show();
    void preload(boolean unused);
    void destroy();
    boolean isReady();
}
