/*
 * Stand-in for the program's back-end servers (the ad backend, the account server, the
 * anti-addiction server), which cannot be had here. One small HTTP server on this machine's
 * loopback; each area installs its own endpoints. start() points the code's plain-http staging
 * hosts at it through the JVM's http.proxyHost/http.proxyPort settings and turns staging on.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StandInServer {
    private static StandInServer current;

    /** Every request seen, as "METHOD path?query body", oldest first. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    private StandInServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    }

    /** Starts the server with every area's endpoints, or returns the running one. */
    public static synchronized StandInServer start() throws IOException {
        if (current == null) {
            current = new StandInServer();
            // Each area's endpoints, one install line per area:
            AdBackend.install(current);
            AccountServer.install(current);
            AntiServer.install(current);
            current.server.start();
        }
        System.setProperty("sdk.staging", "true");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(current.port()));
        return current;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Serves requests whose path starts with {@code path}. */
    public void route(String path, HttpHandler handler) {
        server.createContext(path, exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body);
            exchange.setAttribute("body", body);
            handler.handle(exchange);
        });
    }

    /** The request body that route() read, as text. */
    public static String body(HttpExchange exchange) {
        return (String) exchange.getAttribute("body");
    }

    public static void reply(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            exchange.getResponseBody().write(body);
        }
        exchange.close();
    }

    public static void reply(HttpExchange exchange, String body) throws IOException {
        reply(exchange, 200, body.getBytes(StandardCharsets.UTF_8));
    }
}
