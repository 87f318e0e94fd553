/*
 * Tests SdkContext logins through the game service. SDKConnection's static switches (installed,
 * running, dies, account) shape the service's answer, and StandInServer records the requests that
 * follow. setUp resets the switches and inits the context; the login helper waits for the callback
 * and keeps its code and account. The tests cover init identity, a successful login and its
 * follow-up requests, the -102 failures, retry while the game is in front, a throwing callback
 * answered once, the float button and the exit dialog codes.
 */
package com.xiaomi.gamecenter.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import account.LoginAccount;
import account.login.AppInfo;
import account.login.LoginManager;
import anti.AntiManager;
import app.login.LoginActivityTest;
import app.model.parcel.ParcelInfo;
import standin.StandInServer;
import state.LoginStore;

@RunWith(RobolectricTestRunner.class)
public class SdkContextTest {
    private StandInServer server;
    private Activity activity;
    private int code;
    private LoginAccount account;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        // These switches are static, and an earlier test may have changed them.
        SDKConnection.installed = true;
        SDKConnection.running = true;
        SDKConnection.dies = false;
        SdkContext.getInstance().init(RuntimeEnvironment.getApplication());
        // A plain activity plays the game's activity.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Logs in as AdController.startLogin does and waits for the callback. */
    private void login() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // The callback may arrive on another thread, so the latch waits up to 10 s.
        SdkContext.getInstance().login(activity, (c, a) -> {
            code = c;
            account = a;
            done.countDown();
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void initSetsTheAppIdentityAndContext() {
        // Init sets the client id, and AppInfo.appId gets the same value.
        assertEquals("1000000001", SdkContext.getInstance().getClientId());
        assertEquals(SdkContext.getInstance().getClientId(), AppInfo.appId);
        assertSame(RuntimeEnvironment.getApplication(), SdkContext.getInstance().getAppContext());
    }

    @Test
    public void serviceLoginAnswersTheAccountAndStartsThePostLoginSteps() throws Exception {
        // The checks below map the account: its first value becomes the token as text, its second
        // the secret, its third the timestamp and current fuid, and its fourth the props title.
        SDKConnection.account = new SDKConnection.Account(1002L, "session-1002", 5002L, "token-5002", false, 2);
        // Counting requests first means only those from this login are checked.
        int before = server.requests.size();
        login();
        assertEquals(0, code);
        assertEquals("1002", account.getToken());
        assertEquals("session-1002", account.getSecret());
        ParcelInfo props = LoginStore.getInstance().getProps();
        assertEquals("token-5002", props.getTitle());
        assertEquals(5002L, props.getTimestamp());
        assertEquals(Long.valueOf(5002L), LoginManager.getCurrentAccountFuid());
        assertTrue(SdkContext.loggedIn);
        // the anti-addiction poll asked the service: a minor
        assertEquals("5002", AntiManager.getInstance().userInfo.getFuid());
        assertFalse(AntiManager.getInstance().userInfo.isAdult());
        // the VIP refresh and the account check reach the account server
        for (int i = 0; i < 100 && server.requests.stream().skip(before).filter(r -> r.contains("fuid=5002")).count() < 3; i++) {
            Thread.sleep(100);
        }
        assertEquals(3, server.requests.stream().skip(before).filter(r -> r.contains("fuid=5002")).count());
    }

    @Test
    public void serviceFailuresAnswerMinus102() throws Exception {
        // A service that is not running answers -102 with no account.
        SDKConnection.running = false;
        login();
        assertEquals(-102, code);
        assertNull(account);

        SDKConnection.running = true;
        // No signed-in account: -102, and no props are stored.
        SDKConnection.account = null;
        login();
        assertEquals(-102, code);
        assertNull(LoginStore.getInstance().getProps());

        SDKConnection.account = new SDKConnection.Account(1001L, "session-1001", 5001L, "token-5001", true, 3);
        // Without app info the login answers -102 and loggedIn stays false.
        SdkContext.appInfo = null;
        login();
        assertEquals(-102, code);
        assertFalse(SdkContext.loggedIn);
    }

    @Test
    public void serviceLoginBeforeTheInitAnswersMinus102() throws Exception {
        // the core as the game finds it before the launcher's init: no app context, no client id
        Field appContext = SdkContext.class.getDeclaredField("appContext");
        appContext.setAccessible(true);
        appContext.set(SdkContext.getInstance(), null);
        SdkContext.appInfo = null;
        login();
        assertEquals(-102, code);
        assertNull(account);
        assertNull(SdkContext.getInstance().getPlatformAccount());
    }

    @Test
    public void serviceDyingDuringSignInIsRetriedOnlyWhileTheGameIsOpen() throws Exception {
        // windowFocusChanged(true) puts the game in front, so a service that dies during sign-in
        // is retried and the answer is 0.
        activity = Robolectric.buildActivity(Activity.class).setup().windowFocusChanged(true).get(); // the game in front
        SDKConnection.dies = true;
        login();
        assertEquals(0, code);
        assertEquals("1001", account.getToken());

        // Once the game activity is finished, a dying service answers -102 with no account.
        activity.finish();
        SDKConnection.dies = true;
        login();
        assertEquals(-102, code);
        assertNull(account);
    }

    @Test
    public void gameCallbackThatThrowsIsAnsweredOnce() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().windowFocusChanged(true).get(); // the game in front
        AtomicInteger answers = new AtomicInteger();
        SdkContext.getInstance().login(activity, (c, a) -> {
            answers.incrementAndGet();
            throw new IllegalStateException("the game's own fault");
        });
        // Waits for the first answer, then 500 ms more, to show that the throw brings no second
        // answer.
        for (int i = 0; i < 100 && answers.get() == 0; i++) {
            Thread.sleep(100);
        }
        Thread.sleep(500);
        assertEquals(1, answers.get());
    }

    @Test
    public void floatButtonShowsOnTheGameActivityOfTheLatestLogin() throws Exception {
        SDKConnection.Account player = new SDKConnection.Account(1001L, "session-1001", 5001L, "token-5001", true, 3);
        ServiceLogin.login(player);
        // The second login builds a new activity; idling the main looper runs the posted UI work
        // so the button can be found in that activity.
        Activity again = ServiceLogin.login(player); // the game activity created anew
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(LoginActivityTest.find(again.getWindow().getDecorView(), "账号"));
    }

    @Test
    public void exitDialogAnswersConfirmAndCancel() {
        List<Integer> answers = new ArrayList<>();
        // Positive and then negative, each in a new dialog, answer 10001 and then 10002.
        for (int button : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            SdkContext.getInstance().showExitDialog(activity, answers::add);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(List.of(10001, 10002), answers);
    }
}
