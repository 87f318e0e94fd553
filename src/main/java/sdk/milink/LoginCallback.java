package sdk.milink;

/** The SDK pay channel's answer to a purchase: the paid order's id, or the channel's error. */
public interface LoginCallback {
    void onSuccess(String orderId);

    void onError(int code, String message);
}
