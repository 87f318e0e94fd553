package app.common;

/** What the login tasks tell the login page: the account's data, or how the login failed. */
public interface LoginCallback {
    /** A failure with its code: play-time limits, or the visitor's real-name check (8003) with the account's JSON as msg. */
    void onLoginFailed(int code, String msg);

    /** The account: JSON {uid, openId, openSession, accountType}. */
    void onLoginData(String data);

    void onAutoLoginFailed(String msg);

    void onLoginFailedCode(String msg, int code);

    void onLoginError(String msg);

    void onLoginErrorCode(String msg, int code);
}
