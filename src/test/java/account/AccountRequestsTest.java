/*
 * Robolectric tests of the account requests against the server started in setUp: the login
 * account, device info and visitor requests, the menu fetch with its cache per game, and the order
 * of the patch registration's events. Each request is checked once with the server answering and
 * once after serverDown, where it must return null. setUp logs a service account in first, so
 * requests that carry the login's user see it.
 */
package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.util.Base64;

import com.xiaomi.gamecenter.sdk.SDKConnection;
import com.xiaomi.gamecenter.sdk.SdkContext;
import com.xiaomi.gamecenter.sdk.ServiceLogin;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.net.ServerSocket;
import java.util.List;
import java.util.stream.Collectors;

import account.login.PatchHelper;
import entity.LoginListener;
import menu.MenuInfo;
import report.EventReporter;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AccountRequestsTest {
    private Context context;
    private LoginListener game;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        ServiceLogin.login(new SDKConnection.Account(1001L, "session-1001", 5001L, "token-5001", false, 3));
        context = RuntimeEnvironment.getApplication();
        game = SdkContext.appInfo;
    }

    /**
     * Binds a free port and closes it at once, then sets http.proxyPort to it, so later HTTP
     * requests find no listener there.
     */
    private static void serverDown() throws Exception {
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
    }

    @Test
    public void accountRequestsReturnTheServersAnswerAndNullWithoutOne() throws Exception {
        // The same app id with its own key gives code 200 and with another key 4004; the code is
        // read from the JSON text returned.
        assertEquals(200, new JSONObject(AccountApi.getLoginAppAccount(context, game.getAppId(), game.getAppKey(), 345, "production")).getInt("code"));
        assertEquals(4004, new JSONObject(AccountApi.getLoginAppAccount(context, game.getAppId(), "other", 345, "production")).getInt("code"));
        JSONObject device = new DeviceInfoRequest(context, game).send();
        assertEquals(200, device.getInt("code"));
        assertEquals(context.getPackageName(), device.getString("packageName"));
        // the visitor init carries the anti-addiction user that the login set: a minor, no visitor
        JSONObject visitor = new VisitorGameRequest(context, game).sendRequest();
        assertEquals(200, visitor.getInt("code"));
        // 5001 is the third field of the account logged in during setUp.
        assertEquals("5001", visitor.getString("fuid"));
        assertEquals("0", visitor.getString("visitor"));

        serverDown();
        assertNull(AccountApi.getLoginAppAccount(context, game.getAppId(), game.getAppKey(), 345, "production"));
        assertNull(new DeviceInfoRequest(context, game).send());
        assertNull(new VisitorGameRequest(context, game).sendRequest());
    }

    @Test
    public void menuIsParsedAndCachedForTheGameOnly() throws Exception {
        MenuInfo menu = new MenuInfoFetcher(context, game).fetchMenuInfo();
        assertEquals(200, menu.errCode);
        assertEquals(2, menu.items.size());
        // The cache is keyed by app id and holds the reply's JSON as Base64, decoded here with the
        // default flags 0.
        String cached = context.getSharedPreferences("menu_cache", 0).getString(game.getAppId(), null);
        assertEquals(200, new JSONObject(new String(Base64.decode(cached, 0))).getInt("errCode"));

        LoginListener other = new LoginListener("1000000002", "key");
        // An app id the server does not know gets errCode 404, and that reply leaves no cache
        // entry under its id.
        assertEquals(404, new MenuInfoFetcher(context, other).fetchMenuInfo().errCode);
        assertNull(context.getSharedPreferences("menu_cache", 0).getString("1000000002", null));
        serverDown();
        assertNull(new MenuInfoFetcher(context, game).fetchMenuInfo());
    }

    @Test
    public void patchRegistrationReportsEachStage() {
        ShadowLog.clear();
        PatchHelper.initPatch(context, null);
        // Each log message of the reporter's tag is cut down to the number after code=, and only
        // values starting with 81 are kept.
        List<String> events = ShadowLog.getLogsForTag(EventReporter.TAG).stream().map(log -> log.msg.replaceAll("^Event\\{code=(\\d+).*", "$1"))
                .filter(code -> code.startsWith("81")).collect(Collectors.toList());
        // List equality compares element by element, so a missing, extra or reordered stage fails.
        assertEquals(List.of("8100", "8103", "8105", "8106", "8109", "8111", "8108", "8102"), events);
    }
}
