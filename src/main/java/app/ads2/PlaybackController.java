package app.ads2;

/**
 * The floating native ad: dismiss, reload, whether it is set up, pause and resume (which gate the
 * reload), destroy; refresh, isDismissed and seekTo (in milliseconds) do nothing.
 */
public interface PlaybackController {
    void dismiss();
    void refresh();
    boolean isLoaded();
    boolean isDismissed();
    void reload();
    void pause();
    void resume();
    void destroy();

    void seekTo(long positionMs);
}
