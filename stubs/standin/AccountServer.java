/*
 * Stand-in for the account server's VIP and login-check endpoints (the platform's account server
 * cannot be had here). It knows the account signed in on the game service's stand-in
 * (SDKConnection.account) and answers for it when the fuid and the token or session match:
 * - GET /vip/level?fuid&token  -> {code, level}
 * - GET /vip/member?fuid&token -> {code, member, expireTime} (a member from VIP level 1 on, for 30 days)
 * - GET /verify/login?appId&fuid&openId&session -> {errorCode, isAdult, pi}: 0 for an adult, 407 for
 *   a minor, 401 when the account does not match.
 * The local login's endpoints, whose query p and reply are encrypted as account/BaseRequest reads
 * them; their users are those signed in on the web sign-in's stand-in (QQAuthHelper):
 * - GET /misdk/v2/oauth?p(accountType, openid, accessToken...) -> {code 200, fuid, accessToken}: the
 *   platform's uid for the web user (the same at each sign-in) and a new service token; 4004 when
 *   the web sign-in does not hold that token.
 * - POST /migc-sdk-account/getLoginAppAccount_v2 p(fuid, devAppId, toke...) -> {code 200, fuid, uid,
 *   openId, sessionId, nickname, accountType}: the user's open id for the app (the same each time)
 *   and a new session; 4004 when the service token is not the user's.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.xiaomi.gamecenter.sdk.SDKConnection;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

import account.Constants;
import app.auth.QQAuthHelper;
import app.util.BytesEncoder;
import app.util.CipherUtil;

public class AccountServer {
    private static final long DAY = 24 * 3600_000L;

    public static void install(StandInServer s) {
        s.route("/vip/", AccountServer::vip);
        s.route("/verify/login", AccountServer::verify);
        s.route("/misdk/v2/oauth", AccountServer::oauth);
        s.route("/migc-sdk-account/getLoginAppAccount_v2", AccountServer::accountInit);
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

    private static void accountInit(HttpExchange exchange) throws IOException {
        Map<String, String> body = query(new String(StandInServer.body(exchange), StandardCharsets.UTF_8));
        Map<String, String> q = decrypt(body.get("p"), Constants.KEY);
        User user = q.get("fuid") == null ? null : USERS.get(Long.parseLong(q.get("fuid")));
        JSONObject reply = new JSONObject();
        if (user == null || !user.serviceToken.equals(q.get("toke"))) {
            put(reply, "code", 4004);
            put(reply, "msg", "login state not valid");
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
