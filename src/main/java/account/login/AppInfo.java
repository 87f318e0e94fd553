package account.login;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ht.adsdk.core.config.AdConfigLoader;

import java.security.MessageDigest;

import app.util.DeviceNetwork;

/**
 * The app and device values the SDK's requests carry. The SDK's init fills them (init); the OAID
 * is the one the analytics set-up gives (AdConfigLoader.reservedValue, see AdReporter.initOaid).
 */
public class AppInfo {
    /** The game service app, whose version decides what the service checks itself. */
    public static final String serviceName = "com.xiaomi.gamecenter.sdk.service";
    public static String appId;
    public static String imei = "";
    public static String imeiMd5 = "";
    public static String imeiSha1 = "";
    public static String ua = "";
    public static String userAgent = "";
    public static String gameVersion;
    public static String carrier;
    /** The network at the init, as DeviceNetwork numbers it ("" without the permission to read it). */
    public static String networkType = "";

    public static void init(Context context, String devAppId) {
        appId = devAppId;
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            imei = TextUtils.isEmpty(telephony.getDeviceId()) ? "" : telephony.getDeviceId();
        } catch (RuntimeException e) {
            imei = "";
        }
        imeiMd5 = digest("MD5", imei);
        imeiSha1 = digest("SHA-1", imei);
        carrier = telephony.getNetworkOperatorName();
        try {
            // The first read also registers for the network's changes, so that later reads follow them.
            if (DeviceNetwork.getNetworkType() == DeviceNetwork.NETWORK_UNKNOWN) {
                DeviceNetwork.registerNetworkCallback(context);
            }
            DeviceNetwork.checkNetworkStatus(context);
            networkType = String.valueOf(DeviceNetwork.getNetworkType());
        } catch (RuntimeException e) {
            networkType = "";
        }
        ua = userAgent = System.getProperty("http.agent", "");
        gameVersion = getClientVersion(context);
    }

    /** The hex digest of value, "" for an empty value. */
    private static String digest(String algorithm, String value) {
        if (value.isEmpty()) {
            return "";
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(value.getBytes())) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** The channel the app declares in its manifest (UMENG_CHANNEL), "" when none. */
    public static String getChannel(Context context) {
        try {
            Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return meta == null ? "" : meta.getString("UMENG_CHANNEL", "");
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The OAID, "" until the analytics set-up gives it. */
    public static String getOaid() {
        return TextUtils.isEmpty(AdConfigLoader.reservedValue) ? "" : AdConfigLoader.reservedValue;
    }

    public static String getOaidByContext(Context context) {
        return getOaid();
    }

    /** The installed game service's version code, 0 when it is not installed. */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(serviceName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** The game's version name. */
    public static String getClientVersion(Context context) {
        return getServiceVersion(context, context.getPackageName());
    }

    /** The version name of an installed package, "" when it is not installed. */
    public static String getServiceVersion(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
