/*
 * Stand-in for the anti-addiction server (the platform's server cannot be had here). It takes the
 * heartbeats and play-time reports of the SDK and checks their signs with the staging key:
 * - POST /behavior/heartbeatV2 (JSON: heartbeatType 0 offline, 1 online, 2 tick; fuid, gameId,
 *   openSession, lastServerTimeStamp, sign) -> {code: 0, serverTimeStamp, message};
 * - POST /anti-addiction/timeReportV2 (p=JSON: deltaTime, packageName, fuid, clientTimeStamp, sign)
 *   -> {retCode, limitType, leftMillis, totalMillis, serverTimeStamp}: it adds deltaTime to the
 *   user's play time of the day for the package; 200 while that is below the day's limit, else 6001
 *   with limitType 2. An adult of the game service's stand-in (SDKConnection.account) has no limit.
 * A bad sign gets HTTP 403. The day's limit is 90 minutes on a work day, 180 at a weekend. Setting:
 * up (false: HTTP 503 to both).
 */
package standin;

import app.util.BytesEncoder;
import app.util.CipherUtil;

import com.sun.net.httpserver.HttpExchange;
import com.xiaomi.gamecenter.sdk.SDKConnection;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AntiServer {
    public static volatile boolean up = true;
    private static final long WORK_DAY_LIMIT = 90 * 60_000L;
    private static final long WEEK_END_LIMIT = 180 * 60_000L;
    /** Play time in ms per "fuid|package|date". */
    private static final Map<String, Long> played = new ConcurrentHashMap<>();

    public static void install(StandInServer server) {
        server.route("/behavior/heartbeatV2", exchange -> answer(exchange, false));
        server.route("/anti-addiction/timeReportV2", exchange -> answer(exchange, true));
    }

    private static void answer(HttpExchange exchange, boolean timeReport) throws IOException {
        String body = StandInServer.body(exchange);
        if (!up) {
            StandInServer.reply(exchange, 503, new byte[0]);
            return;
        }
        try {
            JSONObject request = new JSONObject(timeReport ? body.substring(2) : body);
            long uid = request.optLong("fuid");
            String signed = timeReport ? request.optLong("deltaTime") + request.optString("packageName") + uid + request.optLong("clientTimeStamp")
                    : uid + request.optString("gameId") + request.optString("openSession") + request.optLong("lastServerTimeStamp");
            String sign = timeReport ? URLDecoder.decode(request.optString("sign"), StandardCharsets.UTF_8) : request.optString("sign");
            if (!BytesEncoder.encode(CipherUtil.encrypt(signed, "YOUR_STAGING_SIGN_KEY".getBytes(StandardCharsets.UTF_8))).equals(sign)) {
                StandInServer.reply(exchange, 403, new byte[0]);
                return;
            }
            JSONObject reply = new JSONObject().put("serverTimeStamp", System.currentTimeMillis());
            StandInServer.reply(exchange, (timeReport ? timeReport(request, uid, reply) : reply.put("code", 0).put("message", "ok")).toString());
        } catch (JSONException e) {
            StandInServer.reply(exchange, 400, new byte[0]);
        }
    }

    private static JSONObject timeReport(JSONObject request, long uid, JSONObject reply) throws JSONException {
        SDKConnection.Account account = SDKConnection.account;
        if (account != null && account.fuid == uid && account.adult) {
            return reply.put("retCode", 200).put("limitType", 0);
        }
        Calendar today = Calendar.getInstance();
        int day = today.get(Calendar.DAY_OF_WEEK);
        long total = day == Calendar.SATURDAY || day == Calendar.SUNDAY ? WEEK_END_LIMIT : WORK_DAY_LIMIT;
        String key = uid + "|" + request.optString("packageName") + "|" + today.get(Calendar.YEAR) + "-" + today.get(Calendar.DAY_OF_YEAR);
        long used = played.merge(key, request.optLong("deltaTime"), Long::sum);
        long left = Math.max(0, total - used);
        return reply.put("retCode", left > 0 ? 200 : 6001).put("limitType", left > 0 ? 0 : 2).put("leftMillis", left).put("totalMillis", total);
    }
}
