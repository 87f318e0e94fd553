package app.callback;

/** The outcome of the real-name check. */
public interface RealNameCallback {
    void onSuccess();

    void onError();

    void onCancel();
}
