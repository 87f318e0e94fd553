package app.ads2;

/**
 * A native express ad: set-up and ready checks (a check with none held starts a load), show,
 * pause and resume, destroy, and the index of its view in the window.
 */
public interface MediaController {
    boolean isSetUp();
    void pause();
    void show();
    boolean isReady();
    void destroy();
    int getContainerIndex();

    void resume();
}
