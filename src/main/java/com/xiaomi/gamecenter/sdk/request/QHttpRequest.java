package com.xiaomi.gamecenter.sdk.request;

import java.util.HashMap;
import java.util.Map;

/**
 * One HTTP request as http.HttpUtils sends it: a body makes it a POST, none a GET. The factory
 * takes the callers' method and last argument and keeps neither, as the body alone decides.
 */
public class QHttpRequest {
    public enum RequestMethod {
        GET, POST
    }

    public final String url;
    public final byte[] body;
    public final String contentType;
    private final Map<String, String> headers = new HashMap<>();

    private QHttpRequest(String url, byte[] body, String contentType) {
        this.url = url;
        this.body = body;
        this.contentType = contentType == null ? "application/x-www-form-urlencoded" : contentType;
    }

    public static QHttpRequest create(String url, RequestMethod method, byte[] body, String contentType, boolean flag) {
        return new QHttpRequest(url, body, contentType);
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    /** Read timeout in milliseconds. */
    public int getReadTimeout() {
        return 15000;
    }

    public String getFullUrl() {
        return url;
    }
}
