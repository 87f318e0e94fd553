package com.xiaomi.gamecenter.sdk;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** For tests: the SDK's init, then a login through the game service as AdController.startLogin does it. */
public class ServiceLogin {
    /** Signs the game service in with account and waits for the login's answer; returns the game's activity. */
    public static Activity login(SDKConnection.Account account) throws InterruptedException {
        SDKConnection.installed = true;
        SDKConnection.running = true;
        SDKConnection.account = account;
        SdkContext.getInstance().init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CountDownLatch done = new CountDownLatch(1);
        SdkContext.getInstance().login(activity, (code, answer) -> done.countDown());
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return activity;
    }
}
