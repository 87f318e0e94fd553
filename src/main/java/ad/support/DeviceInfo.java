/*
 * Reads device identifiers and this app's version through system services. The IMEI getter turns
 * any exception into an empty string. The version getters fall back to 0 and "" when the package
 * info cannot be read.
 */
package ad.support;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * The device and app identifiers that the config loader and the launcher send or use.
 */
public class DeviceInfo {
    /** Empty where the system refuses it (no phone permission, or Android 10 and later). */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        try {
            // getDeviceId may itself return null, and that null is returned unchanged.
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @SuppressLint("HardwareIds")
    public static String getMacAddress(Context context) {
        // The Wi-Fi service is fetched from the application context, so that it is not tied to the
        // caller's activity.
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifi.getConnectionInfo().getMacAddress();
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Only a failed lookup gives the empty fallback; a package whose versionName is null still
        // yields null.
        return info == null ? "" : info.versionName;
    }

    /**
     * Looks up this app's own package with no extra flags and returns null only when that lookup
     * fails.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
