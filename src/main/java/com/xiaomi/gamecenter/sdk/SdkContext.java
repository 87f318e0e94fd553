package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.ht.adsdk.core.R;
import com.xiaomi.gamecenter.sdk.entry.LoginType;
import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.FloatWindow;
import com.xiaomi.gamecenter.sdk.utils.AccountType;

import java.util.function.IntConsumer;

import account.LoginAccount;
import account.login.AppInfo;
import account.login.LoginCallback;
import account.login.LoginManager;
import anti.AntiManager;
import anti.AntiSession;
import app.model.parcel.ParcelInfo;
import app.util.ForegroundManager;
import app.zenvario.ZenvaRioManager;
import common.Logger;
import entity.LoginListener;
import entity.LoginResult;
import state.LoginStore;

/**
 * The platform SDK's core: the app's context and identity, the login state and the account the
 * login gave. The files reach this one object as SdkContext and SdkManager.
 */
public class SdkContext {
    /** The exit dialog's answers; AdController ends the game on EXIT_CONFIRMED. */
    public static final int EXIT_CONFIRMED = 10001;
    public static final int EXIT_CANCELED = 10002;

    private static final SdkContext INSTANCE = new SdkManager();

    public static volatile LoginListener appInfo;
    public static volatile boolean loggedIn;
    public static final Object loginLock = new Object();
    public static final String logTag = Logger.TAG;
    /** The game's callback of the current login; a fallback login answers it. */
    public static volatile LoginCallback sdkListener;

    private volatile Context appContext;
    private volatile boolean loggingIn;
    private final AccountStore accountStore = new AccountStore();
    private final SdkAccountAdapter accountAdapter = new SdkAccountAdapter();

    public static SdkContext getInstance() {
        return INSTANCE;
    }

    public static boolean isActivityValid(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /** The SDK's init: keeps the app context and sets the app's identity and values. */
    public void init(Context context) {
        appContext = context.getApplicationContext();
        appInfo = new LoginListener(appContext.getString(R.string.sdk_app_id), appContext.getString(R.string.sdk_app_key));
        AppInfo.init(appContext, appInfo.getAppId());
        AntiManager.getInstance().setContext(appContext);
        ZenvaRioManager.getInstance().init(appContext);
        ForegroundManager.getInstance().init(appContext);
        SdkManager.sdkReady = true;
    }

    /** The game's login: logs in with the SDK's own login and account type; callback gets the result. */
    public void login(Activity activity, LoginCallback callback) {
        sdkListener = callback;
        setLoggingIn(true);
        // the previous login's anti-addiction poll and session end; a service login starts new ones
        AntiManager.getInstance().stopLoop();
        AntiSession.reset(activity.getPackageName());
        FloatWindow.getInstance().setActivity(activity);
        LoginManager.startLogin(activity, callback, LoginType.AUTO, AccountType.AccountType_MI.name(), System.currentTimeMillis());
    }

    /** The exit dialog: asks the player to confirm; callback gets EXIT_CONFIRMED or EXIT_CANCELED. */
    public void showExitDialog(Activity activity, IntConsumer callback) {
        activity.runOnUiThread(() -> new AlertDialog.Builder(activity).setMessage(R.string.sdk_exit_message).setCancelable(false)
                .setPositiveButton(R.string.sdk_exit_confirm, (dialog, which) -> {
                    AntiSession.finish();
                    callback.accept(EXIT_CONFIRMED);
                })
                .setNegativeButton(R.string.sdk_exit_cancel, (dialog, which) -> callback.accept(EXIT_CANCELED)).show());
    }

    public AccountStore getAccountStore() {
        return accountStore;
    }

    public Context getAppContext() {
        return appContext;
    }

    public LoginListener getAppInfo() {
        return appInfo;
    }

    /** The game's app id at the platform, the id the game service knows it by (null before the init). */
    public String getClientId() {
        return appInfo == null ? null : appInfo.getAppId();
    }

    public SdkAccountAdapter getAccountAdapter() {
        return accountAdapter;
    }

    public void setLoggingIn(boolean loggingIn) {
        this.loggingIn = loggingIn;
    }

    /** The WeChat or Weibo login the local page hands over to; not part of this SDK, so only logged. */
    public void showFallbackLogin(Activity activity, LoginCallback listener, String channel) {
        Logger.warn("fallback login " + channel + " is not available");
    }

    /** The logged-in user's id: the fuid of the account's props, null without them. */
    public String getUserId() {
        ParcelInfo props = getAccountProps();
        return props == null ? null : String.valueOf(props.getTimestamp());
    }

    /** Forgets the login: the account, the login store and the logged-in state. */
    public void resetLoginState() {
        loggedIn = false;
        AntiManager.getInstance().stopLoop();
        // before the init no session runs: its heartbeat needs the app context
        if (appContext != null) {
            AntiSession.reset(appContext.getPackageName());
        }
        accountStore.setAccount(null);
        LoginStore.getInstance().reset();
    }

    /** The account the platform holds now. */
    public LoginAccount getPlatformAccount() {
        return accountStore.getAccount();
    }

    /** The props of the game service's last login result. */
    public ParcelInfo getAccountProps() {
        LoginResult result = LoginStore.getInstance().getResult();
        return result == null ? null : result.getProps();
    }

    /** The logged-in account: setAccount keeps it, getAccount gives it. */
    public static class AccountStore {
        private volatile LoginAccount account;

        public void setAccount(LoginAccount account) {
            this.account = account;
        }

        public LoginAccount getAccount() {
            return account;
        }
    }
}
