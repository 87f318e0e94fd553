package app.ads2;

/**
 * A loadable item with mute control and a showing-state query.
 */
public interface Pausable {
    void load();
    void setMuted(boolean muted);
    void destroy();
    boolean isShowing();
}
