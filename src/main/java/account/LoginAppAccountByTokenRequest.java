/*
 * Builds an encrypted form body in the constructor and POSTs it to the app account URL in
 * sendRequest, which passes the reply to BaseRequest.parseResponse. The body carries the user's
 * fuid and token plus the device and channel values that AppInfo holds. The constructor must have
 * filled requestBody before sendRequest runs, because sendRequest only reads that field.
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
import account.login.ChannelUtil;
import app.util.BytesEncoder;
import app.util.CipherUtil;
import common.Logger;
import entity.LoginListener;
import http.HttpResponse;
import http.HttpUtils;

/** Asks the account server for the app's account of a signed-in user by the user's fuid and token: sendRequest() gives the reply's JSON, null on failure. */
public class LoginAppAccountByTokenRequest extends BaseRequest {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final Context context;
    public byte[] requestBody;

    public static final String loginLogTag = Logger.TAG_PREFIX + ".ReqLoginAppAccount";

    /**
     * appInfo may be null, and then the devAppId parameter is left out of the query.
     */
    public LoginAppAccountByTokenRequest(Context context, long fuid, String ssoToken, LoginListener appInfo) {
        this.requestBody = null;
        this.context = context;
        StringBuilder params = new StringBuilder();
        params.append("fuid=").append(fuid);
        String imei = AppInfo.imei;
        // Both a null and an empty IMEI are sent as an empty value, so the query never carries the
        // literal text null.
        if (TextUtils.isEmpty(imei)) {
            imei = "";
        }
        if (appInfo != null) {
            params.append("&devAppId=").append(appInfo.getAppId());
        }
        params.append("&toke=").append(ssoToken);
        // The values are appended without URL escaping, and the whole query is encrypted
        // afterwards. Only the final encoded text is URL-encoded.
        params.append("&imei=").append(imei).append("&sdkVersion=").append("SDK_MI_SP_3.4.5").append("&channel=").append(AppInfo.getChannel(context)).append("&ua=").append(AppInfo.userAgent).append("&currentChannel=").append(AppInfo.getChannel(context)).append("&imeiMd5=").append(AppInfo.imeiMd5).append("&firstChannel=").append(ChannelUtil.getValue(context, "channel")).append("&oaid=").append(AppInfo.getOaid()).append("&needRealNameInfo=").append(false).append("&needServiceToken=").append(true).append("&needRiskControl=").append(true);
        try {
            // The query is encrypted with Constants.KEY and turned into text by BytesEncoder. That
            // text is URL-encoded into the single form field p, and the field is then stored as
            // UTF-8 bytes.
            byte[] enc = CipherUtil.encrypt(params.toString(), Constants.KEY.getBytes());
            String encodedRequestParam = "p=" + URLEncoder.encode(BytesEncoder.encode(enc), "UTF-8");
            Logger.info(loginLogTag, "request params encode after:" + encodedRequestParam);
            this.requestBody = encodedRequestParam.getBytes("UTF-8");
        } catch (Exception ignored) {
        }
    }
    public JSONObject sendRequest() {
        // A loaded patch may take this method over. When the proxy reports it as supported, the
        // patch's result is returned and no request is sent.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1023, new Class[0], JSONObject.class);
        if (proxyResult.isSupported) {
            return (JSONObject) proxyResult.result;
        }
        QHttpRequest request = QHttpRequest.create(AccountUrls.getLoginAppAccountUrl(), QHttpRequest.RequestMethod.POST, this.requestBody, null, true);
        try {
            HttpResponse response = new HttpUtils().send(request, false);
            // A missing response and any exception both give null, so callers see a single failure
            // value.
            if (response == null) {
                return null;
            }
            return parseResponse(response);
        } catch (Exception ignored) {
            return null;
        }
    }
}
