/*
 * Receives HttpClient.execute's outcome for one CDN request.
 */
package http;

public interface HttpCallback {
    void onFailure(HttpRequest request, Exception e);

    void onResponse(HttpRequest request, HttpResponse response);
}
