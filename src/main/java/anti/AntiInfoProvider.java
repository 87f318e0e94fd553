package anti;

/** The anti-addiction session's state under the name the heartbeat reads it by. */
public class AntiInfoProvider extends AntiSession {
}
