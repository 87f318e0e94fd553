/*
 * A singleton client whose init must run before either request method, because both use the
 * OkHttpClient that init creates. requestApi copies the caller's params, adds AdConfigLoader's app
 * and device fields, and POSTs the map as JSON to the API host. It reports the body text or an
 * error message to a ResponseCallback. execute sends a bodiless request with the given method to
 * the CDN host and hands the status and raw bytes to an HttpCallback.
 */
package net;

import ad.support.ConfigHosts;

import androidx.annotation.NonNull;

import com.ht.adsdk.core.config.AdConfigLoader;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import http.HttpCallback;
import http.HttpRequest;
import http.HttpResponse;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * The ad backend's client over OkHttp. API calls POST their parameters, with the process-wide
 * ones from AdConfigLoader, as JSON to the API host; CDN files are fetched from the CDN host.
 * Callbacks run on OkHttp's threads.
 */
public class HttpClient {
    private static final HttpClient instance = new HttpClient();
    private OkHttpClient okHttpClient;

    public static HttpClient getInstance() {
        return instance;
    }

    /**
     * synchronized together with the null check, so concurrent calls create one OkHttpClient and
     * later calls keep the first.
     */
    public synchronized void init() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient();
        }
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public void requestApi(String path, Map<String, ?> params, ResponseCallback callback) {
        // Copying leaves the caller's map unchanged. The shared fields are put afterwards, so a
        // caller's param with the same key, such as "channel", is replaced by AdConfigLoader's
        // value.
        Map<String, Object> body = new HashMap<>(params);
        body.put("htAppId", AdConfigLoader.htAppId);
        body.put("channel", AdConfigLoader.channel);
        body.put("packageName", AdConfigLoader.packageName);
        body.put("deviceId", AdConfigLoader.deviceId);
        body.put("deviceSerial", AdConfigLoader.deviceSerial);
        body.put("appVersionCode", AdConfigLoader.appVersionCode);
        body.put("deviceInfo", AdConfigLoader.deviceInfo);
        body.put("city", AdConfigLoader.city);
        body.put("extraInfo", AdConfigLoader.extraInfo);
        body.put("reservedValue", AdConfigLoader.reservedValue);
        body.put("active", AdConfigLoader.active);
        Request request = new Request.Builder().url(ConfigHosts.getApiHost() + path)
                .post(RequestBody.create(new JSONObject(body).toString(), MediaType.get("application/json; charset=utf-8"))).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                callback.onFailure(e.toString());
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // The body is read before the status check, so an error reply also carries the
                // server's text, for example "code=500 " followed by the body.
                String result = response.body().string();
                if (response.isSuccessful()) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailure("code=" + response.code() + " " + result);
                }
            }
        });
    }

    public void execute(HttpRequest request, HttpCallback callback) {
        // OkHttp's Builder.method accepts a null body only for methods that need none, such as GET
        // or HEAD, so request.method must be one of those.
        Request okRequest = new Request.Builder().url(ConfigHosts.getCdnHost() + request.url).method(request.method.name(), null).build();
        okHttpClient.newCall(okRequest).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                callback.onFailure(request, e);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // Any status, 404 or 500 included, arrives here as a response; only transport
                // failures reach onFailure, so callers have to check responseCode.
                HttpResponse result = new HttpResponse();
                // The full CDN address that was requested, not the bare path held in request.url.
                result.url = okRequest.url().toString();
                result.responseCode = response.code();
                result.content = response.body().bytes();
                callback.onResponse(request, result);
            }
        });
    }
}
