package app.ads2;

/**
 * Playback control with stop, skip and seek, given in milliseconds.
 */
public interface PlaybackController {
    void stop();
    void play();
    boolean isPlaying();
    boolean isCompleted();
    void skip();
    void pause();
    void resume();
    void destroy();

    void seekTo(long positionMs);
}
