package app.ads2;

/**
 * Session lifecycle: init, start, pause, resume, destroy, and readiness query.
 */
public interface ManagedSession {
    boolean init();
    void start();
    void pause();
    void resume();
    void destroy();
    boolean isReady();
}
