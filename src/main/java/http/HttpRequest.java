package http;

import com.ht.adsdk.core.api.enums.HttpMethod;

/**
 * A request for net.HttpClient.execute: a method and a path on the CDN host.
 */
public class HttpRequest {
    public final HttpMethod method;
    public final String url;

    public HttpRequest(HttpMethod method, String url) {
        this.method = method;
        this.url = url;
    }
}
