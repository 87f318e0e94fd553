/*
 * Starts a JDK HttpServer on a free loopback port that echoes each request's method, URI, body and
 * X-Id header. It then checks that HttpUtils.send gets the right reply for a GET and for a POST.
 */
package http;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;
import com.xiaomi.gamecenter.sdk.request.QHttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {
    private HttpServer server;
    private String base;

    @Before
    public void start() throws Exception {
        // Port 0 picks a free port; base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            InputStream in = ex.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            String id = ex.getRequestHeaders().getFirst("X-Id");
            // The echo is "METHOD URI body" with the id appended directly. A GET with no body and
            // X-Id 7 gives "GET /a?x=1 " plus "7".
            byte[] b = (ex.getRequestMethod() + " " + ex.getRequestURI() + " " + body.toString(StandardCharsets.UTF_8) + (id == null ? "" : id)).getBytes(StandardCharsets.UTF_8);
            // The length is known, so the reply is sent with a fixed length.
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        // Stopping with no delay frees the server before the next test starts its own.
        server.stop(0);
    }

    @Test
    public void sendsGetAndPost() {
        // a GET sends the request's headers, as a POST does
        QHttpRequest request = QHttpRequest.create(base + "/a?x=1", QHttpRequest.RequestMethod.GET, null, null, true);
        request.getHeaders().put("X-Id", "7");
        HttpResponse get = new HttpUtils().send(request, false);
        assertEquals(200, get.getResponseCode());
        assertEquals("GET /a?x=1 7", new String(get.getContent(), StandardCharsets.UTF_8).trim());
        // The POST carries no X-Id, so nothing follows the body "p=2".
        HttpResponse post = new HttpUtils().send(QHttpRequest.create(base + "/b", QHttpRequest.RequestMethod.POST, "p=2".getBytes(), null, true), false);
        assertEquals("POST /b p=2", new String(post.getContent(), StandardCharsets.UTF_8).trim());
    }
}
