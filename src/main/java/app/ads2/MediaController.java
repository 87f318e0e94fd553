package app.ads2;

/**
 * Media playback with pause, play, resume, a completion check and a position query.
 */
public interface MediaController {
    boolean isPlaying();
    void pause();
    void play();
    boolean isCompleted();
    void destroy();
    int getPosition();

    void resume();
}
