package verify;

import android.content.Context;
import android.net.Uri;

import com.xiaomi.gamecenter.sdk.request.QHttpRequest;

import java.nio.charset.StandardCharsets;

import account.AccountUrls;
import http.HttpResponse;
import http.HttpUtils;

/**
 * Asks the account server to verify a login of the user (fuid, openId, session) for the app.
 * execute() gives the reply's JSON text {errorCode, isAdult, pi}, or null when none came.
 */
public class LoginRequest {
    private final String url;

    public LoginRequest(Context context, String action, String appId, String fuid, String openId, String session) {
        url = Uri.parse(AccountUrls.getBaseUrl() + "/verify/" + action).buildUpon().appendQueryParameter("appId", appId)
                .appendQueryParameter("fuid", fuid).appendQueryParameter("openId", openId)
                .appendQueryParameter("session", session).build().toString();
    }

    public String execute() {
        HttpResponse response = new HttpUtils().send(QHttpRequest.create(url, QHttpRequest.RequestMethod.GET, null, null, false), false);
        if (response == null || response.getResponseCode() != 200 || response.getContent() == null) {
            return null;
        }
        return new String(response.getContent(), StandardCharsets.UTF_8).trim();
    }
}
