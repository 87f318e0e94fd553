package app.webview.bridge;

import org.json.JSONObject;

/**
 * json result callback
 */
public interface JsonCallback {
    /**
     * result callback
     * @param result json result
     */
    void onResult(JSONObject result);
}
