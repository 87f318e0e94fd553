package app.login.core;

import android.content.Context;
import android.net.Uri;

import com.xiaomi.gamecenter.sdk.request.QHttpRequest;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import account.AccountUrls;
import entity.UserLevelInfo;
import http.HttpResponse;
import http.HttpUtils;

/** Fetches the user's VIP level from the account server; null when it does not answer code 0. */
public class VipLevelFetcher {
    public static UserLevelInfo fetchVipLevel(Context context, long uuid, String serviceToken) {
        JSONObject json = query("/vip/level", uuid, serviceToken);
        return json == null ? null : new UserLevelInfo(json.optInt("level"));
    }

    /** GETs path for the user with its service token; the reply's JSON when its code is 0. */
    static JSONObject query(String path, long uuid, String serviceToken) {
        String url = Uri.parse(AccountUrls.getBaseUrl() + path).buildUpon().appendQueryParameter("fuid", String.valueOf(uuid))
                .appendQueryParameter("token", serviceToken).build().toString();
        HttpResponse response = new HttpUtils().send(QHttpRequest.create(url, QHttpRequest.RequestMethod.GET, null, null, false), false);
        if (response == null || response.getResponseCode() != 200 || response.getContent() == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(new String(response.getContent(), StandardCharsets.UTF_8));
            return json.optInt("code", -1) == 0 ? json : null;
        } catch (Exception e) {
            return null;
        }
    }
}
