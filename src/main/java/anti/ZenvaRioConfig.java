package anti;

/**
 * Anti-addiction switches: enabled is on while the session's user is a minor or a visitor (it also
 * turns on the visitor notice for an unverified user), and antiStateChanged records that the game
 * service's anti-addiction state changed during play. CONFIG_VALUE is the reminder dialog's theme
 * (0: the app's own).
 */
public class ZenvaRioConfig {
    public static final int CONFIG_VALUE = 0;
    public static volatile boolean enabled;
    public static volatile boolean antiStateChanged;
}
