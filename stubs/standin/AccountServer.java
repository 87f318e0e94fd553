/*
 * Stand-in for the account server's VIP and login-check endpoints (the platform's account server
 * cannot be had here). It knows the account signed in on the game service's stand-in
 * (SDKConnection.account) and answers for it when the fuid and the token or session match:
 * - GET /vip/level?fuid&token  -> {code, level}
 * - GET /vip/member?fuid&token -> {code, member, expireTime} (a member from VIP level 1 on, for 30 days)
 * - GET /verify/login?appId&fuid&openId&session -> {errorCode, isAdult, pi}: 0 for an adult, 407 for
 *   a minor, 401 when the account does not match.
 * The account requests send p=Base64(CipherUtil.encrypt(query or JSON)) and, when signed, devAppId
 * and sign (KeyedEncoder over p with the key of the app, the one registered app being the game's
 * sdk_app_id/sdk_app_key). Replies:
 * - POST role-info/upload (p is the role's JSON) -> plain {code}: 200 when fuid, openId and token
 *   are the account's (the role is kept in `roles`), 401 when not; HTTP 400 for an unreadable p;
 * - POST accountInit (signed) -> encrypted {code: 0, the init's fields but the key}, 401 for a bad
 *   sign;
 * - POST getLoginAppAccount_v2 -> encrypted: for fuid and toke, {code: 0} with the account's saved
 *   session fields (account.Constants' keys) when they are the account's, else 401; for clientId
 *   and clientSecret, {code: 0, devAppId} when they are the registered app's, else 401;
 * - GET contentapi/setting/sdk/menu/list?devAppId -> plain {errCode: 200, menuList} for the
 *   registered app, {errCode: 404} for another.
 */
package standin;

import com.ht.adsdk.core.R;
import com.sun.net.httpserver.HttpExchange;
import com.xiaomi.gamecenter.sdk.SDKConnection;
import com.xiaomi.gamecenter.sdk.a_2;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import account.Constants;
import account.UploadRoleInfoRequest;
import app.util.BytesEncoder;
import app.util.CipherUtil;
import app.util.KeyedEncoder;

public class AccountServer {
    private static final long DAY = 24 * 3600_000L;
    /** The float menu the platform configured: title and page of each entry. */
    private static final String[][] MENU = {{"账号", "menu://account"}, {"客服", "menu://service"}};
    /** The roles uploaded, oldest first. */
    public static final List<JSONObject> roles = Collections.synchronizedList(new ArrayList<>());

    public static void install(StandInServer s) {
        s.route("/vip/", AccountServer::vip);
        s.route("/verify/login", AccountServer::verify);
        s.route("/migc-sdk-account/role-info/upload", AccountServer::uploadRole);
        s.route("/migc-sdk-init/accountInit", AccountServer::accountInit);
        s.route("/migc-sdk-account/getLoginAppAccount_v2", AccountServer::loginAppAccount);
        s.route("/contentapi/setting/sdk/menu/list", AccountServer::menu);
    }

    private static void uploadRole(HttpExchange exchange) throws IOException {
        JSONObject role;
        try {
            role = new JSONObject(decrypt(form(exchange).get("p"), UploadRoleInfoRequest.encryptionKey));
        } catch (Exception e) {
            StandInServer.reply(exchange, 400, new byte[0]);
            return;
        }
        SDKConnection.Account a = SDKConnection.account;
        boolean match = a != null && String.valueOf(a.fuid).equals(role.optString("fuid")) && String.valueOf(a.uid).equals(role.optString("openId"))
                && a.serviceToken.equals(role.optString("token"));
        if (match) {
            roles.add(role);
        }
        StandInServer.reply(exchange, new JSONObject(Map.of("code", match ? 200 : 401)).toString());
    }

    private static void accountInit(HttpExchange exchange) throws IOException {
        Map<String, String> body = form(exchange);
        String key = appKey(body.get("devAppId"));
        JSONObject reply = new JSONObject();
        try {
            if (key == null || !KeyedEncoder.encode(body.get("p").getBytes(StandardCharsets.UTF_8), key).equals(body.get("sign"))) {
                put(reply, "code", 401);
            } else {
                Map<String, String> init = parse(decryptRequest(body.get("p")));
                init.remove("appKey");
                reply = new JSONObject(init);
                put(reply, "code", 0);
            }
        } catch (Exception e) {
            put(reply, "code", 400);
        }
        encryptedReply(exchange, reply);
    }

    private static void loginAppAccount(HttpExchange exchange) throws IOException {
        JSONObject reply = new JSONObject();
        try {
            Map<String, String> q = parse(decryptRequest(form(exchange).get("p")));
            SDKConnection.Account a = SDKConnection.account;
            if (q.containsKey("fuid")) {
                boolean match = a != null && String.valueOf(a.fuid).equals(q.get("fuid")) && a.serviceToken.equals(q.get("toke"));
                put(reply, "code", match ? 0 : 401);
                if (match) {
                    put(reply, Constants.UID_KEY, String.valueOf(a.fuid));
                    put(reply, Constants.FUID_KEY, String.valueOf(a.fuid));
                    put(reply, Constants.OPEN_ID_KEY, String.valueOf(a.uid));
                    put(reply, Constants.SESSION_ID_KEY, a.session);
                    put(reply, Constants.ACCESS_TOKEN_KEY, a.serviceToken);
                    put(reply, Constants.NICKNAME_KEY, "player" + a.fuid);
                    put(reply, Constants.EXPIRES_AT_KEY, System.currentTimeMillis() + 30 * DAY);
                }
            } else {
                String key = appKey(q.get("clientId"));
                boolean match = key != null && key.equals(q.get("clientSecret"));
                put(reply, "code", match ? 0 : 401);
                if (match) {
                    put(reply, "devAppId", q.get("clientId"));
                }
            }
        } catch (Exception e) {
            put(reply, "code", 400);
        }
        encryptedReply(exchange, reply);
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
        return a_2.C().getString(R.string.sdk_app_id).equals(devAppId) ? a_2.C().getString(R.string.sdk_app_key) : null;
    }

    private static String decrypt(String p, String key) throws Exception {
        return new String(CipherUtil.decrypt(BytesEncoder.decode(p), key.getBytes()), StandardCharsets.UTF_8);
    }

    /** A request's p, encrypted with KEY or ENCRYPT_KEY. */
    private static String decryptRequest(String p) throws Exception {
        try {
            return decrypt(p, Constants.KEY);
        } catch (Exception e) {
            return decrypt(p, Constants.ENCRYPT_KEY);
        }
    }

    /** The reply as BaseRequest reads it: Base64 of the JSON encrypted with KEY. */
    private static void encryptedReply(HttpExchange exchange, JSONObject reply) throws IOException {
        try {
            StandInServer.reply(exchange, BytesEncoder.encode(CipherUtil.encrypt(reply.toString(), Constants.KEY.getBytes())));
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private static Map<String, String> form(HttpExchange exchange) {
        return parse(new String(StandInServer.body(exchange), StandardCharsets.UTF_8));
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
        return parse(exchange.getRequestURI().getRawQuery());
    }

    private static Map<String, String> parse(String raw) {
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
