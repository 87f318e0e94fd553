package app.role;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;

import com.ht.adsdk.core.R;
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

import java.net.ServerSocket;
import java.time.Duration;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import account.Constants;
import account.LoginSession;
import account.login.RoleCallback;
import app.login.LoginActivity;
import app.login.LoginActivityTest;
import app.login.LoginMethodActivity;
import app.util.AccountManager;
import entity.AccountInfo;
import standin.AccountServer;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RoleUploadManagerTest {
    /**
     * Holds 200 for a success or the failure code otherwise; with capacity 4, a fifth result that
     * is never polled makes add throw IllegalStateException inside the callback.
     */
    private final BlockingQueue<Integer> results = new ArrayBlockingQueue<>(4);
    private final RoleCallback callback = new RoleCallback() {
        @Override
        public void onSuccess() {
            results.add(200);
        }

        @Override
        public void onFailure(int code) {
            results.add(code);
        }
    };
    /**
     * The manager is a process-wide singleton, so setUp must clear whatever an earlier test left
     * in it.
     */
    private final RoleUploadManager manager = RoleUploadManager.getInstance();

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        // Test 1 expects fuid "5001" and openId "1001", so the third number becomes the fuid and
        // the first becomes the openId.
        ServiceLogin.login(new SDKConnection.Account(1001L, "session-1001", 5001L, "token-5001", true, 3));
        // Drops a merged upload still queued by an earlier test, so it cannot send or answer
        // during this test.
        manager.handler.removeMessages(manager.msgUpload);
        manager.resetFirstUpload();
        // Cleared so that index 0 and index 1 mean this test's first and second sends.
        AccountServer.roles.clear();
    }

    private static AccountInfo role(String name) {
        return new AccountInfo("r1", name, "10", "s1", "server 1");
    }

    /**
     * Returns the callback's result, or null if none arrives within 10 s.
     */
    private Integer upload(String name) throws InterruptedException {
        manager.uploadRole(role(name), callback, SdkContext.appInfo);
        return results.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void firstUploadGoesAtOnceAndLaterOnesAreMergedForFiveMinutes() throws Exception {
        assertEquals(Integer.valueOf(200), upload("first"));
        assertEquals("5001", AccountServer.roles.get(0).getString("fuid"));
        assertEquals("1001", AccountServer.roles.get(0).getString("openId"));
        assertEquals("token-5001", AccountServer.roles.get(0).getString("token"));
        assertEquals("first", AccountServer.roles.get(0).getString("roleName"));

        // Both uploads fall inside the five-minute window after "first", so they wait on the
        // handler instead of being sent.
        manager.uploadRole(role("second"), callback, SdkContext.appInfo);
        manager.uploadRole(role("third"), callback, SdkContext.appInfo);
        shadowOf(manager.handler.getLooper()).idleFor(Duration.ofMinutes(4));
        // After four minutes of looper time nothing has been sent yet.
        assertNull(results.poll(200, TimeUnit.MILLISECONDS));
        shadowOf(manager.handler.getLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals(Integer.valueOf(200), results.poll(10, TimeUnit.SECONDS));
        // At the five-minute mark only one more send happens, and it carries the latest role,
        // "third", while "second" is replaced.
        assertEquals(2, AccountServer.roles.size());
        assertEquals("third", AccountServer.roles.get(1).getString("roleName"));

        // After a reset the next upload is sent at once again, without waiting out the window.
        manager.resetFirstUpload();
        assertEquals(Integer.valueOf(200), upload("fourth"));
    }

    @Test
    public void roleAfterALocalLoginIsAccepted() throws Exception {
        // With the game service marked as not installed, the login goes through the SDK's login
        // pages that the steps below drive.
        SDKConnection.installed = false;
        CountDownLatch done = new CountDownLatch(1);
        SdkContext.getInstance().login(Robolectric.buildActivity(Activity.class).setup().get(), (c, a) -> done.countDown());
        LoginActivityTest.page(LoginActivity.class);
        LoginActivityTest.click(LoginActivityTest.page(LoginMethodActivity.class), R.string.login_method_account);
        LoginActivityTest.signIn("player");
        LoginActivityTest.press(LoginActivityTest.dialog(), DialogInterface.BUTTON_POSITIVE); // the real-name check passes
        // Waits for the login callback before uploading, so the upload uses the finished local
        // session.
        LoginActivityTest.await(() -> done.getCount() == 0);
        assertEquals(Integer.valueOf(200), upload("local"));
    }

    /** The local login's saved session for the game, as the login tasks leave it. */
    private static void savedSession(String fuid, String openId) throws Exception {
        JSONObject session = new JSONObject().put(Constants.FUID_KEY, fuid).put(Constants.OPEN_ID_KEY, openId);
        LoginSession.create(session.toString(), System.currentTimeMillis(), AccountType.AccountType_MI);
        AccountManager.getInstance().setAccountType(SdkContext.getInstance().getClientId(), AccountType.AccountType_MI);
    }

    @Test
    public void savedSessionIsSentAndRefusalsAnswerTheirCodes() throws Exception {
        // The first saved session gets 200; the second, 5002/1002, gets -122 from the server.
        savedSession("5001", "1001");
        assertEquals(Integer.valueOf(200), upload("first"));
        savedSession("5002", "1002");
        manager.resetFirstUpload();
        assertEquals(Integer.valueOf(-122), upload("second"));
        // The socket takes a free port and then closes it, so http.proxyPort points at a port
        // where nothing listens, and the upload gets -124.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        manager.resetFirstUpload();
        assertEquals(Integer.valueOf(-124), upload("third"));
        // Started again after the proxy port was pointed at the closed port.
        StandInServer.start();
    }
}
