/*
 * Builds the GET URL for a third-party OAuth login when the object is constructed, and fetches it
 * with fetch(). The constructor assembles plain parameters, encrypts and encodes them as the other
 * requests in this package do, and appends the result as a single p parameter to the OAuth URL.
 * fetch() sends that URL and parses the response with the inherited parseResponse.
 */
package account;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.request.QHttpRequest;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.net.URLEncoder;

import org.json.JSONObject;

import account.login.AppInfo;
import app.util.BytesEncoder;
import app.util.CipherUtil;
import http.HttpResponse;
import http.HttpUtils;
import common.Logger;

public class ThirdOauthLoginRequest extends BaseRequest {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String oauthLogTag = Logger.tag + ".ReqLoginForThirdOauth";
    /**
     * If encryption fails, this still becomes the base URL followed by ? with no p parameter.
     */
    public String url = "";
    public final Context context;

    public ThirdOauthLoginRequest(Context context, int accountType, String code, String openId, String accessToken, boolean isSaveSt) {
        this.context = context;
        StringBuilder urlBuilder = new StringBuilder();
        StringBuilder p = new StringBuilder();
        urlBuilder.append(AccountUrls.getOauthUrl()).append("?");
        p.append("accountType=").append(accountType);
        // code, openid and accessToken are sent only when they are non-empty; every other pair is
        // always present.
        if (!TextUtils.isEmpty(code)) {
            p.append("&code=").append(code);
        }
        if (!TextUtils.isEmpty(openId)) {
            p.append("&openid=").append(openId);
        }
        if (!TextUtils.isEmpty(accessToken)) {
            p.append("&accessToken=").append(accessToken);
        }
        // isSaveSt is appended as the text true or false, and appid is a fixed number.
        p.append("&isSaveSt=").append(isSaveSt).append("&appid=").append(2000202).append("&channelId=").append(AppInfo.getChannel(context))
                .append("&sdkVersion=").append("SDK_MI_SP_3.4.5").append("&devAppid=").append(com.xiaomi.gamecenter.sdk.SdkContext.getInstance().getClientId()).append("&oaid=").append(AppInfo.getOaidByContext(context))
                .append("&ua=").append(AppInfo.ua);
        try {
            byte[] pByte = CipherUtil.encrypt(p.toString(), Constants.ENCRYPT_KEY.getBytes());
            String t = BytesEncoder.encode(pByte);
            urlBuilder.append("p=").append(URLEncoder.encode(t, "UTF-8"));
        } catch (Exception e) {
        }
        url = urlBuilder.toString();
        // The logged text is the final URL, including the encrypted p value.
        Logger.log(oauthLogTag, "Menu Info request=" + urlBuilder);
    }

    public JSONObject fetch() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1024, new Class[0],
                JSONObject.class);
        if (result.isSupported) {
            return (JSONObject) result.result;
        }
        // GET with a null body, so all data travels in the URL built by the constructor.
        QHttpRequest request = QHttpRequest.create(url, QHttpRequest.RequestMethod.GET, null, null, true);
        HttpResponse response = null;
        try {
            response = new HttpUtils().send(request, false);
        } catch (Exception e) {
            // As with the other requests, an exception and a null response both give null.
            return null;
        }
        if (response == null) {
            return null;
        }
        return parseResponse(response);
    }
}
