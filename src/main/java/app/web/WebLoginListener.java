package app.web;

/** The outcome of a web sign-in: its page loaded, the signed-in user's credentials, an error or a cancel. */
public interface WebLoginListener {
    void onWebFinish();

    void onWebError(String msg);

    void onWebCancel(String msg);

    void onWebSuccess(String sid, String security, String uid, String serviceToken);
}
