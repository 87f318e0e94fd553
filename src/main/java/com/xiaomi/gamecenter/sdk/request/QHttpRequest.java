package com.xiaomi.gamecenter.sdk.request;

import java.util.HashMap;
import java.util.Map;

/**
 * One HTTP request as http.HttpUtils sends it: a body makes it a POST, none a GET.
 */
public class QHttpRequest {
    public enum RequestMethod {
        GET, POST
    }

    /** Read timeout in milliseconds. */
    public static final int DEFAULT_READ_TIMEOUT = 15000;

    public final String url;
    public final RequestMethod method;
    public final byte[] body;
    public final String contentType;
    /** The callers' last factory argument, kept as given. */
    public final boolean flag;
    private final Map<String, String> headers = new HashMap<>();
    private int readTimeout = DEFAULT_READ_TIMEOUT;

    public QHttpRequest(String url, RequestMethod method, byte[] body, String contentType, boolean flag) {
        this.url = url;
        this.method = method;
        this.body = body;
        this.contentType = contentType == null ? "application/x-www-form-urlencoded" : contentType;
        this.flag = flag;
    }

    public static QHttpRequest create(String url, RequestMethod method, byte[] body, String contentType, boolean flag) {
        return new QHttpRequest(url, method, body, contentType, flag);
    }

    public static QHttpRequest a(String url, RequestMethod method, byte[] body, String contentType, boolean flag) {
        return create(url, method, body, contentType, flag);
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public String getFullUrl() {
        return url;
    }
}
