/*
 * Runs the SDK login by one of two routes, chosen by the account adapter. One route opens a local
 * account page from a pool thread and waits for it. The other binds and connects to a game service
 * and asks it for a login result. Both routes clear the shared login state first: LoginStore, the
 * account store and SdkContext.loggedIn. Both set that state again on success and answer the
 * caller's LoginCallback on a worker thread. A successful service login also starts a background
 * refresh of level and membership info, followed by a verification request, and updates the
 * float-window state. Each method first offers its call to PatchProxy and returns at once when the
 * proxy reports it as supported, passing back the proxy's result where the method has one.
 */
package account.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.RemoteException;
import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.SDKConnection;
import com.xiaomi.gamecenter.sdk.SdkAccountAdapter;
import com.xiaomi.gamecenter.sdk.SdkContext;
import com.xiaomi.gamecenter.sdk.entry.LoginType;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor;
import com.xiaomi.gamecenter.sdk.ui.ActivityRouter;
import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.FloatWindow;
import com.xiaomi.gamecenter.sdk.utils.OSUtils;
import com.xiaomi.gamecenter.sdk.utils.ThreadPool;

import org.json.JSONException;
import org.json.JSONObject;

import app.login.core.LoginSession;
import app.login.core.VipInfoFetcher;
import app.login.core.VipLevelFetcher;
import app.model.parcel.ParcelInfo;
import app.notice.ButtonInfo;
import util.AppUtils;

import anti.ZenvaRioConfig;
import anti.AntiManager;
import anti.AntiNotifier;

import report.Event;
import report.EventReporter;

import account.LoginAccount;
import entity.LoginResult;
import entity.MemberInfo;
import entity.UserLevelInfo;
import entity.UserVipState;

import auth.AuthTask;
import auth.AuthTaskStats;

import member.MemberNotifier;

import state.FloatWindowConfig;
import state.LoginStore;

import common.Logger;

import verify.LoginRequest;

/**
 * manage launch login process here
 *
 */
public class LoginManager {
    /**
     * Passed to every PatchProxy.proxy call made by the static methods; the nested runnables and
     * the listener each declare their own field of this name for their calls.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set afresh by startLogin and sent to the local account page as "uploadindex". A call to
     * startLocalOAuthLogin that does not come through startLogin sends whatever value was last
     * set, which is null if startLogin never ran.
     */
    public static String uploadIndex;

    /**
     * Asks the connected service to apply FloatWindowConfig.mode and maps its reply onto
     * FloatWindowConfig.state. A reply of 0 gives 0; 1, 2 or 5 give 2; 3 or 4 give 1; any other
     * reply leaves the state as it was. Any exception, including one from connecting, is swallowed
     * and also leaves the state unchanged.
     */
    public static void refreshFloatWindowState() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 264, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            int i = 0;
            switch (SDKConnection.connectService(true).setFloatWindowShow(SdkContext.appInfo.getAppId(), SdkContext.getInstance().getClientId(), FloatWindowConfig.mode)) {
                case 0:
                    break;
                case 1:
                case 2:
                case 5:
                    i = 2;
                    break;
                case 3:
                case 4:
                    // These cases return directly, so the assignment after the switch does not
                    // overwrite the 1 with i.
                    FloatWindowConfig.state = 1;
                    return;
                default:
                    return;
            }
            FloatWindowConfig.state = i;
        } catch (Throwable th) {
        }
    }

    /**
     * Starts a fresh attempt by taking a new upload index and reporting event 1, ignoring any
     * failure to report. It then clears the previous login state and account, and only then picks
     * a route. The local route is tried first, so it wins if the adapter reports both. If the
     * adapter reports neither, no route runs and the callback is never called. The local route
     * does not use loginType, accountType or startTime.
     */
    public static void startLogin(final Activity activity, final LoginCallback loginCallback, final LoginType loginType, final String accountType, final long startTime) {
        if (PatchProxy.proxy(new Object[]{activity, loginCallback, loginType, accountType, new Long(startTime)}, null, changeQuickRedirect, true, 261, new Class[]{Activity.class, LoginCallback.class, LoginType.class, String.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        uploadIndex = AppUtils.newUploadIndex();
        try {
            EventReporter.report(new Event.EventBuilder().code(1).build());
        } catch (Exception e) {
        }
        SdkAccountAdapter accountAdapter = SdkContext.getInstance().getAccountAdapter();
        // The old state and account are cleared before either route starts, so nothing from a
        // previous user stays visible while the new login runs.
        LoginStore.getInstance().reset();
        SdkContext.getInstance().getAccountStore().setAccount(null);

        if (accountAdapter.isLocalLogin()) {
            Logger.warn("执行本地登录");
            startLocalOAuthLogin(activity, false, loginCallback);
        } else if (accountAdapter.isServiceLogin()) {
            Logger.warn("执行游戏服务登录");
            loginByService(activity, loginCallback, loginType, accountType, startTime);
        }
    }

    /**
     * Opens the local account page from a pool thread and blocks that thread until the page
     * answers. The callback therefore runs on the worker thread. isLogout reaches the page as "islogout".
     */
    public static void startLocalOAuthLogin(final Activity activity, final boolean isLogout, final LoginCallback loginCallback) {
        if (PatchProxy.proxy(new Object[]{activity, new Byte(isLogout ? (byte) 1 : (byte) 0), loginCallback}, null, changeQuickRedirect, true, 266, new Class[]{Activity.class, Boolean.TYPE, LoginCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        Logger.trace(Logger.tag, "LocalOAuthLogin_Begin");
        // This event is reported on the caller's thread, before the task is submitted; everything
        // after it runs on a pool thread.
        EventReporter.report(new Event.EventBuilder().code(2044).build());
        ThreadPool.getExecutor().submit(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 272, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Cleared before the page opens, so loggedIn stays false for the whole time the
                // page is shown.
                SdkContext.loggedIn = false;
                // This array is the monitor shared between this thread and the page listener; its
                // one value is set once the page has answered.
                final boolean[] pageAnswered = new boolean[1];
                // The same action object carries the request extras out and, once the listener
                // copies the page's reply into it, holds the account, accountType, uid and
                // errorCode that are read after the wait.
                ActionTransfor.Action action = new ActionTransfor.Action();
                action.bundle.putBoolean("islogout", isLogout);
                action.bundle.putString("uploadindex", LoginManager.uploadIndex);
                Logger.log("MiGameSDK", "open_login_account_page");
                AuthTaskStats.start(AuthTask.LOCAL_OAUTH);

                ActivityRouter.openPage(activity, AuthTask.LOCAL_OAUTH, action, new ActionTransfor.ActionListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void onAction(ActionTransfor.Action result) {
                        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 273, new Class[]{ActionTransfor.Action.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // The copy is made before the flag is set under the lock. Because of that
                        // order, the waiting thread sees the copied fields once it wakes.
                        action.copyFrom(result);

                        synchronized (pageAnswered) {
                            pageAnswered[0] = true;
                            pageAnswered.notifyAll();
                        }
                    }
                }, true);
                // block until the account page reports its result, unless it already has
                synchronized (pageAnswered) {
                    // If the wait throws, including on interrupt, the exception is swallowed and
                    // the code goes on with whatever the action holds at that moment.
                    try {
                        while (!pageAnswered[0]) {
                            pageAnswered.wait();
                        }
                    } catch (Exception e) {
                    }
                }

                AuthTaskStats.finish(AuthTask.LOCAL_OAUTH);
                // Missing keys come back as null for the account and 0 for accountType and uid,
                // because those are the Bundle getter defaults.
                LoginAccount account = action.bundle.getParcelable("account");
                int accountType = action.bundle.getInt("accountType");
                long uid = action.bundle.getLong("uid");
                Logger.log("MiGameSDK", "end_login_account_page_info=" + account + "|accountType=" + accountType + "|errcode=" + action.errorCode);
                // When there is no account, codes -15, -16 and -17 stop the logging-in flag and
                // show the fallback login with "wechat", "weibo" or null. Each of them returns
                // before the callback, so in those three cases the caller is never answered. Any
                // other code without an account reports 2047 and falls through.
                if (account == null) {
                    if (action.errorCode == -15) {
                        SdkContext.getInstance().setLoggingIn(false);
                        SdkContext.getInstance().showFallbackLogin(activity, SdkContext.sdkListener, "wechat");
                        return;
                    } else if (action.errorCode == -16) {
                        SdkContext.getInstance().setLoggingIn(false);
                        SdkContext.getInstance().showFallbackLogin(activity, SdkContext.sdkListener, "weibo");
                        return;
                    } else if (action.errorCode == -17) {
                        SdkContext.getInstance().setLoggingIn(false);
                        SdkContext.getInstance().showFallbackLogin(activity, SdkContext.sdkListener, (String) null);
                        return;
                    }
                    EventReporter.report(new Event.EventBuilder().code(2047).build());
                } else if (action.errorCode == 0) {
                    Logger.log("MiGameSDK", "pkgName:" + activity.getPackageName() + "," + "code:" + action.errorCode);
                    EventReporter.report(new Event.EventBuilder().code(20).data(String.valueOf(accountType)).param(String.valueOf(uid)).build());
                    EventReporter.report(new Event.EventBuilder().code(2045).build());
                    EventReporter.report(new Event.EventBuilder().code(2100).build());
                    SdkContext.getInstance().getAccountStore().setAccount(account);

                    LoginStore.getInstance().setState(null);
                    SdkContext.loggedIn = true;
                    FloatWindow.getInstance().show();
                } else if (action.errorCode == -12) {
                    EventReporter.report(new Event.EventBuilder().code(10).build());
                } else {
                    EventReporter.report(new Event.EventBuilder().code(2046).build());
                }

                SdkContext.getInstance().setLoggingIn(false);
                // loggedIn here depends only on whether an account came back, not on the code. For
                // example, an account with errorCode -12 still ends with loggedIn true, although
                // it was not stored.
                if (account == null) {
                    SdkContext.loggedIn = false;
                    Logger.log("MIO-LoginInfo", "Login_failed:MiAccountInfo_is_null");
                } else {
                    SdkContext.loggedIn = true;
                    Logger.log("MIO-LoginInfo", "Login_success");
                }
                // Runs on the pool thread, with the page's code and an account that may be null.
                loginCallback.onResult(action.errorCode, account);
            }
        });
    }

    /**
     * Reads the current user's id and token, fetches the level info and then the membership info,
     * and stores both in one UserVipState, either of which may be null. The two fetches run one
     * after the other on the calling thread. The result is stored and MemberNotifier fired only if
     * the id still equals getCurrentFuid afterwards, so a user change during the fetches drops the
     * results. Any exception is logged and swallowed.
     */
    public static void refreshVipAndMember(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 262, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        Logger.debug("start refreshVipAndMember");
        try {
            String levelMessage;
            long uuid;
            String serviceToken;
            boolean serviceLogin = SdkContext.getInstance().getAccountAdapter().isServiceLogin();
            if (!serviceLogin) {
                LoginSession session = LoginSession.restoreForUser(SdkContext.appInfo.getAppId());
                serviceToken = session.getServiceToken();
                uuid = session.getUuid();
            } else {
                ParcelInfo props = LoginStore.getInstance().getProps();
                // Missing props clear the stored VIP state and end the refresh without fetching
                // anything.
                if (props == null) {
                    Logger.warn("no milinkAccountProps found");
                    LoginStore.getInstance().setState(null);
                    return;
                }
                // For service login, the props' title is used as the token and its timestamp as
                // the user id. This is the same timestamp that getCurrentFuid returns, which makes
                // the comparison below meaningful.
                serviceToken = props.getTitle();
                uuid = props.getTimestamp();
            }

            UserLevelInfo levelInfo = VipLevelFetcher.fetchVipLevel(context, uuid, serviceToken);
            if (levelInfo != null) {
                levelMessage = "userLevelInfo:" + levelInfo.toString();
            } else {
                levelMessage = "userLevelInfo is null";
            }
            Logger.info(levelMessage);
            MemberInfo memberInfo = VipInfoFetcher.fetchVipInfo(context, uuid, serviceToken);
            Logger.info(memberInfo != null ? "memInfo:" + memberInfo.toString() : "memInfo is null");
            Logger.warn("end refreshVipAndMember request");
            // getCurrentFuid reads the id again from the same source. If the props vanished in the
            // meantime, it returns -1 and clears the state, so the ids differ and nothing is
            // stored.
            if (uuid != getCurrentFuid()) {
                Logger.warn("user changed, ignore");
            } else {
                LoginStore.getInstance().setState(new UserVipState(uuid, serviceLogin, levelInfo, memberInfo));
                MemberNotifier.getInstance().notifyChanged();
            }
        } catch (Exception e) {
            Logger.warn("refreshVipAndMember error " + e.getMessage());
        }
    }

    /**
     * Returns at once when AppInfo.getVersionCode(context) is 7600000 or more. Otherwise it needs
     * stored props with a positive timestamp, and sends a LoginRequest carrying the timestamp, the
     * account's token and its secret. The request runs synchronously on the caller's thread;
     * loginByService calls this method from a pool task, after refreshVipAndMember.
     */
    public static void checkAccountVerification(Context context, LoginAccount loginAccount) {
        if (PatchProxy.proxy(new Object[]{context, loginAccount}, null, changeQuickRedirect, true, 263, new Class[]{Context.class, LoginAccount.class}, Void.TYPE).isSupported || AppInfo.getVersionCode(context) >= 7600000) {
            return;
        }
        ParcelInfo props = LoginStore.getInstance().getProps();
        if (props == null) {
            Logger.warn("no milinkAccountProps found");
            LoginStore.getInstance().setState(null);
            return;
        }
        long timestamp = props.getTimestamp();
        // A timestamp of 0 or below means no request is sent.
        if (timestamp <= 0) {
            Logger.warn("no serviceToken found in service");
            return;
        }
        String reply = new LoginRequest(context, "login", SdkContext.appInfo.getAppId(), String.valueOf(timestamp), String.valueOf(loginAccount.getToken()), loginAccount.getSecret()).execute();
        Logger.debug(reply);
        // These defaults stand when the reply is null or empty: errorCode -1 is not positive, so
        // nothing is shown. A reply that is not valid JSON returns without showing anything.
        int errorCode = -1;
        boolean isAdult = false;
        String pi = "";
        if (!TextUtils.isEmpty(reply)) {
            try {
                JSONObject json = new JSONObject(reply);

                // optInt gives 0 when the key is missing, which also skips the notice; optString
                // gives an empty string when "pi" is missing.
                errorCode = json.optInt("errorCode");
                isAdult = json.optBoolean("isAdult");
                pi = json.optString("pi");
                Logger.error("verify errcode=====", String.valueOf(errorCode));
            } catch (JSONException e) {
                return;
            }
        }
        // Only positive codes act. The notice comes first, with its flag true for 404. Then at
        // most one dialog is shown: adult takes precedence over 407, and 407 over 404, which only
        // counts when ZenvaRioConfig.enabled is set. The notice is cleared afterwards in
        // every case.
        if (errorCode > 0) {
            AntiNotifier.showNotice(new ButtonInfo(SdkContext.appInfo.getAppId(), context.getPackageName(), errorCode == 404, false));
            // The dialog's data is built from the same timestamp, token and secret as the request,
            // with the reply's pi set as its token.
            app.notice.AppInfo appInfo = new app.notice.AppInfo(String.valueOf(timestamp), String.valueOf(loginAccount.getToken()), loginAccount.getSecret());

            appInfo.setToken(pi);
            if (isAdult) {
                appInfo.setAdult(true);
                AntiNotifier.showDialog(appInfo);
            } else if (errorCode == 407) {
                appInfo.setAdult(false);
                AntiNotifier.showDialog(appInfo);
            } else if (errorCode == 404 && ZenvaRioConfig.enabled) {
                appInfo.setVisitor(true);
                AntiNotifier.showDialog(appInfo);
            }
            AntiNotifier.clearNotice(context.getPackageName());
        }
    }

    /**
     * Returns the id of the current user. For non-service login this is the restored session's
     * uuid. For service login it is the props' timestamp, or -1 with the VIP state cleared when
     * there are no props. Unlike getCurrentAccountFuid, exceptions propagate to the caller.
     */
    public static long getCurrentFuid() {
        boolean serviceLogin;
        long uuid;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 265, new Class[0], Long.TYPE);
        if (result.isSupported) {
            return (Long) result.result;
        }
        long noFuid = -1;
        if (!SdkContext.getInstance().getAccountAdapter().isServiceLogin()) {
            serviceLogin = false;
        } else {
            serviceLogin = true;
        }
        if (!serviceLogin) {
            return LoginSession.restoreForUser(SdkContext.appInfo.getAppId()).getUuid();
        }
        if (serviceLogin) {
            ParcelInfo props = LoginStore.getInstance().getProps();
            if (props == null) {
                Logger.warn("no milinkAccountProps found");
                LoginStore.getInstance().setState(null);
                return noFuid;
            }
            uuid = props.getTimestamp();
        } else {
            uuid = noFuid;
        }
        return uuid;
    }

    /**
     * Returns an empty string for a null result or a result without an account; otherwise returns
     * the account's token, which may itself be null.
     */
    public static String extractLoginToken(LoginResult loginResult) {
        String token;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{loginResult}, null, changeQuickRedirect, true, 268, new Class[]{LoginResult.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (loginResult == null || loginResult.getAccount() == null) {
            token = "";
        } else {
            token = loginResult.getAccount().getToken();
        }

        return token;
    }

    /**
     * Delegates to extractLoginToken. Both methods are offered to PatchProxy separately, so either
     * one can be replaced on its own.
     */
    public static String getLoginToken(LoginResult loginResult) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{loginResult}, null, changeQuickRedirect, true, 270, new Class[]{LoginResult.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return extractLoginToken(loginResult);
    }

    /**
     * Unlike startLogin, this method takes no new upload index and clears no state; it goes
     * straight to the service route. The failure path of loginByService calls it with the current
     * time as startTime.
     */
    public static void retryMiAccountLogin(Activity activity, LoginCallback loginCallback, LoginType loginType, String accountType, long startTime) {
        if (PatchProxy.proxy(new Object[]{activity, loginCallback, loginType, accountType, new Long(startTime)}, null, changeQuickRedirect, true, 271, new Class[]{Activity.class, LoginCallback.class, LoginType.class, String.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        loginByService(activity, loginCallback, loginType, accountType, startTime);
    }

    /**
     * Reads the same id as getCurrentFuid, but returns -1 for missing props or on any exception,
     * and never touches the stored VIP state.
     */
    public static Long getCurrentAccountFuid() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 269, new Class[0], Long.class);
        if (result.isSupported) {
            return (Long) result.result;
        }
        Logger.warn("start getCurrentAccountFuid");
        long fuid = -1;
        try {
            if (!SdkContext.getInstance().getAccountAdapter().isServiceLogin()) {
                fuid = LoginSession.restoreForUser(SdkContext.appInfo.getAppId()).getUuid();
            } else {
                ParcelInfo props = LoginStore.getInstance().getProps();
                if (props == null) {
                    Logger.warn("no milinkAccountProps found");
                    return -1L;
                }
                fuid = props.getTimestamp();
            }
        } catch (Exception e) {
            Logger.warn("getCurrentAccountFuid error " + e.getMessage());
        }
        return Long.valueOf(fuid);
    }

    /**
     * Logs, reports 2300 and submits one pool task, which connects to the service, calls miLogin,
     * records the result, handles the result codes and answers the callback on the pool thread.
     * The callback is answered at most once per task. A failure before the answer can hand the
     * login over to a retry task instead.
     */
    public static void loginByService(Activity activity, LoginCallback loginCallback, LoginType loginType, String accountType, long startTime) {
        if (PatchProxy.proxy(new Object[]{activity, loginCallback, loginType, accountType, new Long(startTime)}, null, changeQuickRedirect, true, 267, new Class[]{Activity.class, LoginCallback.class, LoginType.class, String.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Logger.log(Logger.tag, "MiAccountLogin_Begin");
        EventReporter.report(new Event.EventBuilder().code(2300).build());
        ThreadPool.getExecutor().submit(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 274, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Set to true immediately before each callback call in the try block, so that the
                // catch block can tell whether the caller has already had an answer.
                boolean answered = false;
                try {
                    Logger.trace(Logger.tag, "start_login_by_service");
                    // taskStart is used to time the connection and is sent to the service as
                    // "startTime". The caller's startTime is kept separate and used only for the
                    // login duration reported on success.
                    long taskStart = System.currentTimeMillis();
                    SdkContext.loggedIn = false;
                    OSUtils.ROM rom = OSUtils.getRom();
                    // The service is bound explicitly unless the ROM name matches one of the two
                    // checked names, compared without regard to case.
                    if (!"MIUI".equalsIgnoreCase(rom.name()) && !"ColorOS".equalsIgnoreCase(rom.name())) {
                        SDKConnection.bindService(activity);
                    }
                    SdkContext instance = SdkContext.getInstance();
                    // Only a reply of 0 proceeds. Any other value goes to the else branch, which
                    // reports the connection time with 4010 and answers -102 without a retry.
                    if (SDKConnection.checkAndConnect() == 0) {

                        long connectCost = System.currentTimeMillis() - taskStart;
                        EventReporter.report(new Event.EventBuilder().code(2011).duration(String.valueOf(connectCost)).build());
                        Logger.log(Logger.tag, "connect is ok connectTimeCost=" + connectCost);
                        Bundle bundle = new Bundle();
                        bundle.putString("loginType", loginType.toString());
                        // accountType is put into the bundle only when it is non-empty; loginType
                        // is always put, and would throw if it were null.
                        if (!TextUtils.isEmpty(accountType)) {
                            bundle.putString("accountType", accountType);
                        }
                        bundle.putString("sdkVersion", "SDK_MI_SP_3.4.5");
                        bundle.putLong("startTime", taskStart);
                        LoginResult loginResult = null;
                        LoginAccount loginAccount = null;
                        // Calls to miLogin are serialized on SdkContext.loginLock. Inside the
                        // lock, the account is stored only when the code is not -116 and the
                        // result carries an account.
                        synchronized (SdkContext.loginLock) {
                            Logger.trace(SdkContext.logTag, "start_miLogin");
                            loginResult = SDKConnection.getService().miLogin(instance.getClientId(), null, bundle);

                            Logger.trace(SdkContext.logTag, "end_miLogin");
                            if (loginResult != null) {

                                if (loginResult.getCode() != -116) {
                                    loginAccount = loginResult.getAccount();
                                    if (loginAccount != null) {
                                        instance.getAccountStore().setAccount(loginAccount);
                                    }
                                }
                            }

                        }
                        Logger.info("MiAccountLogin_LoginResult:" + loginResult);
                        // The result is saved before any code is checked, even when it is null.
                        LoginStore.getInstance().saveResult(loginResult);
                        EventReporter.report(new Event.EventBuilder().code(2012).build());
                        // The logging-in flag is cleared before any branch answers the caller, and
                        // the finally block clears it again.
                        instance.setLoggingIn(false);
                        if (loginResult != null) {
                            // -18008 resets the login state, answers -102 with no account and
                            // dismisses the float window. It returns before the success or failure
                            // events are reported.
                            if (loginResult.getCode() == -18008) {
                                instance.resetLoginState();
                                EventReporter.report(new Event.EventBuilder().code(4011).build());
                                answered = true;
                                loginCallback.onResult(-102, null);
                                FloatWindow.getInstance().dismiss();
                                return;
                            }
                            // On code 0, UidHolder gets the parsed user id. An empty id gives 0,
                            // and so does one that does not parse as a long; for example, "abc"
                            // gives 0.
                            if (loginResult.getCode() == 0) {
                                String userId = instance.getUserId();
                                AntiManager.getInstance().initAntiState();
                                EventReporter.setUserId(userId);
                                if (!TextUtils.isEmpty(userId)) {
                                    try {
                                        UidHolder.setUid(Long.parseLong(userId));
                                    } catch (Exception e) {
                                        UidHolder.setUid(0);
                                    }
                                } else {
                                    UidHolder.setUid(0);
                                }
                                // The duration is measured from the caller's startTime, not from
                                // this task's start. For example, startTime = 5000 and now = 7400
                                // gives 2400. On a retry, startTime is when the retry was submitted.
                                long loginCost = System.currentTimeMillis() - startTime;
                                EventReporter.report(new Event.EventBuilder().code(20).data(getLoginToken(loginResult)).param(userId).duration(String.valueOf(loginCost)).build());
                                EventReporter.report(new Event.EventBuilder().code(2100).data(getLoginToken(loginResult)).param(userId).build());
                            } else {
                                // A non-zero code is reported and the float window dismissed, but
                                // processing continues. -116 is answered just below, and any other
                                // code that carries an account still reaches the success steps.
                                EventReporter.report(new Event.EventBuilder().code(4012).build());
                                FloatWindow.getInstance().dismiss();
                            }
                            if (loginResult.getCode() == -116) {
                                StringBuilder sb = new StringBuilder();
                                sb.append("code");
                                sb.append(loginResult.getCode());
                                sb.append("platform_account_is_null:");
                                sb.append(instance.getPlatformAccount() == null);
                                Logger.log("MIO-LoginInfo", sb.toString());
                                answered = true;
                                // For -116, the caller gets the platform account rather than the
                                // result's account, which was not stored for this code.
                                loginCallback.onResult(loginResult.getCode(), instance.getPlatformAccount());
                                return;
                            }

                            // loginAccount is non-null only for a code other than -116 that
                            // carries an account. So a non-zero code with an account first
                            // dismisses the float window above and then shows it again here.
                            if (loginAccount != null) {
                                LoginStore.getInstance().setState(null);
                                ParcelInfo accountProps = instance.getAccountProps();
                                if (accountProps != null) {
                                    // The props must be saved before the background task is
                                    // submitted, because both methods in that task read them from
                                    // LoginStore and stop early if none are found.
                                    LoginStore.getInstance().saveProps(accountProps);
                                }
                                final LoginAccount loginAccount2 = loginAccount;
                                // This task runs the level and membership refresh first, then the
                                // verification check, on one pool thread, while the login task
                                // goes on to answer the caller without waiting for it.
                                ThreadPool.getExecutor().submit(new Runnable() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    public void run() {
                                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 275, new Class[0], Void.TYPE).isSupported) {
                                            return;
                                        }

                                        LoginManager.refreshVipAndMember(activity);

                                        LoginManager.checkAccountVerification(activity, loginAccount2);
                                    }
                                });
                                // The service is told of the success, the float-window state is
                                // refreshed and loggedIn is set, all before the caller is
                                // answered.
                                SDKConnection.getInstance().onLoginSuccess();
                                LoginManager.refreshFloatWindowState();
                                SdkContext.loggedIn = true;
                                FloatWindow.getInstance().show();
                            }
                            StringBuilder sb2 = new StringBuilder();
                            sb2.append("code");
                            sb2.append(loginResult.getCode());
                            sb2.append("account_is_null:");
                            sb2.append(loginResult.getAccount() == null);
                            Logger.log("MIO-LoginInfo", sb2.toString());
                            answered = true;
                            // Here the caller receives the result's own code and account; the
                            // account may be null.
                            loginCallback.onResult(loginResult.getCode(), loginResult.getAccount());
                            return;
                        }
                        // A null result reports 4015 and answers -102.
                        EventReporter.report(new Event.EventBuilder().code(4015).build());
                        answered = true;
                        loginCallback.onResult(-102, null);
                        FloatWindow.getInstance().dismiss();
                    } else {
                        long connectCost = System.currentTimeMillis() - taskStart;
                        Logger.log(Logger.tag, "MiAccountLogin_fail_cause_of_checkAndConnect connectTimeCost=" + connectCost);
                        SdkContext.getInstance().setLoggingIn(false);
                        EventReporter.report(new Event.EventBuilder().code(4010).duration(String.valueOf(connectCost)).build());
                        answered = true;
                        loginCallback.onResult(-102, null);
                        FloatWindow.getInstance().dismiss();
                    }
                } catch (Exception e2) {
                    // A callback that throws has had its answer; it is neither answered again nor retried.
                    if (answered) {
                        return;
                    }
                    Logger.error(Logger.tag, "login_by_service_fail_cause_of:" + Logger.stackTraceOf(e2));
                    SdkContext.getInstance().setLoggingIn(false);
                    // The event code depends on the exception type. DeadObjectException is checked
                    // first because it is a subclass of RemoteException; it gives 2301. Any other
                    // RemoteException gives 2302 and anything else gives 2303, both with the stack
                    // trace.
                    EventReporter.report(e2 instanceof DeadObjectException ? new Event.EventBuilder().code(2301).build() : e2 instanceof RemoteException ? new Event.EventBuilder().code(2302).message(Logger.stackTraceOf(e2)).build() : new Event.EventBuilder().code(2303).message(Logger.stackTraceOf(e2)).build());
                    // With a finishing or destroyed activity the failure is final. Only a valid
                    // activity leads to the wait for focus and a resubmitted login, which runs as
                    // a new pool task with the current time as its start.
                    if (!SdkContext.isActivityValid(activity)) {
                        EventReporter.report(new Event.EventBuilder().code(4013).message(Logger.stackTraceOf(e2)).build());
                        loginCallback.onResult(-102, null);
                        FloatWindow.getInstance().dismiss();
                        return;
                    }
                    try {
                        // wait for the activity to regain focus before retrying
                        while (SdkContext.isActivityValid(activity) && !activity.hasWindowFocus()) {
                            try {
                                // Polls every 500 ms. An interrupt is ignored, so the loop ends
                                // only when the activity gains focus or stops being valid.
                                Thread.sleep(500);
                            } catch (InterruptedException e3) {
                            }
                        }
                        if (SdkContext.isActivityValid(activity)) {
                            EventReporter.report(new Event.EventBuilder().code(2010).build());
                            // The retry submits a new pool task and this task then finishes
                            // through the finally block. A retry that fails the same way comes
                            // back through this path again.
                            LoginManager.retryMiAccountLogin(activity, loginCallback, loginType, accountType, System.currentTimeMillis());
                        } else {
                            EventReporter.report(new Event.EventBuilder().code(4014).build());
                            loginCallback.onResult(-102, null);
                            FloatWindow.getInstance().dismiss();
                        }
                    } catch (Exception e4) {
                        // Any failure during the wait or while resubmitting answers -102 and
                        // dismisses the float window.
                        loginCallback.onResult(-102, null);
                        FloatWindow.getInstance().dismiss();
                    }
                } finally {
                    // Runs on every exit, including the early returns, the callback answers and
                    // the handoff to a retry task.
                    SdkContext.getInstance().setLoggingIn(false);
                }
            }
        });
    }
}
