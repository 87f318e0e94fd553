/*
 * Drives the fallback login flow under Robolectric, with the service app marked absent and a local
 * server started in setUp. Tests call login, then follow each page the login opens with page,
 * which reads the next started intent and builds a PageActivity from it; they act through click,
 * dialog, press and signIn. The answer is written into volatile fields, and await alternates
 * main-looper turns with sleeps until a condition holds. The static helpers are also used by
 * LoginBaseTest.
 */
package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.ht.adsdk.core.R;
import com.xiaomi.gamecenter.sdk.SDKConnection;
import com.xiaomi.gamecenter.sdk.SdkContext;
import com.xiaomi.gamecenter.sdk.ui.PageActivity;
import com.xiaomi.gamecenter.sdk.utils.AccountType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.function.BooleanSupplier;

import account.LoginAccount;
import app.login.core.LoginSession;
import app.util.AccountManager;
import standin.StandInServer;

/** The local login as the game starts it (service app absent): its pages, web sign-in and answers. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Activity from which every login in these tests is started.
     */
    private Activity game;
    /**
     * Volatile because the test thread polls code and answer in await while the answer may arrive
     * from another thread; null means no answer yet.
     */
    private volatile Integer code;
    private volatile LoginAccount answer;
    /**
     * Static, and never reset, so dialog skips the dialog it returned last, even across tests.
     */
    private static Dialog lastDialog;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        // With the service app marked absent, login goes through these local pages.
        SDKConnection.installed = false;
        SdkContext.getInstance().init(RuntimeEnvironment.getApplication());
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void login() {
        // Both are cleared so that await(() -> code != null) waits for this login's answer, not
        // for the previous one's.
        code = null;
        answer = null;
        SdkContext.getInstance().login(game, (c, a) -> {
            answer = a;
            code = c;
        });
    }

    public static void await(BooleanSupplier condition) {
        // At most 400 rounds of 50 ms, about 20 s, before the final assertion fails.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The next page the login starts within tries tenths of a second, or null. */
    private static Intent nextPage(int tries) {
        Intent next = null;
        // turns the main loop only when a message waits: an idle turn holds up the worker that starts the page
        for (int i = 0; i < tries && next == null; i++) {
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            // getNextStartedActivity removes the intent it returns, so each started page is read
            // once.
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            try {
                // With 100 tries this waits about 10 s; pageWithoutOpenerClosesWithoutLoggingIn
                // uses 20, about 2 s, to show that no page starts.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return next;
    }

    /** Shows the next page the login opens, which must be of the given class. */
    public static Activity page(Class<?> page) {
        Intent next = nextPage(100);
        // Every page opens in the same PageActivity, so the page's class name travels in the page
        // extra, and that name is what gets checked.
        assertEquals(page.getName(), next.getStringExtra("page"));
        return Robolectric.buildActivity(PageActivity.class, next).setup().get();
    }

    public static void click(Activity page, int label) {
        // The label is resolved from the page's own resources, so the search matches the text as
        // shown.
        Button button = find(page.getWindow().getDecorView(), page.getString(label));
        assertNotNull(button);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Button find(View view, String text) {
        // Only Buttons match, and unlike the ad test's search, hidden views are not skipped.
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The next dialog with buttons that the login shows. */
    public static AlertDialog dialog() {
        // A dialog counts as new only when it differs from lastDialog, is an AlertDialog but not a
        // ProgressDialog, and is showing, so progress spinners and the previous prompt are passed
        // over.
        await(() -> ShadowDialog.getLatestDialog() != lastDialog && ShadowDialog.getLatestDialog() instanceof AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) && ShadowDialog.getLatestDialog().isShowing());
        lastDialog = ShadowDialog.getLatestDialog();
        return (AlertDialog) lastDialog;
    }

    public static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs a web user in by name on the next web sign-in dialog. */
    public static void signIn(String name) {
        AlertDialog dialog = dialog();
        ((EditText) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0)).setText(name);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    private static String appId() {
        // The client id is the key under which sessions and account types are saved and looked up.
        return SdkContext.getInstance().getClientId();
    }

    @Test
    public void firstLoginThenSecondWithTheSavedSession() {
        login();
        page(LoginActivity.class);
        click(page(LoginMethodActivity.class), R.string.login_method_account);
        press(dialog(), DialogInterface.BUTTON_POSITIVE); // the web sign-in of "tester"
        press(dialog(), DialogInterface.BUTTON_POSITIVE); // the real-name check passes
        await(() -> code != null);
        assertEquals(0, (int) code);
        LoginAccount first = answer;
        // The answer is the same account object the store holds, not a copy.
        assertSame(first, SdkContext.getInstance().getAccountStore().getAccount());
        LoginSession saved = LoginSession.restoreForUser(appId());
        assertEquals(AccountType.AccountType_MI, AccountManager.getInstance().getAccountType(appId()));
        // the pay and the role upload find the session by the app id
        assertEquals(String.valueOf(saved.getUuid()), account.LoginSession.loadSessionByAccount(appId()).getFuid());
        // LoginManager got the account's type (4: the platform account's web sign-in) and uid
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("code=20, {data=4, param=" + saved.getUuid() + "}")));

        login();
        page(LoginActivity.class);
        // With a session saved, the second login opens AccountConfirmActivity; continuing returns
        // the same token and keeps the saved uuid.
        click(page(AccountConfirmActivity.class), R.string.login_continue);
        await(() -> code != null);
        assertEquals(0, (int) code);
        assertEquals(first.getToken(), answer.getToken());
        assertEquals(saved.getUuid(), LoginSession.restoreForUser(appId()).getUuid());
    }

    @Test
    public void rejectedSessionCancelQuitSwitchAndOtherChannel() {
        // Seeds a saved session and a non-default account type, so the login opens the confirm
        // page first.
        LoginSession.save(appId(), 42L, "expired-token");
        AccountManager.getInstance().setAccountType(appId(), AccountType.AccountType_QQ);
        login();
        page(LoginActivity.class);
        click(page(AccountConfirmActivity.class), R.string.login_continue);
        // the server refuses the saved session: back to the method choice
        Activity method = page(LoginMethodActivity.class);
        click(method, R.string.login_method_qq);
        press(dialog(), DialogInterface.BUTTON_NEGATIVE); // the web sign-in is cancelled
        click(page(LoginMethodActivity.class), R.string.login_quit);
        await(() -> code != null);
        // Quitting from the method page answers -12 with no account.
        assertEquals(-12, (int) code);
        assertNull(answer);

        login();
        page(LoginActivity.class);
        click(page(AccountConfirmActivity.class), R.string.login_switch);
        click(page(LoginMethodActivity.class), R.string.login_method_wechat);
        // This method choice only logs that it is unavailable; no answer reaches the game, so code
        // stays null.
        await(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.equals("fallback login wechat is not available")));
        assertNull(code);
    }

    @Test
    public void loginPageLeftAfterTheRealNameCheckIsCancelledAnswersAQuit() {
        login();
        // The login page is built straight from the first started intent and kept as a controller,
        // so the test can press back and close it later.
        ActivityController<PageActivity> loginPage = Robolectric.buildActivity(PageActivity.class, nextPage(100)).setup();
        click(page(LoginMethodActivity.class), R.string.login_method_account);
        signIn("leaver");
        press(dialog(), DialogInterface.BUTTON_NEUTRAL); // the real-name check is cancelled: the blank page stays
        // Leaving the blank page after the cancelled real-name check must answer -12 with no
        // account.
        loginPage.get().onBackPressed();
        loginPage.close();
        await(() -> code != null);
        assertEquals(-12, (int) code);
        assertNull(answer);
    }

    @Test
    public void pageWithoutOpenerClosesWithoutLoggingIn() {
        // The intent carries the page and appInfo extras but was not started by a login, so
        // PageActivity finishes at once and no further page starts within the 2 s polled.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PageActivity.class).putExtra("page", LoginActivity.class.getName())
                .putExtra("appInfo", SdkContext.appInfo);
        assertTrue(Robolectric.buildActivity(PageActivity.class, intent).setup().get().isFinishing());
        assertNull(nextPage(20));
    }
}
