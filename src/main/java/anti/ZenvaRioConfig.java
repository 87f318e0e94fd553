package anti;

/**
 * Anti-addiction switches: enabled turns on the visitor notice for an unverified user, and
 * antiStateChanged records that the game service's anti-addiction state changed during play.
 */
public class ZenvaRioConfig {
    public static volatile boolean enabled;
    public static volatile boolean antiStateChanged;
}
