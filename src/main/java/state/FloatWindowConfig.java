package state;

/**
 * The float window's settings: the mode asked of the game service, and the state it answered
 * (LoginManager.refreshFloatWindowState maps the answer to 0, 1 or 2).
 */
public class FloatWindowConfig {
    public static int mode;
    public static volatile int state;
}
