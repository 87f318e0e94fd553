/*
 * Reports a game role's details to the role-info upload URL. The constructor takes fuid and openId
 * from the stored login session or a fallback account, and a token from the current parcel or a
 * restored service session. It merges these with device and SDK fields into the AccountInfo JSON,
 * then encrypts and encodes the result into a form body. upload() posts that body and parses the
 * reply as plain JSON rather than through parseResponse. It returns null on a send error, an empty
 * response or unreadable JSON.
 */
package account;

import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.request.QHttpRequest;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

import account.login.AppInfo;
import app.model.parcel.ParcelInfo;
import app.util.BytesEncoder;
import app.util.CipherUtil;
import app.util.ErrorUtil;
import entity.AccountInfo;
import account.LoginAccount;
import entity.LoginListener;
import http.HttpResponse;
import http.HttpUtils;
import common.Logger;
import store.ParcelStore;

public class UploadRoleInfoRequest {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String logTag = Logger.tag + ".ReqUploadRoleInfo";
    public final String charset = "UTF-8";
    /**
     * Used in place of Constants.ENCRYPT_KEY to encrypt this request's JSON.
     */
    public static final String encryptionKey = "REPLACE_WITH_KEY";
    /**
     * Stays null when accountInfo is null or building the body throws; upload() then posts a null
     * body.
     */
    public byte[] body = null;

    public UploadRoleInfoRequest(AccountInfo accountInfo, LoginListener loginListener) {
        String fuid = null;
        String openId = null;
        LoginSession loginSession = LoginSession.loadSessionByAccount(com.xiaomi.gamecenter.sdk.SdkContext.getInstance().getClientId());

        // Without a stored session, both values come from the fallback account.
        if (loginSession != null) {
            fuid = loginSession.getFuid();
            openId = loginSession.getOpenId();
        } else {
            // In this branch fuid comes from ErrorUtil.getUid(), while openId comes from the
            // stored account object.
            LoginAccount loginAccount = com.xiaomi.gamecenter.sdk.SdkContext.getInstance().getAccountStore().getAccount();
            fuid = ErrorUtil.getUid();
            openId = loginAccount.getOpenId();
        }

        String appId = null;
        if (loginListener != null) {
            appId = loginListener.getDevAppId();
        }

        String token = null;
        // The parcel's title serves as the token. If it is empty, the service token of a session
        // restored for appId is used instead, and the token can still end up null.
        ParcelInfo parcelInfo = ParcelStore.getInstance().getCurrent();
        if (parcelInfo != null) {
            token = parcelInfo.getTitle();
        }
        if (TextUtils.isEmpty(token)) {
            // This is a different LoginSession class from the one in this package; appId is null
            // here when no listener was passed.
            app.login.core.LoginSession savedSession = app.login.core.LoginSession.restoreForUser(appId);
            if (savedSession != null) {
                token = savedSession.getServiceToken();
            }
        }

        Logger.log(logTag, "ReqUploadRoleInfo_init_uid:" + fuid);
        Logger.log(logTag, "ReqUploadRoleInfo_init_openId:" + openId);

        if (accountInfo != null) {
            try {
                JSONObject jsonObject = accountInfo.toJson();
                // org.json's put removes the key when the value is null, so a null fuid, openId,
                // appId or token is left out of the payload instead of being sent as null.
                jsonObject.put("fuid", fuid);
                jsonObject.put("openId", openId);
                jsonObject.put("appId", appId);
                jsonObject.put("sdkVersion", "SDK_MI_SP_3.4.5");
                jsonObject.put("ua", AppInfo.ua);
                jsonObject.put("oaid", AppInfo.getOaid());
                // Records the time the request object is built, not the time upload() runs.
                jsonObject.put("reportTime", System.currentTimeMillis());
                jsonObject.put("gameVersion", AppInfo.gameVersion);
                jsonObject.put("source", "mioauthjar");
                jsonObject.put("token", token);

                Logger.log(logTag, "ReqUploadRoleInfo_request_params_before:" + jsonObject);

                // Uses the same encrypt, encode and URL-encode chain as the other requests, but
                // the body carries no signature and only the p field.
                byte[] pByte = CipherUtil.encrypt(jsonObject.toString(), encryptionKey.getBytes());
                String t = BytesEncoder.encode(pByte);

                String all = "p=" + URLEncoder.encode(t, charset);
                Logger.log(logTag, "ReqUploadRoleInfo_request_params_encode_after:" + all);

                body = all.getBytes(charset);
            } catch (Exception e) {
                Logger.log(logTag, "ReqUploadRoleInfo_init_error:" + Logger.getStackTrace(e));
            }
        }
    }

    public JSONObject upload() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1028, new Class[0],
                JSONObject.class);
        if (result.isSupported) {
            return (JSONObject) result.result;
        }
        QHttpRequest request = QHttpRequest.create(AccountUrls.getRoleInfoUploadUrl(), QHttpRequest.RequestMethod.POST, body, null, true);
        HttpResponse response = null;
        try {
            response = new HttpUtils().send(request, false);
        } catch (Exception e) {
            Logger.log(logTag, "ReqUploadRoleInfo_uploadRole_error:" + Logger.getStackTrace(e));
            return null;
        }

        Logger.log(logTag, "ReqUploadRoleInfo_uploadRole_response:" + response);

        JSONObject resultObject = null;
        // The reply is decoded with the platform default charset and must be a JSON object; a
        // JSONException is logged and null is returned.
        if (response != null && response.getContent() != null) {
            try {
                String content = new String(response.getContent());
                resultObject = new JSONObject(content);
            } catch (JSONException e) {
                Logger.log(logTag, "ReqUploadRoleInfo_uploadRole_error1:" + Logger.getStackTrace(e));
            }
        }

        return resultObject;
    }
}
