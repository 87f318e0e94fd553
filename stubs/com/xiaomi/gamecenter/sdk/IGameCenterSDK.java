/*
 * Stand-in for the game service's binder interface (the game service is another app on the device:
 * sign-in, billing, anti-addiction). SDKConnection holds the stand-in service that implements it.
 */
package com.xiaomi.gamecenter.sdk;

import android.os.Bundle;
import android.os.RemoteException;

import entity.LoginResult;

public interface IGameCenterSDK {
    LoginResult miLogin(String clientId, String unused, Bundle extras) throws RemoteException;

    int setFloatWindowShow(String appId, String clientId, int mode) throws RemoteException;

    String userAntiInfo() throws RemoteException;

    void foregroundChange(String packageName, String className, boolean foreground, boolean loggedIn) throws RemoteException;

    int miUniPay(Object payInfo, String payToken, Object unused) throws RemoteException;
}
