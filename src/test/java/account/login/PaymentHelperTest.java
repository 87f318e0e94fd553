/*
 * Robolectric tests of PaymentHelper.pay on two paths: the local one, where a saved MI session,
 * account type and live account let MiLinkClient settle the order, and the service one, where
 * SDKConnection answers. Static switches on SDKConnection and MiLinkClient decide each reply;
 * setUp resets them, so each test starts with neither paying and no error set. pay() makes the
 * call, drains the main looper and waits for the callback's code; -18003 is the code for every
 * failed pay here and 0 for success.
 */
package account.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.SDKConnection;
import com.xiaomi.gamecenter.sdk.SdkContext;
import com.xiaomi.gamecenter.sdk.ServiceLogin;
import com.xiaomi.gamecenter.sdk.utils.AccountType;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import account.Constants;
import account.LoginAccount;
import account.LoginSession;
import app.util.AccountManager;
import app.util.DeviceNetwork;
import milink.MiLinkClient;
import model.AppInfo;
import model.PayInfo;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PaymentHelperTest {
    /**
     * The callback adds each result code here, and pay() takes one code per call.
     */
    private final BlockingQueue<Integer> results = new ArrayBlockingQueue<>(4);
    private final PayInfo order = new PayInfo("order-1", 600);
    private Activity activity;
    private AppInfo game;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        SDKConnection.running = true;
        SDKConnection.pays = false;
        SDKConnection.account = new SDKConnection.Account(1001L, "session-1001", 5001L, "token-5001", true, 3);
        MiLinkClient.pays = false;
        MiLinkClient.error = -1;
        SdkContext.getInstance().init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        game = new AppInfo(SdkContext.getInstance().getClientId());
    }

    /** The local login's result as the login tasks leave it: the saved session, its type and the live account. */
    private void localLogin() throws Exception {
        // Turns off the installed service for the local path; the saved session, this client's
        // account type and the live account all describe the same user, open id 1001 and fuid
        // 5001.
        SDKConnection.installed = false;
        JSONObject session = new JSONObject().put(Constants.FUID_KEY, "5001").put(Constants.OPEN_ID_KEY, "1001")
                .put(Constants.SESSION_ID_KEY, "session-1001").put(Constants.ACCESS_TOKEN_KEY, "token-5001");
        LoginSession.create(session.toString(), System.currentTimeMillis(), AccountType.AccountType_MI);
        AccountManager.getInstance().setAccountType(SdkContext.getInstance().getClientId(), AccountType.AccountType_MI);
        SdkContext.getInstance().getAccountStore().setAccount(new LoginAccount(1001L, "session-1001", null));
    }

    private int pay(PayInfo payInfo) throws InterruptedException {
        PaymentHelper.pay(activity, payInfo, results::add, game);
        // Runs whatever was posted to the main looper; the poll then waits up to 10 seconds for
        // work on other threads, and a null code fails the test.
        shadowOf(Looper.getMainLooper()).idle();
        Integer code = results.poll(10, TimeUnit.SECONDS);
        assertNotNull(code);
        return code;
    }

    @Test
    public void localPayAnswersTheChannel() throws Exception {
        localLogin();
        // The switches add up across steps: error 606 is still set when pays turns true, yet the
        // result is 0.
        assertEquals(-18003, pay(order));
        MiLinkClient.error = 606;
        assertEquals(-18005, pay(order));
        MiLinkClient.pays = true;
        assertEquals(0, pay(order));
    }

    @Test
    public void localPayRefusesWithoutLoginOrValidInfo() throws Exception {
        SDKConnection.installed = false;
        // no saved session: the account type is unknown, and the stale session is cleared without a throw
        LoginSession.current = new LoginSession();
        LoginSession.accountType = AccountType.AccountType_QQ;
        assertEquals(-18003, pay(order));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertNull(LoginSession.current);

        localLogin();
        MiLinkClient.pays = true;
        // An amount of 0 fails although the channel now pays, and it shows a different toast from
        // the missing-login one.
        assertEquals(-18003, pay(new PayInfo("order-2", 0)));
        assertEquals("参数无效", ShadowToast.getTextOfLatestToast());

        // the game's account is now a QQ one, saved before a system update changed the device's build
        DeviceNetwork.deviceInfo = "before the update";
        LoginSession.create(new JSONObject().put(Constants.FUID_KEY, "5002").toString(), System.currentTimeMillis(), AccountType.AccountType_QQ);
        DeviceNetwork.deviceInfo = null;
        localLogin();
        // Replaces the MI type that localLogin just set, so this client's type is QQ while the
        // live account is still 1001.
        AccountManager.getInstance().setAccountType(SdkContext.getInstance().getClientId(), AccountType.AccountType_QQ);
        assertEquals(-18003, pay(order));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void servicePayAnswersTheService() throws Exception {
        // The service login returns the activity that pay is called with in this test.
        activity = ServiceLogin.login(SDKConnection.account);
        assertEquals(-18003, pay(order));
        assertEquals(-18003, pay(new PayInfo("", 600)));
        SDKConnection.pays = true;
        // Only once the service pays does the same order give 0.
        assertEquals(0, pay(order));
        // the service no longer holds the session the pay token came from: the login is dropped
        SDKConnection.account = new SDKConnection.Account(1002L, "session-1002", 5002L, "token-5002", true, 0);
        assertEquals(-18003, pay(order));
        assertNull(SdkContext.getInstance().getAccountProps());
    }

    @Test
    public void payBeforeTheInitThrows() {
        // With appInfo cleared, pay throws IllegalStateException during the call itself, which the
        // lambda hands to assertThrows.
        SdkContext.appInfo = null;
        assertThrows(IllegalStateException.class, () -> PaymentHelper.pay(activity, order, results::add, game));
    }
}
