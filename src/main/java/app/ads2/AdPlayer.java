/*
 * Loaded ad that can be shown, paused, resumed and destroyed.
 */
package app.ads2;

public interface AdPlayer {
    void show();
    void destroy();

    void pause();
    void resume();

    boolean isLoaded();
}
