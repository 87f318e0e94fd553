/*
 * Builds one JSON string that describes the game, device, user and environment for reporting. It
 * has a top-level object and a nested statInfo object, and several values appear in both. Values
 * come from AppInfo, UserInfo, Build, the package manager, the locale and the ROM detector. Both
 * methods can be replaced by a hotfix patch through the shared changeQuickRedirect hook.
 */
package sdk.stats;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import com.xiaomi.gamecenter.sdk.utils.OSUtils;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import account.login.AppInfo;
import account.login.UserInfo;
import app.util.BytesEncoder;

public class DeviceInfoBuilder {
    // hotfix hook; a supported patch result replaces the method body
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Long.parseLong throws NumberFormatException if the client id is null or not numeric, so the
     * whole build fails in that case.
     */
    public static String buildPayload(Context context) throws JSONException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 964,
                new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        JSONObject json = new JSONObject();
        json.put("devAppId", Long.parseLong(com.xiaomi.gamecenter.sdk.SdkContext.getInstance().getClientId()));
        if (!TextUtils.isEmpty(AppInfo.getOaid())) {
            // The oaid is encoded twice: its UTF-8 bytes become a string, and that string's UTF-8
            // bytes are encoded again. The key is left out when the oaid is empty.
            json.put("oaid", BytesEncoder.encode(BytesEncoder.encode(AppInfo.getOaid().getBytes(StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8)));
        }
        json.put("gamePackageName", context.getPackageName());
        // orEmpty keeps the key present, because JSONObject.put with a null value removes the key
        // instead.
        json.put("channel", orEmpty(AppInfo.getChannel(context)));
        json.put("fuid", UserInfo.getFuid());
        json.put("sdkType", 2);
        json.put("sdkVersion", "SDK_MI_SP_3.4.5");
        json.put("unionId", "");
        json.put("model", Build.MODEL);
        json.put("ua", AppInfo.userAgent);

        PackageManager packageManager = context.getPackageManager();
        // If the package lookup fails, both version keys are left out, and the payload is still
        // built.
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            int versionCode = packageInfo.versionCode;
            String versionName = packageInfo.versionName;
            json.put("gameVersionCode", versionCode);
            json.put("gameVserionName", orEmpty(versionName));
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        JSONObject statInfo = new JSONObject();
        statInfo.put("ua", AppInfo.userAgent);
        statInfo.put("network", orEmpty(AppInfo.networkType));
        statInfo.put("android", Build.VERSION.RELEASE);

        OSUtils.ROM rom = OSUtils.getRom();
        // Assembles the name, then "|baseVersion" only if it is not negative, then "|version" only
        // if it is not null. For example, name X, base 12 and a null version give "X|12".
        statInfo.put("os", new StringBuilder().append(rom.name()).append(rom.getBaseVersion() < 0 ? "" : "|" + rom.getBaseVersion()).append((rom.getVersion() == null ? "" : "|" + rom.getVersion())).toString());

        Configuration rc = context.getResources().getConfiguration();
        Locale locale = rc.locale;
        statInfo.put("region", locale.getCountry());
        statInfo.put("lang", locale.getLanguage());
        statInfo.put("carrier", orEmpty(AppInfo.carrier));
        // The short standard-time name of the default zone is used, ignoring daylight saving.
        statInfo.put("timezone", orEmpty((TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT))));
        // fuid is put in as a string here, while the top level passes the raw value.
        statInfo.put("fuid", String.valueOf(UserInfo.getFuid()));

        statInfo.put("clientVersion", AppInfo.getClientVersion(context));
        // The device's current wall-clock time is sent as milliseconds in string form.
        statInfo.put("localTime", String.valueOf(System.currentTimeMillis()));
        // This value skips orEmpty, so a null channel drops cid from statInfo, while the top-level
        // channel becomes "".
        statInfo.put("cid", AppInfo.getChannel(context));
        statInfo.put("devAppId", Long.parseLong(com.xiaomi.gamecenter.sdk.SdkContext.getInstance().getClientId()));
        statInfo.put("sdkType", 2);
        statInfo.put("sdkJarVersion", "SDK_MI_SP_3.4.5");


        statInfo.put("sdkServiceVersion", AppInfo.getServiceVersion(context, AppInfo.serviceName));
        statInfo.put("extra", orEmpty(UserInfo.getExtra()));
        statInfo.put("sessionId", orEmpty(UserInfo.getSessionId()));
        // The same union id as the top level's; the session id goes in sessionId above.
        statInfo.put("unionId", "");
        json.put("statInfo", statInfo);

        return json.toString();


    }
    /**
     * Turns null or "" into "" and returns any other value unchanged.
     */
    public static String orEmpty(String value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{value}, null, changeQuickRedirect, true, 965,
                new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return TextUtils.isEmpty(value) ? "" : value;
    }
}
