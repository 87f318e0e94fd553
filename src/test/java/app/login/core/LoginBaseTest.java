/*
 * Tests how LoginBase routes account-server results to its LoginCallback, using a no-op subclass
 * given a context, a LoginListener session and a callback that records each call as text.
 * handleLoginError is fed JSON results directly. The risk test runs a full login against
 * AccountServer with a forced risk code and works through the risk page with LoginActivityTest's
 * helpers. The visitor test calls AccountLoginTask.onLoginInfo and checks both the callback text
 * and the saved session.
 */
package app.login.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;

import com.ht.adsdk.core.R;
import com.xiaomi.gamecenter.sdk.SDKConnection;
import com.xiaomi.gamecenter.sdk.SdkContext;
import com.xiaomi.gamecenter.sdk.ui.LoginRiskVerifyActivity;
import com.xiaomi.gamecenter.sdk.utils.AccountType;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import account.AccountInitResult;
import app.common.LoginCallback;
import app.login.LoginActivity;
import app.login.LoginActivityTest;
import app.login.LoginMethodActivity;
import entity.LoginListener;
import standin.AccountServer;
import standin.StandInServer;

/** How the login tasks route the account server's answers to the login page. */
@RunWith(RobolectricTestRunner.class)
public class LoginBaseTest {
    /** The callbacks the page got, as "method code message". */
    private final List<String> calls = new CopyOnWriteArrayList<>();
    /**
     * Task whose inherited handling is under test; setUp fills the fields the handlers read.
     */
    private LoginBase task;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        SdkContext.getInstance().init(RuntimeEnvironment.getApplication());
        // run and onLoginInfo are left empty so that only LoginBase's own handling is exercised.
        task = new LoginBase() {
            @Override
            public void run() {
            }

            @Override
            public void onLoginInfo(AccountInitResult loginInfo) {
            }
        };
        task.context = Robolectric.buildActivity(Activity.class).setup().get();
        task.session = new LoginListener(SdkContext.appInfo);
        // Each method appends its name, code and message in a fixed format, so one list equality
        // checks both routing and order.
        task.callback = new LoginCallback() {
            public void onLoginFailed(int code, String msg) {
                calls.add("onLoginFailed " + code + " " + msg);
            }

            public void onLoginData(String data) {
                calls.add("onLoginData " + data);
            }

            public void onAutoLoginFailed(String msg) {
                calls.add("onAutoLoginFailed " + msg);
            }

            public void onLoginFailedCode(String msg, int code) {
                calls.add("onLoginFailedCode " + code + " " + msg);
            }

            public void onLoginError(String msg) {
                calls.add("onLoginError " + msg);
            }

            public void onLoginErrorCode(String msg, int code) {
                calls.add("onLoginErrorCode " + code + " " + msg);
            }
        };
    }

    private static AccountInitResult result(String json) throws Exception {
        return new AccountInitResult(new JSONObject(json));
    }

    @Test
    public void playTimeLimitsAndOtherErrors() throws Exception {
        // 8001 and 8004 both go to onLoginFailed, 8001 with a fixed text standing in for its
        // missing msg.
        task.handleLoginError(result("{code:8001}"));
        task.handleLoginError(result("{code:8004,msg:'rest'}"));
        // 7002 goes to onLoginFailedCode instead.
        task.handleLoginError(result("{code:7002,msg:'often'}"));
        task.useDialog = true;
        // With useDialog set, 4005 goes to onLoginErrorCode with a fixed text.
        task.handleLoginError(result("{code:4005}"));
        assertEquals(List.of("onLoginFailed 8001 您今天游戏时长已超过90分钟，根据国家相关规定，今天您将无法登录游戏，请注意休息，明天再来哦",
                "onLoginFailed 8004 rest", "onLoginFailedCode 7002 often", "onLoginErrorCode 4005 登录信息异常"), calls);
    }

    private void riskPage(String button) {
        // Opens the risk verify page, clicks the button with this label and lets the main looper
        // run what the click posts.
        LoginActivityTest.find(LoginActivityTest.page(LoginRiskVerifyActivity.class).getWindow().getDecorView(), button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void riskCheckFromTheAccountServerContinuesTheLoginOnlyWhenVerified() {
        SDKConnection.installed = false;
        SdkContext.getInstance().login((Activity) task.context, (c, a) -> calls.add("login " + c));
        LoginActivityTest.page(LoginActivity.class);
        // Makes the account server answer the next sign-in with risk code 7003.
        AccountServer.riskCode = 7003;
        LoginActivityTest.click(LoginActivityTest.page(LoginMethodActivity.class), R.string.login_method_account);
        LoginActivityTest.signIn("risky");
        riskPage("取消");
        // Cancelling the risk page fails the login, shown as a toast that includes error code
        // 9006.
        assertEquals("登录失败，请重新登录 账号存在风险，请先完成安全验证\n异常代码:9006", ShadowToast.getTextOfLatestToast());

        // A second risk code, 8009, is tried, this time with the verified button.
        AccountServer.riskCode = 8009;
        LoginActivityTest.click(LoginActivityTest.page(LoginMethodActivity.class), R.string.login_method_account);
        LoginActivityTest.signIn("risky");
        riskPage("验证通过");
        // the account init runs again and the login goes on: the real-name check, then the game's answer
        LoginActivityTest.press(LoginActivityTest.dialog(), DialogInterface.BUTTON_POSITIVE);
        LoginActivityTest.await(() -> calls.contains("login 0"));
    }

    @Test
    public void visitorGoesToTheRealNameCheckWithTheSavedSession() throws Exception {
        // The visitor task is built by hand with a uid, token and account type, sharing the
        // recording callback and session.
        AccountLoginTask visitor = new AccountLoginTask();
        visitor.callback = task.callback;
        visitor.session = task.session;
        visitor.uid = 6100L;
        visitor.serviceToken = "st-6100";
        visitor.accountType = AccountType.AccountType_QQ;
        // Code 8003 reaches onLoginFailed with a JSON body of uid, openId, session and account
        // type, and the session is saved under the client id with uid 6100.
        visitor.onLoginInfo(result("{code:8003,openId:20100,sessionId:'s',accountType:201}"));
        assertEquals(List.of("onLoginFailed 8003 {\"uid\":6100,\"openId\":20100,\"openSession\":\"s\",\"accountType\":201}"), calls);
        assertEquals(6100L, LoginSession.restoreForUser(SdkContext.getInstance().getClientId()).getUuid());
    }
}
