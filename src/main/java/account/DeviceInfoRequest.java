/*
 * Builds an encrypted, signed POST body describing the app, device and channel when the object is
 * constructed, and posts it to the account-init URL from send(). The constructor gathers
 * query-style pairs, encrypts them with CipherUtil under Constants.ENCRYPT_KEY, encodes the bytes
 * with BytesEncoder, signs the encoded text with the app key and stores the finished form body in
 * body. send() posts that body and hands any response to the inherited parseResponse. The two
 * static helpers read installed package versions and fall back to 0 or null when the lookup fails.
 */
package account;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.request.QHttpRequest;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.net.URLEncoder;

import org.json.JSONObject;

import account.login.AppInfo;
import account.login.ChannelHelper;
import app.util.BytesEncoder;
import app.util.CipherUtil;
import entity.LoginListener;
import http.HttpResponse;
import http.HttpUtils;

public class DeviceInfoRequest extends BaseRequest {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Remains null when any step in the constructor's try block throws, because the exception is
     * swallowed; send() then posts a null body.
     */
    public byte[] body = null;
    public final Context context;

    public DeviceInfoRequest(Context context, LoginListener listener) {
        this.context = context;
        StringBuilder p = new StringBuilder();
        // A null or empty IMEI becomes an empty string, so the pair reads imei= rather than
        // imei=null.
        String imei = TextUtils.isEmpty(AppInfo.imei) ? "" : AppInfo.imei;
        // Null when that package is not installed, in which case the extraSDKVersion pair is left
        // out below.
        String sdkVersion = getPackageVersion(context, "com.xiaomi.gamecenter.sdk.service");
        // The plain text is a query-style string of name=value pairs joined by &, but it is never
        // sent as is, only after the encryption below.
        p.append("devAppId=").append(listener.getDevAppId())
                .append("&packageName=").append(context.getPackageName())
                .append("&appKey=").append(listener.getAppKey())
                .append("&imei=").append(imei)
                .append("&sdkVersion=").append("SDK_MI_SP_3.4.5")
                .append("&channel=").append(AppInfo.getChannel(context))
                .append("&ua=").append(AppInfo.ua)
                .append("&currentChannel=").append(AppInfo.getChannel(context))
                .append("&imeiMd5=").append(AppInfo.imeiMd5)
                .append("&firstChannel=").append(ChannelHelper.getFirstChannel(context, listener.getDevAppId()))
                .append("&oaid=").append(AppInfo.getOaid())
                .append("&safeCenterVer=").append(getSafeCenterVersion(context))
                .append("&isMulti=").append(1);
        if (!TextUtils.isEmpty(sdkVersion)) {
            p.append("&extraSDKVersion=").append("SDK_TY_" + sdkVersion);
        }
        try {
            byte[] pByte = CipherUtil.encrypt(p.toString(), Constants.ENCRYPT_KEY.getBytes());
            String t = BytesEncoder.encode(pByte);
            // The signature covers the encoded ciphertext, not the plain text, and is keyed by the
            // app key through encodeWithKey from BaseRequest.
            String sign = encodeWithKey(t.getBytes(), listener.getAppKey());

            // t and sign are URL-encoded so that any reserved characters in them survive the form
            // encoding; devAppId is sent in the clear next to them.
            body = ("p=" + URLEncoder.encode(t, "UTF-8") + "&devAppId=" + listener.getDevAppId() + "&sign=" + URLEncoder.encode(sign, "UTF-8")).getBytes("UTF-8");
        } catch (Exception e) {
        }
    }

    /**
     * Returns the version code of a fixed system package, using getLongVersionCode on API 28 and
     * later and the int versionCode before that; it returns 0 when the package is missing or any
     * lookup fails.
     */
    public static long getSafeCenterVersion(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1027,
                new Class[]{Context.class}, long.class);
        if (result.isSupported) {
            return (Long) result.result;
        }
        try {
            PackageInfo packageInfo;
            packageInfo = context.getPackageManager().getPackageInfo("com.miui.securitycenter", 0);
            if (Build.VERSION.SDK_INT >= 28) {
                return packageInfo.getLongVersionCode();
            } else {
                return packageInfo.versionCode;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Returns versionName for the given package, or null when the package is not installed or the
     * lookup throws.
     */
    public static String getPackageVersion(Context context, String packageName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, packageName}, null, changeQuickRedirect, true, 1026,
                new Class[]{Context.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info.versionName;
        } catch (Exception e) {
            return null;
        }
    }

    public JSONObject send() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1025, new Class[0],
                JSONObject.class);
        if (result.isSupported) {
            return (JSONObject) result.result;
        }
        QHttpRequest request = QHttpRequest.create(AccountUrls.getAccountInitUrl(), QHttpRequest.RequestMethod.POST, body, null, true);
        HttpResponse response = null;
        try {
            // An exception while sending and a null response both give null, so a caller cannot
            // tell them apart.
            response = new HttpUtils().send(request, false);
        } catch (Exception e) {
            return null;
        }
        if (response == null) {
            return null;
        }
        return parseResponse(response);
    }
}
