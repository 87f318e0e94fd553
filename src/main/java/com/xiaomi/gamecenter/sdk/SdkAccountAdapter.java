package com.xiaomi.gamecenter.sdk;

/**
 * Chooses how the player logs in: through the game service when its app is on the device, else
 * with the SDK's own local account page. Pay goes the same way.
 */
public class SdkAccountAdapter {
    public boolean isServiceLogin() {
        return SDKConnection.isServiceInstalled(SdkContext.getInstance().getAppContext());
    }

    public boolean isLocalLogin() {
        return !isServiceLogin();
    }

    /** The SDK pays through its own pay channel after its init when the player logs in locally. */
    public boolean isLocalPayEnabled() {
        return SdkContext.appInfo != null && isLocalLogin();
    }

    /** The SDK pays through the game service after its init when the service app is installed. */
    public boolean isGameCenterReady() {
        return SdkContext.appInfo != null && isServiceLogin();
    }
}
