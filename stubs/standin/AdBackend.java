/*
 * Stand-in for the ad backend (API host /track/*, CDN host /gmconfig/*). The configs it answers
 * come from the data file standin/ad-backend.json on the classpath, keyed "<channel>_<htAppId>":
 * /track/getConfig answers the entry for the posted channel and htAppId, /gmconfig/<key>.json
 * serves the same entry as the CDN file, and /track/event keeps every event it gets.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AdBackend {
    /** The events /track/event got, oldest first. */
    public static final List<JSONObject> events = Collections.synchronizedList(new ArrayList<>());

    static void install(StandInServer server) {
        server.route("/track/getConfig", exchange -> {
            JSONObject request = parse(StandInServer.body(exchange));
            answerConfig(exchange, request.optString("channel") + "_" + request.optString("htAppId"));
        });
        server.route("/track/event", exchange -> {
            events.add(parse(StandInServer.body(exchange)));
            StandInServer.reply(exchange, "{}");
        });
        server.route("/gmconfig/", exchange -> {
            String file = exchange.getRequestURI().getPath().substring("/gmconfig/".length());
            answerConfig(exchange, file.endsWith(".json") ? file.substring(0, file.length() - 5) : file);
        });
    }

    private static void answerConfig(HttpExchange exchange, String key) throws IOException {
        JSONObject config;
        try (InputStream in = AdBackend.class.getResourceAsStream("/standin/ad-backend.json")) {
            config = parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)).optJSONObject(key);
        }
        if (config == null) {
            StandInServer.reply(exchange, 404, ("no config for " + key).getBytes(StandardCharsets.UTF_8));
        } else {
            StandInServer.reply(exchange, config.toString());
        }
    }

    private static JSONObject parse(String text) throws IOException {
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
