/*
 * Builds and sends the account-init POST for a game session. The constructor reads app and button
 * info from the SdkManager singleton, forms a query-style plain text, and encrypts it with
 * Constants.KEY. It then encodes the ciphertext, signs the encoded text with the listener's sign
 * key, and keeps the finished form body. sendRequest posts that body to the account init URL and
 * decodes the reply through parseResponse. Two static helpers read installed package versions.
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

import app.zenvario.SdkManager;
import app.notice.AppInfo;
import app.notice.ButtonInfo;
import app.util.BytesEncoder;
import app.util.CipherUtil;
import entity.LoginListener;
import http.HttpResponse;
import http.HttpUtils;

public class VisitorGameRequest extends BaseRequest {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final Context context;
    /**
     * Stays null if any step of building the body throws. sendRequest then posts a null body.
     */
    public byte[] requestBody;


    public VisitorGameRequest(Context context,LoginListener appInfo) {
        this.requestBody = null;
        this.context = context;

        StringBuilder params = new StringBuilder();
        AppInfo gameInfo = SdkManager.getInstance().getAppInfo();
        ButtonInfo buttonInfo = SdkManager.getInstance().getButtonInfo();

        if (gameInfo != null) {
            // Example: a fuid of "42" with isVisitor true appends "fuid=42&visitor=2", and false
            // gives visitor=0. A non-numeric fuid throws NumberFormatException, which escapes the
            // constructor.
            long fuid = Long.parseLong(gameInfo.getFuid());
            boolean isLoaded = gameInfo.isVisitor();
            params.append("fuid=").append(fuid).append("&visitor=").append(isLoaded?2:0);
        }
        // gameId is added only for a non-empty app id. Without gameInfo the text starts with
        // "&gameId=".
        if (buttonInfo != null){
            if (!TextUtils.isEmpty(buttonInfo.getAppId())){
                params.append("&gameId=").append(buttonInfo.getAppId());
            }
        } 
        try {
            String plain = params.toString();
            byte[] enc = CipherUtil.encrypt(plain, Constants.KEY.getBytes());
            String encoded = BytesEncoder.encode(enc);
            // If encodeWithKey returns null, the URLEncoder.encode(sign) call below throws and
            // requestBody stays null. A null appInfo ends the same way.
            String sign = encodeWithKey(encoded.getBytes(), appInfo.getSignKey());
            String encodedRequestParam = "p=" + URLEncoder.encode(encoded, "UTF-8");
            requestBody = (encodedRequestParam + "&devAppId=" + appInfo.getDevAppId() + "&sign=" + URLEncoder.encode(sign,
                    "UTF-8")).getBytes("UTF-8");
        } catch (Exception ignored) {
        }
    }
    /**
     * On API 28 and above the long version code is used, and below that the int versionCode is
     * widened. Returns 0 when the package is missing or any lookup fails.
     */
    public static long getSecurityCenterVersionCode(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1022, new Class[]{Context.class}, Long.TYPE);
        if (proxyResult.isSupported) {
            return (Long) proxyResult.result;
        }
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.miui.securitycenter", 0);
            if (Build.VERSION.SDK_INT >= 28) {
                return packageInfo.getLongVersionCode();
            }
            return packageInfo.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Returns null when the package is not installed or the lookup fails.
     */
    public static String getPackageVersionName(Context context, String packageName) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, packageName}, null, changeQuickRedirect, true, 1021, new Class[]{Context.class, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (Exception e) {
            return null;
        }
    }
    public JSONObject sendRequest() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1020, new Class[0], JSONObject.class);
        if (proxyResult.isSupported) {
            return (JSONObject) proxyResult.result;
        }
        // Returns null when the response is null or sending throws. Otherwise parseResponse
        // decrypts the body.
        QHttpRequest request = QHttpRequest.create(AccountUrls.getAccountInitUrl(), QHttpRequest.RequestMethod.POST, this.requestBody, null, true);
        try {
            HttpResponse response = new HttpUtils().send(request, false);
            if (response == null) {
                return null;
            }
            return parseResponse(response);
        } catch (Exception ignored) {
            return null;
        }
    }
}
