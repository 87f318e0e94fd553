/*
 * Runs the account network requests as static calls: fetching the login app account, initialising
 * an account from a service token, and uploading game role info. Each method first offers its
 * arguments to PatchProxy with changeQuickRedirect. A result marked supported is returned in place
 * of the body; otherwise the matching request object is built and run.
 */
package account;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import org.json.JSONObject;

import entity.AccountInfo;
import entity.LoginListener;
import common.Logger;

public final class AccountApi {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getLoginAppAccount(Context context, String clientId, String clientSecret, int sdkVersion, String production) {
        // The Class array mirrors the parameter list, with Integer.TYPE for the primitive int that
        // is boxed in the argument array.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, clientId, clientSecret, Integer.valueOf(sdkVersion), production}, null, changeQuickRedirect, true, 1002, new Class[]{Context.class, String.class, String.class, Integer.TYPE, String.class}, String.class);
        return proxy.isSupported ? (String) proxy.result : new LoginAppAccountRequest(context, clientId, clientSecret, sdkVersion, production).request();
    }

    public static AccountInitResult initAccount(Context context, long fuid, String serviceToken, LoginListener listener) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, Long.valueOf(fuid), serviceToken, listener}, null, changeQuickRedirect, true, 1003, new Class[]{Context.class, Long.TYPE, String.class, LoginListener.class}, AccountInitResult.class);
        if (proxy.isSupported) {
            return (AccountInitResult) proxy.result;
        }
        JSONObject response = new LoginAppAccountByTokenRequest(context, fuid, serviceToken, listener).sendRequest();
        // A null response yields null rather than an AccountInitResult, so callers must check for
        // it.
        return response == null ? null : new AccountInitResult(response);
    }

    public static int uploadGameRole(AccountInfo accountInfo, LoginListener listener) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{accountInfo, listener}, null, changeQuickRedirect, true, 1004, new Class[]{AccountInfo.class, LoginListener.class}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        UploadRoleInfoRequest uploadRoleInfo = new UploadRoleInfoRequest(accountInfo, listener);
        JSONObject uploadResponse = uploadRoleInfo.upload();
        Logger.log("MessageFactory_uploadGameRole_ret::" + uploadResponse);
        // Gives 0 when there is no response and when code is missing or non-numeric, so 0 alone
        // does not separate a failure from a server code of 0.
        return uploadResponse == null ? 0 : uploadResponse.optInt("code", 0);
    }
}
