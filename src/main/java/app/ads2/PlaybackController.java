package app.ads2;

/**
 * Playback control with stop, skip and seek, given in milliseconds.
 */
public interface PlaybackController {
    void dismiss();
    void refresh();
    boolean isLoaded();
    boolean isDismissed();
    void skip();
    void pause();
    void resume();
    void destroy();

    void seekTo(long positionMs);
}
