/*
 * Fetches the floating-menu configuration for the current app with a plain HTTP GET and turns the
 * reply into a MenuInfo. The query string carries the dev app id from the LoginListener plus
 * device hashes and the user agent from AppInfo statics. A reply whose errCode is 200 is also
 * stored in MenuCache under the dev app id. Errors inside fetchMenuInfo are caught rather than
 * thrown and usually end in a null result.
 */
package account;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

import account.login.AppInfo;
import app.util.BytesEncoder;
import cache.MenuCache;
import common.Logger;
import common.SdkEnvironment;
import entity.LoginListener;
import menu.MenuInfo;

public class MenuInfoFetcher {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String logTag = Logger.TAG_PREFIX + ".MiFloatMenuConfig";
    public static final String devMenuListUrl = "http://203.0.113.10/contentapi/setting/sdk/menu/list?";
    public static final String menuListUrl = "https://menu.service.example/contentapi/setting/sdk/menu/list?";

    public Context context;
    public LoginListener appInfo;
    /**
     * Supplies getDevAppId for both the query and the cache key. When it is null, fetchMenuInfo
     * returns null before building anything.
     */
    public boolean useTestServer;

    public MenuInfoFetcher(Context context, LoginListener appInfo) {
        this.useTestServer = false;
        this.context = context;
        this.appInfo = appInfo;
        // Overwrites the false default, so the endpoint each instance uses is fixed when it is
        // constructed.
        useTestServer = SdkEnvironment.isTestServer();
    }

    public MenuInfo fetchMenuInfo() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1013, new Class[0], MenuInfo.class);
        if (proxyResult.isSupported) {
            return (MenuInfo) proxyResult.result;
        }
        if (this.appInfo == null) {
            return null;
        }
        StringBuilder uriBuilder = new StringBuilder();
        try {
            // Both base URLs already end in '?', so the first parameter is appended without a
            // separator.
            uriBuilder.append(this.useTestServer ? devMenuListUrl : menuListUrl);
            uriBuilder.append("devAppId=" + this.appInfo.getDevAppId());
            uriBuilder.append("&imeiMd5=" + AppInfo.imeiMd5);
            uriBuilder.append("&imeiSha1=" + AppInfo.imeiSha1);
            uriBuilder.append("&sdkVersion=SDK_MI_SP_3.4.5");
            // Only the user agent is URL-encoded. A null AppInfo.userAgent makes URLEncoder throw,
            // and the call returns null.
            uriBuilder.append("&ua=" + URLEncoder.encode(AppInfo.userAgent, "UTF-8"));
        } catch (Exception e) {
            return null;
        }
        Logger.debug(logTag, "Menu Info request=" + uriBuilder.toString());
        String result = "";
        HttpURLConnection connection = null;
        BufferedReader reader = null;
        try {
            connection = (HttpURLConnection) new URL(uriBuilder.toString()).openConnection();
            connection.setDoOutput(false);
            connection.setDoInput(true);
            connection.setRequestMethod("GET");
            connection.setUseCaches(true);
            connection.setInstanceFollowRedirects(true);
            // Only the connect timeout is set, so reads keep the connection's default timeout.
            connection.setConnectTimeout(2000);
            connection.connect();
            // Any status other than 200 leaves result empty, which the isEmpty check below turns
            // into null.
            if (connection.getResponseCode() == 200) {
                reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    result = result + line + "\n";
                }
            }
        } catch (Exception e) {
            // a failed request leaves whatever was read so far
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        Logger.debug(logTag, "Menu Info response = " + result);
        try {
            if (TextUtils.isEmpty(result)) {
                return null;
            }
            JSONObject json = new JSONObject(result);
            // optInt gives 0 when errCode is absent, so only an explicit 200 is cached. The cached
            // value is the BytesEncoder form of the raw body. MenuInfo.parse still runs for other
            // codes.
            if (json.optInt("errCode") == 200) {
                MenuCache.save(this.appInfo.getDevAppId(), BytesEncoder.encode(result.getBytes()));
            }
            Logger.debug(logTag, "Menu Info Result=" + json.toString());
            return MenuInfo.parse(json);
        } catch (Exception e) {
            return null;
        }
    }
}
