package com.xiaomi.gamecenter.sdk;

import android.app.Activity;

import account.LoginAccount;
import app.model.parcel.ParcelInfo;

/**
 * The SDK core (SdkContext) under the name the pay code uses; the one instance is this class's.
 * It holds the pay state: the token the game service takes a purchase with and whether a purchase
 * is being processed.
 */
public class SdkManager extends SdkContext {
    /** The live session of the login (the account it gave). */
    public static final SessionHolder sessionHolder = new SessionHolder();
    /** Set once the SDK's init has run. */
    public static volatile boolean sdkReady;
    private volatile boolean payProcessing;

    public static SdkManager getInstance() {
        return (SdkManager) SdkContext.getInstance();
    }

    /** The service token of the game-service login, null without one. */
    public String getPayToken() {
        ParcelInfo props = getAccountProps();
        return props == null ? null : props.getTitle();
    }

    public void setPayProcessing(boolean payProcessing) {
        this.payProcessing = payProcessing;
    }

    /** The service holds no session for this client any more: the login the pay token came from is dropped. */
    public void clearPayState() {
        payProcessing = false;
        resetLoginState();
    }

    /** Whether the SDK answers a service pay code itself; every code goes on to the game's callback. */
    public boolean tryHandlePayResult(Activity activity, int code) {
        return false;
    }

    public static class SessionHolder {
        public LoginAccount getSession() {
            return getInstance().getPlatformAccount();
        }
    }
}
