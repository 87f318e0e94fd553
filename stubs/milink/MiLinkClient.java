/*
 * Stand-in for the SDK's pay channel to the platform's billing backend, which cannot be had here.
 * payAsync answers on the main thread, as the channel does: unpaid (onError with `error`, a
 * channel error) unless a test's own call has set `pays`, then paid (onSuccess with the order id).
 */
package milink;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import model.PayInfo;
import sdk.milink.LoginCallback;

public class MiLinkClient {
    public static volatile boolean pays;
    /** The channel's error code for an unpaid order. */
    public static volatile int error = -1;

    private static final MiLinkClient INSTANCE = new MiLinkClient();

    public static MiLinkClient getInstance() {
        return INSTANCE;
    }

    public void payAsync(Activity activity, PayInfo payInfo, LoginCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (pays) {
                callback.onSuccess(payInfo.getCpOrderId());
            } else {
                callback.onError(error, "order " + payInfo.getCpOrderId() + " not paid");
            }
        });
    }
}
