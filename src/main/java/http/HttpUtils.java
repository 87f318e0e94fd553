/*
 * Sends one request over HttpURLConnection and packs the outcome into an HttpResponse. send hands
 * the request to doRequest, which gets a connection from openConnection and then reads the status
 * and, for 200, the body. openConnection picks GET or POST, copies headers, applies
 * configureConnection and writes any body. Each method first asks PatchProxy and returns its
 * result instead when it reports support. Failures mostly surface as a null return, while non-200
 * statuses return a response that carries only the status code.
 */
package http;

import report.Event;
import report.EventReporter;

import com.xiaomi.gamecenter.sdk.request.QHttpRequest;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import common.Logger;

public final class HttpUtils {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Connect timeout in milliseconds, fixed for every request; the read timeout comes from each
     * request instead.
     */
    public static final int connectTimeout = 15000;

    public HttpResponse send(QHttpRequest request, final boolean shouldGzip) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{request, new Byte(shouldGzip ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1050, new Class[]{QHttpRequest.class, Boolean.TYPE}, HttpResponse.class);
        if (proxy.isSupported) {
            return (HttpResponse) proxy.result;
        }
        return doRequest(request, shouldGzip);
    }

    /**
     * 基本的HTTP connection配置
     *
     * @param request
     * @param conn
     */
    public final void configureConnection(QHttpRequest request, HttpURLConnection conn) {
        if (PatchProxy.proxy(new Object[]{request, conn}, this, changeQuickRedirect, false, 1053, new Class[]{QHttpRequest.class, HttpURLConnection.class}, Void.TYPE).isSupported) {
            return;
        }
        conn.setConnectTimeout(connectTimeout);
        conn.setReadTimeout(request.getReadTimeout());
        // Asks the server to end the connection after this exchange, so it is not kept alive for
        // reuse.
        conn.setRequestProperty("Connection", "close");
    }

    /**
     * 凭借HTTP请求信息创建一个HttpURLConnection
     *
     * @param request
     * @param shouldGzip
     * @return 打开连接失败时返回null
     */
    public HttpURLConnection openConnection(QHttpRequest request, boolean shouldGzip) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{request, new Byte(shouldGzip ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1052, new Class[]{QHttpRequest.class, Boolean.TYPE}, HttpURLConnection.class);
        if (proxy.isSupported) {
            return (HttpURLConnection) proxy.result;
        }
        HttpURLConnection connection = null;
        try {
            // A null or empty body selects GET; a body of at least one byte selects POST.
            if (request.body == null || request.body.length <= 0) {
                connection = (HttpURLConnection) new URL(request.url).openConnection();
                connection.setRequestMethod("GET");
                for (String key : request.getHeaders().keySet()) {
                    connection.setRequestProperty(key, request.getHeaders().get(key));
                }
                // Runs after the request's headers are copied, so its Connection header replaces
                // any Connection header the request carried.
                configureConnection(request, connection);
            } else {
                connection = (HttpURLConnection) new URL(request.url).openConnection();
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", request.contentType);
                // The body is written unchanged, so it must already be gzip-compressed whenever
                // shouldGzip is true.
                connection.setRequestProperty("Content-Encoding", shouldGzip ? "gzip" : "");
                // Request headers are copied after Content-Type and Content-Encoding, so a request
                // header with either name overrides them.
                for (String key : request.getHeaders().keySet()) {
                    connection.setRequestProperty(key, request.getHeaders().get(key));
                }
                // Sends a Content-Length equal to the body length and streams the body without
                // buffering it, so exactly body.length bytes must be written.
                connection.setFixedLengthStreamingMode(request.body.length);
                connection.setDoOutput(true);
                configureConnection(request, connection);
                // getOutputStream connects and sends the headers, which is why timeouts and
                // properties must be set above this line; doRequest's later connect call then has
                // no effect.
                BufferedOutputStream out = new BufferedOutputStream(connection.getOutputStream());
                out.write(request.body);
                out.flush();
                out.close();
            }
        } catch (Exception exception) {
        }
        // Exceptions are caught, so callers get either null (the URL never opened) or the
        // connection in whatever state it had reached.
        return connection;
    }

    public final HttpResponse doRequest(QHttpRequest request, boolean shouldGzip) {
        HttpURLConnection httpURLConnection;
        InputStream stream;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{request, new Byte(shouldGzip ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1051, new Class[]{QHttpRequest.class, Boolean.TYPE}, HttpResponse.class);
        if (proxy.isSupported) {
            return (HttpResponse) proxy.result;
        }
        // Created before connecting so the status code can be stored before the body is read.
        HttpResponse httpResponse = new HttpResponse();
        Logger.log("MiHttpUtils", "HttpUtils start request :" + request.getFullUrl());
        // The start event carries getFullUrl, while the closing event further down uses
        // request.url.
        EventReporter.report(new Event.EventBuilder().setCode(7516).setChannel("milink").setUrl(request.getFullUrl()).build());
        try {
            httpURLConnection = openConnection(request, shouldGzip);
        } catch (Exception e) {
            return null;
        }
        if (httpURLConnection == null) {
            return null;
        }
        try {
            httpURLConnection.connect();
            int responseCode = httpURLConnection.getResponseCode();
            httpResponse.responseCode = responseCode;
            Logger.log("MiHttpUtils", "HttpUtils response code:" + responseCode);
            if (responseCode != HttpURLConnection.HTTP_OK) {
                // For 400 and 403, the error body is read line by line to the end and discarded,
                // and the response is returned with only responseCode set and without
                // disconnecting.
                if (responseCode == HttpURLConnection.HTTP_FORBIDDEN || responseCode == HttpURLConnection.HTTP_BAD_REQUEST) {
                    stream = null;
                    try {
                        // 读取并丢弃错误响应体
                        stream = httpURLConnection.getErrorStream();
                        if (stream != null) {
                            BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
                            while (reader.readLine() != null) {
                            }
                            reader.close();
                        }
                        // 遍历响应头（结果未使用）
                        Map<String, List<String>> map = httpURLConnection.getHeaderFields();
                        if (map != null && map.size() > 0) {
                            for (Map.Entry<String, List<String>> stringListEntry : map.entrySet()) {
                                stringListEntry.getValue().toString();
                            }
                        }
                    } catch (IOException ignored) {
                    } catch (Throwable throwable) {
                        if (stream != null) {
                            try {
                                stream.close();
                            } catch (Exception ignored) {
                                return null;
                            }
                        }
                        // Rethrown after closing; the outer catch turns an Exception into null,
                        // while an Error leaves doRequest.
                        throw throwable;
                    }
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (Exception ignored) {
                            return null;
                        }
                    }
                    return httpResponse;
                }
                // Any other non-200 status, such as 201 or 500, disconnects and returns the
                // response with only its status code.
                httpURLConnection.disconnect();
                return httpResponse;
            }
            stream = null;
            try {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                stream = httpURLConnection.getInputStream();
                // The body's bytes are kept as they came, whatever their charset or line ends.
                byte[] buffer = new byte[4096];
                int count;
                // Copies the body in chunks until read returns -1; a 10,000-byte body takes at
                // least three reads, of 4096, 4096 and 1808 bytes.
                while ((count = stream.read(buffer)) != -1) {
                    body.write(buffer, 0, count);
                }
                httpResponse.content = body.toByteArray();
            } catch (IOException e) {
                if (stream != null) {
                    try {
                        stream.close();
                        return null;
                    } catch (Exception ignored) {
                        return null;
                    }
                }
                return null;
            } catch (Throwable t) {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (Exception ignored) {
                        return null;
                    }
                }
                throw t;
            }
            if (stream != null) {
                try {
                    // If closing fails, null is returned even though content was already filled.
                    stream.close();
                } catch (Exception ignored) {
                    return null;
                }
            }
            try {
                // The closing event is sent only after the whole body has been read and the stream
                // closed; if reporting throws, the read response is replaced by null.
                EventReporter.report(new Event.EventBuilder().setCode(7517).setChannel("milink").setUrl(request.url).build());
                return httpResponse;
            } catch (Exception e) {
                return null;
            }
        } catch (Exception e) {
            // Failures from connect or getResponseCode, such as a connect timeout after 15
            // seconds, end here as null.
            return null;
        }
    }
}
