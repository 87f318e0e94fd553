/*
 * Routes a payment request down one of two paths and hands a result code to the caller's
 * PayCallback. pay chooses payWithLogin when the account adapter allows local pay, otherwise
 * startGamePay when the game service is ready, and throws when neither holds. payWithLogin checks
 * the stored session and the PayInfo, then calls MiLinkClient.payAsync, whose callback reports
 * events and passes a code to notifyResult; startGamePay runs the service call on a ThreadManager
 * executor and calls back from that thread. Both paths clear SdkManager's pay-processing flag
 * around delivery, and failures report event 154 through reportPayFailed, with -18003 as the usual
 * failure code.
 */
package account.login;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.xiaomi.gamecenter.sdk.SDKConnection;
import com.xiaomi.gamecenter.sdk.SdkAccountAdapter;
import com.xiaomi.gamecenter.sdk.SdkManager;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.utils.AccountType;
import com.xiaomi.gamecenter.sdk.utils.OSUtils;
import com.xiaomi.gamecenter.sdk.utils.ThreadUtils;

import app.util.AccountManager;
import common.Logger;
import report.Event;
import report.EventReporter;
import executor.ThreadManager;
import sdk.milink.LoginCallback;
import milink.MiLinkClient;
import model.AppInfo;
import model.PayInfo;
import account.LoginSession;
import stat.StatTracker;

public class PaymentHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Only reports the failure event; no callback is notified, so callers still have to deliver a
     * code.
     */
    public static void onPayFailed() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 326, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        reportPayFailed();
    }

    /**
     * Goes through dispatchResult, so the callback runs later on the executor rather than on the
     * caller's thread.
     */
    public static void notifyResult(int code, PayCallback payCallback) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), payCallback}, null, changeQuickRedirect, true, 325, new Class[]{Integer.TYPE, PayCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        dispatchResult(code, payCallback);
    }

    /**
     * The body runs on a ThreadManager executor thread, so payCallback is invoked from that
     * thread, not the UI thread.
     */
    public static void startGamePay(final Activity activity, final PayInfo payInfo, final PayCallback payCallback) {
        if (PatchProxy.proxy(new Object[]{activity, payInfo, payCallback}, null, changeQuickRedirect, true, 323, new Class[]{Activity.class, PayInfo.class, PayCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        ThreadManager.getInstance().getExecutor().execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 332, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                OSUtils.ROM rom = OSUtils.getRom();
                // An explicit connect is made only on ROMs other than the two named; on those two
                // it is skipped and the connection state check below decides.
                if (!"MIUI".equalsIgnoreCase(rom.name()) && !"ColorOS".equalsIgnoreCase(rom.name())) {
                    SDKConnection.connect(activity);
                }
                SdkManager sdkManager = SdkManager.getInstance();
                // Set just before each payCallback.onResult, so the catch block can tell whether
                // the callback already received a code.
                boolean answered = false;
                try {
                    if (payInfo.isValid()) {
                        if (SDKConnection.getConnectionState() == 0) {
                            int payCode = SDKConnection.getPayService().miUniPay(payInfo, sdkManager.getPayToken(), null);
                            sdkManager.setPayProcessing(false);
                            // -18008 is cleared from the pay state and handed to the caller as
                            // -18003: payCode -18008 leads to clearPayState, event 154, then
                            // onResult(-18003).
                            if (payCode == -18008) {
                                sdkManager.clearPayState();
                                onPayFailed();
                                answered = true;
                                payCallback.onResult(-18003);
                            } else if (!sdkManager.tryHandlePayResult(activity, payCode)) {
                                // Success reports events 153 and 3091 and refreshes VIP and member
                                // data before the callback; any other code reports 154 and is
                                // passed through unchanged, e.g. payCode -18004 reaches
                                // onResult(-18004).
                                if (payCode == 0) {
                                    EventReporter.report(new Event.EventBuilder().setId(153).setTag("EVENT_PAY").build());
                                    EventReporter.report(new Event.EventBuilder().setId(3091).setTag("EVENT_PAY").build());
                                    LoginManager.refreshVipAndMember(activity);
                                } else {
                                    onPayFailed();
                                }
                                answered = true;
                                payCallback.onResult(payCode);
                            }
                        } else {
                            // Any connection state other than 0 is treated as a failure and
                            // answered with -18003 without calling the pay service.
                            sdkManager.setPayProcessing(false);
                            onPayFailed();
                            answered = true;
                            payCallback.onResult(-18003);
                        }
                    } else {
                        // An invalid PayInfo never reaches the service; the caller gets -18003
                        // straight away.
                        sdkManager.setPayProcessing(false);
                        onPayFailed();
                        answered = true;
                        payCallback.onResult(-18003);
                    }
                } catch (Exception e) {
                    // A callback that throws has had its result; it is not told a failure too.
                    if (answered) {
                        return;
                    }
                    // An exception thrown before any callback, for example from the pay service,
                    // becomes -18003; the inner catch swallows anything thrown while reporting it.
                    try {
                        sdkManager.setPayProcessing(false);
                        onPayFailed();
                        payCallback.onResult(-18003);
                    } catch (Exception ignored) {
                    }
                } finally {
                    // Runs after every outcome, including the early return in the catch, so the
                    // flag is cleared even when the callback itself throws.
                    sdkManager.setPayProcessing(false);
                }
            }
        });
    }

    /**
     * Runs on the caller's thread and picks the path synchronously; local pay is checked first, so
     * it wins when both paths are available.
     */
    public static void pay(final Activity activity, final PayInfo payInfo, final PayCallback payCallback, final AppInfo appInfo) {
        if (PatchProxy.proxy(new Object[]{activity, payInfo, payCallback, appInfo}, null, changeQuickRedirect, true, 320, new Class[]{Activity.class, PayInfo.class, PayCallback.class, AppInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        SdkAccountAdapter accountAdapter = SdkManager.getInstance().getAccountAdapter();
        EventReporter.report(new Event.EventBuilder().setId(152).setTag("EVENT_PAY").build());
        // payInfo is dereferenced here, so a null PayInfo throws NullPointerException before any
        // path is chosen.
        Logger.debug(Logger.TAG, "购买信息buyInfo = " + payInfo.toString());
        if (accountAdapter.isLocalPayEnabled()) {
            EventReporter.report(new Event.EventBuilder().setId(3078).setTag("EVENT_PAY").build());
            Logger.debug(Logger.TAG, "开始使用本地支付");
            payWithLogin(activity, payInfo, payCallback, appInfo);
            return;
        }
        if (accountAdapter.isGameCenterReady()) {
            Logger.debug(Logger.TAG, "开始使用游戏服务支付");
            EventReporter.report(new Event.EventBuilder().setId(3079).setTag("EVENT_PAY").build());
            startGamePay(activity, payInfo, payCallback);
            return;
        }
        // When neither path is available, the caller gets this exception and payCallback is never
        // called.
        throw new IllegalStateException("Please call MiCommplatform.Init () in application onCreate() and the MiappInfo parameter can not be null");
    }

    public static void reportPayFailed() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 324, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        EventReporter.report(new Event.EventBuilder().setId(154).setTag("EVENT_PAY").build());
    }

    public static void dispatchResult(final int code, final PayCallback payCallback) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), payCallback}, null, changeQuickRedirect, true, 322, new Class[]{Integer.TYPE, PayCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Delivery is always posted to the executor, so even an immediate failure reaches the
        // callback asynchronously.
        ThreadManager.getInstance().getExecutor().execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 331, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // The flag is cleared before the callback runs, so code inside the callback sees
                // no payment in progress.
                SdkManager.getInstance().setPayProcessing(false);
                payCallback.onResult(code);
            }
        });
    }

    /**
     * Called only from pay when local pay is enabled; every early exit still answers payCallback
     * through dispatchResult.
     */
    public static void payWithLogin(final Activity activity, final PayInfo payInfo, final PayCallback payCallback, AppInfo appInfo) {
        if (PatchProxy.proxy(new Object[]{activity, payInfo, payCallback, appInfo}, null, changeQuickRedirect, true, 321, new Class[]{Activity.class, PayInfo.class, PayCallback.class, AppInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        final String accountName = appInfo.getAccountName();
        // Any one of four conditions counts as not logged in: an empty account name, no stored
        // session for it, no session in SdkManager.sessionHolder, or the SDK not being ready.
        if (TextUtils.isEmpty(accountName) || LoginSession.loadSessionByAccount(accountName) == null || SdkManager.sessionHolder.getSession() == null || !SdkManager.sdkReady) {
            activity.runOnUiThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 327, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    Toast.makeText(activity, "请先登录", Toast.LENGTH_SHORT).show();
                }
            });
            // Stored data for the account is cleared only when no session was found for it; the
            // other three failures leave it in place.
            if (LoginSession.loadSessionByAccount(accountName) == null) {
                LoginSession.clearByAccount(accountName);
            }
            Logger.debug(Logger.TAG, "未登录，返回支付失败");
            dispatchResult(-18003, payCallback);
            return;
        }
        // Unlike the not-logged-in path, this failure also reports event 154.
        if (!payInfo.isValid()) {
            reportPayFailed();
            Toast.makeText(activity, "参数无效", Toast.LENGTH_SHORT).show();
            Logger.debug(Logger.TAG, "参数无效，返回支付失败");
            dispatchResult(-18003, payCallback);
            return;
        }
        // The "pay" track is ended in both onError and onSuccess, so every payAsync outcome closes
        // it.
        StatTracker.startTrack("pay");
        MiLinkClient.getInstance().payAsync(activity, payInfo, new LoginCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Static helper so the lambda in onSuccess can run the VIP and member refresh for the
            // given activity.
            public static void refreshAfterPay(Activity activity2) {
                if (PatchProxy.proxy(new Object[]{activity2}, null, changeQuickRedirect, true, 330, new Class[]{Activity.class}, Void.TYPE).isSupported) {
                    return;
                }
                LoginManager.refreshVipAndMember(activity2);
            }

            @Override
            public void onError(int code, String message) {
                if (PatchProxy.proxy(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 329, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                StatTracker.endTrack("pay");
                Logger.info(Logger.TAG, "支付失败 Payment Code:" + code + ",ErrMsg:" + message);
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                PaymentHelper.onPayFailed();
                // Server codes 713 and 606 map to -18005 and every other code maps to -18003; e.g.
                // 606 becomes -18005 and 500 becomes -18003.
                PaymentHelper.notifyResult((code == 713 || code == 606) ? -18005 : -18003, payCallback);
            }

            @Override
            public void onSuccess(String orderId) {
                if (PatchProxy.proxy(new Object[]{orderId}, this, changeQuickRedirect, false, 328, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                StatTracker.endTrack("pay");
                Logger.info(Logger.TAG, "支付成功 cpOrderId = " + orderId);
                // When the account type is known, its ordinal is attached to event 153 as the
                // parameter; when it is null, the event goes out without one.
                AccountType accountType = AccountManager.getInstance().getAccountType(accountName);
                EventReporter.report((accountType != null ? new Event.EventBuilder().setId(153).setTag("EVENT_PAY").setParam(String.valueOf(accountType.ordinal())) : new Event.EventBuilder().setId(153).setTag("EVENT_PAY")).build());
                // The refresh is submitted to the IO executor and not awaited, so notifyResult(0)
                // can reach the caller before the refresh finishes.
                ThreadUtils.getIoExecutor().submit(() -> {
                    refreshAfterPay(activity);
                });
                EventReporter.report(new Event.EventBuilder().setId(3090).setTag("EVENT_PAY").build());
                PaymentHelper.notifyResult(0, payCallback);
            }
        });
    }
}
