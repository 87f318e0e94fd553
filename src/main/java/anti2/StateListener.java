package anti2;

/**
 * Callback with three events: a login state change, a text message, and finish.
 */
public interface StateListener {

    void onStateChanged(boolean isLogin);

    void onMessage(String userInfo);

    void onFinish();

}
