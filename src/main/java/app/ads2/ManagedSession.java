package app.ads2;

/**
 * A banner: set up once (init), request, show and hide, destroy, and whether it is set up.
 */
public interface ManagedSession {
    boolean init();
    void request();
    void show();
    void hide();
    void destroy();
    boolean isReady();
}
