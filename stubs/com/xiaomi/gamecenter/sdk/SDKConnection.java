/*
 * Stand-in for the game service's client connection. The game service is another app on the
 * device (sign-in, billing, anti-addiction) and cannot be had here, so this answers as the service
 * would, from a test account it holds. Its settings:
 * - installed: whether the service app is on the device (the SDK logs in through it, else locally);
 * - running: whether the service takes a connection;
 * - dies: the service dies during the next sign-in (DeadObjectException) and is back for the one after;
 * - account: the account signed in on the service, adult or minor (null: nobody, no answer);
 * - pays: billing answers unpaid unless a test's own call sets this (-18008 for a pay token that is
 *   not the signed-in account's).
 * It keeps the foreground changes it is told (foregroundChanges).
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.RemoteException;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import account.LoginAccount;
import app.model.parcel.ParcelInfo;
import entity.LoginResult;

public class SDKConnection {
    /** The account signed in on the service: its open id and session, its fuid and service token. */
    public static class Account {
        public final long uid;
        public final String session;
        public final long fuid;
        public final String serviceToken;
        public final boolean adult;
        public final int vipLevel;

        public Account(long uid, String session, long fuid, String serviceToken, boolean adult, int vipLevel) {
            this.uid = uid;
            this.session = session;
            this.fuid = fuid;
            this.serviceToken = serviceToken;
            this.adult = adult;
            this.vipLevel = vipLevel;
        }
    }

    public static volatile boolean installed = true;
    public static volatile boolean running = true;
    public static volatile boolean dies;
    public static volatile Account account = new Account(1001L, "session-1001", 5001L, "token-5001", true, 3);
    public static volatile boolean pays;
    /** The foreground changes the service was told, as "package class foreground loggedIn". */
    public static final List<String> foregroundChanges = Collections.synchronizedList(new ArrayList<>());

    private static final SDKConnection INSTANCE = new SDKConnection();
    private static final IGameCenterSDK SERVICE = new Service();
    private static volatile boolean connected;
    /** The client the service signed in last. */
    private static volatile String client;

    public static boolean isServiceInstalled(Context context) {
        return installed;
    }

    public static SDKConnection getInstance() {
        return INSTANCE;
    }

    public static void bindService(Activity activity) {
        connected = installed && running;
    }

    public static void connect(Activity activity) {
        bindService(activity);
    }

    /** 0 once connected to the service, -1 when it cannot be reached. */
    public static int checkAndConnect() {
        connected = installed && running;
        return connected ? 0 : -1;
    }

    public static int getConnectionState() {
        return connected && running ? 0 : -1;
    }

    /** The service, connecting first when asked to; null when it cannot be reached. */
    public static IGameCenterSDK connectService(boolean connect) {
        if (connect && !connected) {
            checkAndConnect();
        }
        return connected ? SERVICE : null;
    }

    public static IGameCenterSDK l(boolean connect) {
        return connectService(connect);
    }

    public static IGameCenterSDK getService() {
        return connected ? SERVICE : null;
    }

    public static IGameCenterSDK getPayService() {
        return getService();
    }

    /** Told after a login; the service's own welcome is not shown here. */
    public void onLoginSuccess() {
    }

    private static class Service implements IGameCenterSDK {
        /** -18008 for a client the service holds no session for; null when nobody is signed in. */
        @Override
        public LoginResult miLogin(String clientId, String unused, Bundle extras) throws RemoteException {
            Account a = account;
            if (dies) {
                dies = false;
                throw new DeadObjectException();
            }
            if (TextUtils.isEmpty(clientId)) {
                return new LoginResult(-18008, null, null);
            }
            if (a == null) {
                return null;
            }
            client = clientId;
            ParcelInfo props = new ParcelInfo();
            props.setTitle(a.serviceToken);
            props.setTimestamp(a.fuid);
            return new LoginResult(0, new LoginAccount(a.uid, a.session, null), props);
        }

        /** The service applies the mode asked for. */
        @Override
        public int setFloatWindowShow(String appId, String clientId, int mode) {
            return mode;
        }

        @Override
        public String userAntiInfo() {
            Account a = account;
            if (a == null) {
                return "";
            }
            try {
                JSONObject user = new JSONObject().put("fuid", String.valueOf(a.fuid)).put("openId", String.valueOf(a.uid))
                        .put("openSession", a.session).put("pi", "pi-" + a.fuid).put("isAdult", a.adult).put("isVisitor", false);
                JSONObject game = new JSONObject().put("appId", client).put("isForceRealName", true).put("isSingleSDK", false);
                return new JSONObject().put("userInfo", user).put("deviceInfo", new JSONObject()).put("gameInfo", game).toString();
            } catch (JSONException e) {
                return "";
            }
        }

        /** The service counts play time from these; the stand-in keeps them, oldest first. */
        @Override
        public void foregroundChange(String packageName, String className, boolean isForeground, boolean loggedIn) {
            foregroundChanges.add(packageName + " " + className + " " + isForeground + " " + loggedIn);
        }

        /** -18008 when the pay token is not the signed-in account's service token (no session for it). */
        @Override
        public int miUniPay(Object payInfo, String payToken, Object unused) {
            Account a = account;
            if (a == null || !a.serviceToken.equals(payToken)) {
                return -18008;
            }
            return pays ? 0 : -18003;
        }
    }
}
