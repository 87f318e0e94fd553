package com.xiaomi.gamecenter.sdk;

/**
 * Chooses how the player logs in: through the game service when its app is on the device, else
 * with the SDK's own local account page.
 */
public class SdkAccountAdapter {
    public boolean isServiceLogin() {
        return SDKConnection.isServiceInstalled(a_2.C());
    }

    public boolean isLocalLogin() {
        return !isServiceLogin();
    }
}
