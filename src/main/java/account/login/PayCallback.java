package account.login;

/** The game's callback of a purchase: 0 paid, -18003 failed or not logged in, -18005 cancelled. */
public interface PayCallback {
    void onResult(int code);
}
