/*
 * Stand-in for the platform's account server (it cannot be had here): its VIP, login-check, role,
 * init, menu and local-login endpoints. For the VIP and login check it knows the account signed in
 * on the game service's stand-in (SDKConnection.account) and answers for it when the fuid and the token or session match:
 * - GET /vip/level?fuid&token  -> {code, level}
 * - GET /vip/member?fuid&token -> {code, member, expireTime} (a member from VIP level 1 on, for 30 days)
 * - GET /verify/login?appId&fuid&openId&session -> {errorCode, isAdult, pi}: 0 for an adult, 407 for
 *   a minor, 401 when the account does not match.
 * The SDK's account requests send p, encrypted as account/BaseRequest and app.util.CipherUtil read
 * it, and when signed devAppId and sign (KeyedEncoder over p with the key of the app; the one app
 * registered is the game's sdk_app_id with its sdk_app_key):
 * - POST /migc-sdk-account/role-info/upload p(the role's JSON with fuid, openId, token...) -> plain
 *   {code}: 200 when fuid, openId and token are the signed-in account's, or a local login user's
 *   (its open id for the app and its last service token), and the role is kept in `roles`; 4004
 *   when not; HTTP 400 for an unreadable p.
 * - POST /migc-sdk-init/accountInit p(devAppId, packageName... or fuid, visitor, gameId), devAppId,
 *   sign -> encrypted {code 200 and the init's fields but the app key}; 4004 for a bad sign.
 * - POST /migc-sdk-account/getLoginAppAccount_v2 p(clientId, clientSecret, sdkVersion, production)
 *   -> encrypted {code 200, devAppId} for the registered app's id and key; 4004 for another.
 * - GET /contentapi/setting/sdk/menu/list?devAppId... -> plain {errCode 200, menuList [{title,
 *   url}]} for the registered app; {errCode 404} for another.
 * The local login's endpoints, whose query p and reply are encrypted as account/BaseRequest reads
 * them; their users are those signed in on the web sign-in's stand-in (QQAuthHelper):
 * - GET /misdk/v2/oauth?p(accountType, openid, accessToken...) -> {code 200, fuid, accessToken}: the
 *   platform's uid for the web user (the same at each sign-in) and a new service token; 4004 when
 *   the web sign-in does not hold that token.
 * - POST /migc-sdk-account/getLoginAppAccount_v2 p(fuid, devAppId, toke...) -> {code 200, fuid, uid,
 *   openId, sessionId, nickname, accountType}: the user's open id for the app (the same each time)
 *   and a new session; 4004 when the service token is not the user's. When a tester or a test has
 *   set `riskCode` (7003 or 8009), the next one answers the risk check instead, {code 9006, subCode
 *   riskCode, msg}, and clears it.
 */
package standin;

import com.ht.adsdk.core.R;
import com.sun.net.httpserver.HttpExchange;
import com.xiaomi.gamecenter.sdk.SDKConnection;
import com.xiaomi.gamecenter.sdk.SdkContext;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import account.Constants;
import account.UploadRoleInfoRequest;
import app.auth.QQAuthHelper;
import app.util.BytesEncoder;
import app.util.CipherUtil;
import app.util.KeyedEncoder;

public class AccountServer {
    private static final long DAY = 24 * 3600_000L;

    /** The float menu the platform configured: title and page of each entry. */
    private static final String[][] MENU = {{"账号", "menu://account"}, {"客服", "menu://service"}};
    /** The roles uploaded, oldest first. */
    public static final List<JSONObject> roles = Collections.synchronizedList(new ArrayList<>());
    /** The risk check's sub-code (7003 or 8009) that the next local login's account init answers; 0: none. */
    public static volatile int riskCode;

    public static void install(StandInServer s) {
        s.route("/vip/", AccountServer::vip);
        s.route("/verify/login", AccountServer::verify);
        s.route("/misdk/v2/oauth", AccountServer::oauth);
        s.route("/migc-sdk-account/role-info/upload", AccountServer::uploadRole);
        s.route("/migc-sdk-init/accountInit", AccountServer::initApp);
        s.route("/migc-sdk-account/getLoginAppAccount_v2", AccountServer::appAccountOrLogin);
        s.route("/contentapi/setting/sdk/menu/list", AccountServer::menu);
    }

    /** A local login's user: the web user's account type and the service token the oauth gave last. */
    private static class User {
        final int accountType;
        volatile String serviceToken;

        User(int accountType) {
            this.accountType = accountType;
        }
    }

    private static final Map<String, Long> FUIDS = new ConcurrentHashMap<>();
    private static final Map<Long, User> USERS = new ConcurrentHashMap<>();
    private static final Map<String, Long> OPEN_IDS = new ConcurrentHashMap<>();

    private static void oauth(HttpExchange exchange) throws IOException {
        Map<String, String> q = decrypt(query(exchange).get("p"), Constants.ENCRYPT_KEY);
        JSONObject reply = new JSONObject();
        if (!QQAuthHelper.isSignedIn(q.get("openid"), q.get("accessToken"))) {
            put(reply, "code", 4004);
            put(reply, "msg", "web sign-in not valid");
        } else {
            int type = Integer.parseInt(q.get("accountType"));
            long fuid = FUIDS.computeIfAbsent(type + "/" + q.get("openid"), k -> 6000L + FUIDS.size());
            User user = USERS.computeIfAbsent(fuid, k -> new User(type));
            user.serviceToken = UUID.randomUUID().toString();
            put(reply, "code", 200);
            put(reply, Constants.FUID_KEY, fuid);
            put(reply, Constants.ACCESS_TOKEN_KEY, user.serviceToken);
        }
        StandInServer.reply(exchange, encrypt(reply));
    }

    /** The local login's account for the app, from the fuid and the service token that the oauth gave. */
    private static void appLogin(HttpExchange exchange, Map<String, String> q) throws IOException {
        User user = q.get("fuid") == null ? null : USERS.get(Long.parseLong(q.get("fuid")));
        JSONObject reply = new JSONObject();
        if (user == null || !user.serviceToken.equals(q.get("toke"))) {
            put(reply, "code", 4004);
            put(reply, "msg", "login state not valid");
        } else if (riskCode != 0) {
            put(reply, "code", 9006);
            put(reply, "subCode", riskCode);
            put(reply, "msg", "账号存在风险，请先完成安全验证");
            riskCode = 0;
        } else {
            put(reply, "code", 200);
            put(reply, Constants.FUID_KEY, Long.parseLong(q.get("fuid")));
            put(reply, Constants.UID_KEY, Long.parseLong(q.get("fuid")));
            put(reply, Constants.OPEN_ID_KEY, OPEN_IDS.computeIfAbsent(q.get("fuid") + "/" + q.get("devAppId"), k -> 20000L + OPEN_IDS.size()));
            put(reply, Constants.SESSION_ID_KEY, UUID.randomUUID().toString());
            put(reply, Constants.NICKNAME_KEY, "user" + q.get("fuid"));
            put(reply, "accountType", user.accountType);
        }
        StandInServer.reply(exchange, encrypt(reply));
    }

    private static void uploadRole(HttpExchange exchange) throws IOException {
        JSONObject role;
        try {
            String p = query(StandInServer.body(exchange)).get("p");
            role = new JSONObject(new String(CipherUtil.decrypt(BytesEncoder.decode(p), UploadRoleInfoRequest.encryptionKey.getBytes()), StandardCharsets.UTF_8));
        } catch (Exception e) {
            StandInServer.reply(exchange, 400, new byte[0]);
            return;
        }
        SDKConnection.Account a = SDKConnection.account;
        User user = USERS.get(role.optLong("fuid"));
        boolean match = a != null && String.valueOf(a.fuid).equals(role.optString("fuid")) && String.valueOf(a.uid).equals(role.optString("openId"))
                && a.serviceToken.equals(role.optString("token"))
                || user != null && user.serviceToken.equals(role.optString("token"))
                && String.valueOf(OPEN_IDS.get(role.optString("fuid") + "/" + role.optString("appId"))).equals(role.optString("openId"));
        if (match) {
            roles.add(role);
        }
        StandInServer.reply(exchange, new JSONObject(Map.of("code", match ? 200 : 4004)).toString());
    }

    /** The device and app init, or the visitor's, signed with the app's key. */
    private static void initApp(HttpExchange exchange) throws IOException {
        Map<String, String> body = query(StandInServer.body(exchange));
        String key = appKey(body.get("devAppId"));
        // the visitor's init (with its fuid) comes with KEY, the device's with ENCRYPT_KEY
        Map<String, String> init = decrypt(body.get("p"), Constants.KEY);
        if (!init.containsKey("fuid")) {
            init = decrypt(body.get("p"), Constants.ENCRYPT_KEY);
        }
        JSONObject reply = new JSONObject();
        try {
            if (key != null && KeyedEncoder.encode(body.get("p").getBytes(StandardCharsets.UTF_8), key).equals(body.get("sign"))) {
                init.remove("appKey");
                reply = new JSONObject(init);
                put(reply, "code", 200);
            } else {
                put(reply, "code", 4004);
                put(reply, "msg", "sign not valid");
            }
        } catch (Exception e) {
            put(reply, "code", 4004);
            put(reply, "msg", "sign not valid");
        }
        StandInServer.reply(exchange, encrypt(reply));
    }

    /** One path serves two requests: the app's account by client id, or the login's by fuid and token. */
    private static void appAccountOrLogin(HttpExchange exchange) throws IOException {
        Map<String, String> q = decrypt(query(StandInServer.body(exchange)).get("p"), Constants.KEY);
        if (!q.containsKey("clientId")) {
            appLogin(exchange, q);
            return;
        }
        String key = appKey(q.get("clientId"));
        JSONObject reply = new JSONObject();
        if (key != null && key.equals(q.get("clientSecret"))) {
            put(reply, "code", 200);
            put(reply, "devAppId", q.get("clientId"));
        } else {
            put(reply, "code", 4004);
            put(reply, "msg", "client not valid");
        }
        StandInServer.reply(exchange, encrypt(reply));
    }

    private static void menu(HttpExchange exchange) throws IOException {
        JSONObject reply = new JSONObject();
        if (appKey(query(exchange).get("devAppId")) == null) {
            put(reply, "errCode", 404);
        } else {
            JSONArray list = new JSONArray();
            for (String[] item : MENU) {
                list.put(new JSONObject(Map.of("title", item[0], "url", item[1])));
            }
            put(reply, "errCode", 200);
            put(reply, "menuList", list);
        }
        StandInServer.reply(exchange, reply.toString());
    }

    /** The key of the registered app (the game's own id and key), null for another app id. */
    private static String appKey(String devAppId) {
        return SdkContext.getInstance().getAppContext().getString(R.string.sdk_app_id).equals(devAppId) ? SdkContext.getInstance().getAppContext().getString(R.string.sdk_app_key) : null;
    }

    private static Map<String, String> decrypt(String p, String key) {
        try {
            return query(new String(CipherUtil.decrypt(BytesEncoder.decode(p), key.getBytes()), StandardCharsets.UTF_8));
        } catch (Exception e) {
            return new HashMap<>();
        }
    }

    private static String encrypt(JSONObject reply) {
        try {
            return BytesEncoder.encode(CipherUtil.encrypt(reply.toString(), Constants.KEY.getBytes()));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void vip(HttpExchange exchange) throws IOException {
        Map<String, String> q = query(exchange);
        SDKConnection.Account a = SDKConnection.account;
        JSONObject reply = new JSONObject();
        if (a == null || !String.valueOf(a.fuid).equals(q.get("fuid")) || !a.serviceToken.equals(q.get("token"))) {
            put(reply, "code", 401);
        } else if (exchange.getRequestURI().getPath().endsWith("/level")) {
            put(reply, "code", 0);
            put(reply, "level", a.vipLevel);
        } else {
            put(reply, "code", 0);
            put(reply, "member", a.vipLevel > 0);
            put(reply, "expireTime", a.vipLevel > 0 ? System.currentTimeMillis() + 30 * DAY : 0);
        }
        StandInServer.reply(exchange, reply.toString());
    }

    private static void verify(HttpExchange exchange) throws IOException {
        Map<String, String> q = query(exchange);
        SDKConnection.Account a = SDKConnection.account;
        JSONObject reply = new JSONObject();
        boolean match = a != null && String.valueOf(a.fuid).equals(q.get("fuid")) && String.valueOf(a.uid).equals(q.get("openId"))
                && a.session.equals(q.get("session"));
        put(reply, "errorCode", !match ? 401 : a.adult ? 0 : 407);
        put(reply, "isAdult", match && a.adult);
        put(reply, "pi", match ? "pi-" + a.fuid : "");
        StandInServer.reply(exchange, reply.toString());
    }

    private static Map<String, String> query(HttpExchange exchange) {
        return query(exchange.getRequestURI().getRawQuery());
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    private static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
