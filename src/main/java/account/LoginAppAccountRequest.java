/*
 * Encrypts a client id, secret, SDK version and production flag into one form field p. It POSTs
 * that field to the app account URL and returns the parsed reply as JSON text.
 */
package account;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.request.QHttpRequest;

import java.net.URLEncoder;

import org.json.JSONObject;

import app.util.BytesEncoder;
import app.util.CipherUtil;
import http.HttpResponse;
import http.HttpUtils;

/** Asks the account server for the app's account by its client id and secret: request() gives the reply's JSON text, null on failure. */
public class LoginAppAccountRequest extends BaseRequest {
    private byte[] body;

    public LoginAppAccountRequest(Context context, String clientId, String clientSecret, int sdkVersion, String production) {
        String query = "clientId=" + clientId + "&clientSecret=" + clientSecret + "&sdkVersion=" + sdkVersion + "&production=" + production;
        try {
            // This uses the same encoding as the token request: Constants.KEY encryption,
            // BytesEncoder text, URL-encoding, then UTF-8 bytes.
            body = ("p=" + URLEncoder.encode(BytesEncoder.encode(CipherUtil.encrypt(query, Constants.KEY.getBytes())), "UTF-8")).getBytes("UTF-8");
        } catch (Exception ignored) {
        }
    }

    public String request() {
        HttpResponse response = new HttpUtils().send(QHttpRequest.create(AccountUrls.getLoginAppAccountUrl(), QHttpRequest.RequestMethod.POST, body, null, true), false);
        // A missing response and a reply that parses to null both make request() return null.
        JSONObject json = response == null ? null : parseResponse(response);
        return json == null ? null : json.toString();
    }
}
