/*
 * Stand-in for the account server's VIP and login-check endpoints (the platform's account server
 * cannot be had here). It knows the account signed in on the game service's stand-in
 * (SDKConnection.account) and answers for it when the fuid and the token or session match:
 * - GET /vip/level?fuid&token  -> {code, level}
 * - GET /vip/member?fuid&token -> {code, member, expireTime} (a member from VIP level 1 on, for 30 days)
 * - GET /verify/login?appId&fuid&openId&session -> {errorCode, isAdult, pi}: 0 for an adult, 407 for
 *   a minor, 401 when the account does not match.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.xiaomi.gamecenter.sdk.SDKConnection;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AccountServer {
    private static final long DAY = 24 * 3600_000L;

    public static void install(StandInServer s) {
        s.route("/vip/", AccountServer::vip);
        s.route("/verify/login", AccountServer::verify);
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
        Map<String, String> q = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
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
