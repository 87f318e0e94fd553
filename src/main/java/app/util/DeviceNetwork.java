/*
 * Collects device identity strings from system properties, tracks the current network transport in
 * the shared networkType field, and verifies RSA signatures. Every method except getNetworkType
 * and setNetworkType first calls PatchProxy.proxy and, when the result reports isSupported,
 * returns that result instead of running its own body. Once registerNetworkCallback has run on API
 * 24 or above, its callback keeps networkType current, and checkNetworkStatus polls
 * ConnectivityManager only while the value is still NETWORK_UNKNOWN. Below API 24 every check
 * polls. The device strings join getSystemProperty, getMarketName and getRomVersion results with
 * separators.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.ConnectivityManager.NetworkCallback;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.spec.X509EncodedKeySpec;

import common.Logger;

public class DeviceNetwork {

    /**
     * The numeric order of these codes matters: checkNetworkStatus treats any value below
     * NETWORK_UNKNOWN as offline, so NETWORK_NONE must stay the only code under it.
     */
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_UNKNOWN = 1;
    public static final int NETWORK_OTHER = 2;
    /**
     * Passed to every PatchProxy.proxy call in this class, including the ones made inside the
     * network callback.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int NETWORK_MOBILE = 3;
    public static final int NETWORK_WIFI = 4;
    public static final int NETWORK_ETHERNET = 5;

    // Written by the network callback's thread and read by the callers' threads.
    public static volatile int networkType = NETWORK_UNKNOWN;

    /**
     * rsaPublicKey is reassigned on each verifySignature call. deviceInfo caches the first
     * getDeviceInfo result, and null means it has not been built yet.
     */
    public static String rsaPublicKey, deviceInfo;

    public static String getDeviceInfo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1856, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Built only once and then reused. The fields are manufacturer, market name, Android
        // release, build display id, SDK level and device name, joined by "|". A property that
        // cannot be read contributes an empty field, so there are always five separators.
        if (deviceInfo == null) {
            deviceInfo = new StringBuffer()
                    .append(getSystemProperty("ro.product.manufacturer"))
                    .append("|")
                    .append(getMarketName())
                    .append("|")
                    .append(getSystemProperty("ro.build.version.release"))
                    .append("|")
                    .append(getSystemProperty("ro.build.display.id"))
                    .append("|")
                    .append(getSystemProperty("ro.build.version.sdk"))
                    .append("|")
                    .append(getSystemProperty("ro.product.device"))
                    .toString();
        }
        return deviceInfo;
    }

    public static PublicKey readPublicKey(InputStream in) throws CertificateException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{in}, null, changeQuickRedirect, true, 1855, new Class[]{InputStream.class}, PublicKey.class);
        if (result.isSupported) {
            return (PublicKey) result.result;
        }
        // Parses one certificate from the stream and returns only its public key. A stream that
        // holds no valid X.509 certificate surfaces as a CertificateException to the caller.
        CertificateFactory certificateFactory = CertificateFactory
                .getInstance("X.509");
        Certificate cert = certificateFactory.generateCertificate(in);
        return cert.getPublicKey();
    }

    public static PublicKey publicKeyFromString(String key) throws CertificateException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, null, changeQuickRedirect, true, 1854, new Class[]{String.class}, PublicKey.class);
        if (result.isSupported) {
            return (PublicKey) result.result;
        }
        // The string's bytes are parsed as certificate data, so it must hold a whole certificate
        // (PEM text or DER bytes), not a bare Base64 key. The bytes use the platform default
        // charset.
        InputStream bis = new ByteArrayInputStream(key.getBytes());
        return readPublicKey(bis);
    }

    public static PublicKey publicKeyFromBytes(byte[] buffer) throws CertificateException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{buffer}, null, changeQuickRedirect, true, 1853, new Class[]{byte[].class}, PublicKey.class);
        if (result.isSupported) {
            return (PublicKey) result.result;
        }
        // Same parsing as publicKeyFromString, but takes the raw bytes directly.
        InputStream bis = new ByteArrayInputStream(buffer);
        return readPublicKey(bis);
    }

    public static void registerNetworkCallback(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1849, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        Logger.log("Network registerNetworkCallback");
        // A missing ConnectivityManager marks the device offline at once, so later checks report
        // no network instead of polling.
        final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            Logger.log("Network registerNetworkCallback connectivityManager is null");
            networkType = NETWORK_NONE;
            return;
        }
        // registerDefaultNetworkCallback exists only from API 24. On older devices nothing is
        // registered, and checkNetworkStatus polls on every call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            NetworkCallback networkCallback = new NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    if (PatchProxy.proxy(new Object[]{network}, this, changeQuickRedirect, false, 1866, new Class[]{Network.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Capabilities can be null if the network vanished before this lookup. That
                    // case is recorded as offline, and the method returns before the log line.
                    NetworkCapabilities nc = connectivityManager.getNetworkCapabilities(network);
                    if (nc == null) {
                        networkType = NETWORK_NONE;
                        return;
                    } else if (nc
                            .hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        networkType = NETWORK_WIFI;
                    } else if (nc
                            .hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        networkType = NETWORK_MOBILE;
                    } else if (nc
                            .hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                        networkType = NETWORK_ETHERNET;
                    } else {
                        networkType = NETWORK_OTHER;
                    }
                    Logger.log("Network onAvailable networkType=" + networkType);
                }

                @Override
                public void onLost(Network network) {
                    if (PatchProxy.proxy(new Object[]{network}, this, changeQuickRedirect, false, 1867, new Class[]{Network.class}, Void.TYPE).isSupported) {
                        return;
                    } else {
                        // Losing the default network always marks the device offline. A later
                        // onAvailable for the replacement network sets the new type.
                        networkType = NETWORK_NONE;
                        Logger.log("Network onLost");
                    }
                }
            };
            // A registration failure is only logged. networkType then stays NETWORK_UNKNOWN, so
            // checkNetworkStatus keeps falling back to polling.
            try {
                connectivityManager.registerDefaultNetworkCallback(
                        networkCallback);
            } catch (Exception e) {
                Logger.log("Network registerNetworkCallback exception e：" + e.getMessage());
            }
        }
    }

    @SuppressLint("MissingPermission")
    public static void updateNetworkType(ConnectivityManager connectivityManager) {
        if (PatchProxy.proxy(new Object[]{connectivityManager}, null, changeQuickRedirect, true, 1850, new Class[]{ConnectivityManager.class}, Void.TYPE).isSupported) {
            return;
        }
        // Uses the legacy NetworkInfo API. Only Wi‑Fi and mobile get their own codes, so Ethernet
        // and every other connected type become NETWORK_OTHER. No active network, or one that is
        // not connected, becomes NETWORK_NONE.
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                networkType = NETWORK_WIFI;
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                networkType = NETWORK_MOBILE;
            } else {
                networkType = NETWORK_OTHER;
            }
        } else {
            networkType = NETWORK_NONE;
        }
    }

    // Verifies a URL-safe Base64 SHA1withRSA signature against the embedded public key.
    public static boolean verifySignature(byte[] data, String sign) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{data, sign}, null, changeQuickRedirect, true, 1852, new Class[]{byte[].class, String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        try {
            // The key is stored in the public field on every call before being decoded as an X.509
            // SubjectPublicKeyInfo.
            rsaPublicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDG0UrKW1fr6ubJzzlElSo2yZ3utoB734GkipVUguD2NrFSvyGHsUu4hmxio3453FAmeUGzqAJu31tSYL4B5QePpjvEjBfRaMvho/nPhabMAXT6WVUvcM03fy7ThNXd7ByV2jHUJH9Eg2cdgozQPYgNpdiNf93U2J4naZJld80ZsQIDAQAB";

            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            byte[] decodedBytes = Base64.decode(rsaPublicKey, Base64.DEFAULT);
            PublicKey publicKey = keyFactory.generatePublic(new X509EncodedKeySpec(decodedBytes));

            // The signature is decoded with the URL-safe alphabet, while the key above uses the
            // standard one.
            byte[] sigBytes = Base64.decode(sign.getBytes("UTF-8"), Base64.URL_SAFE);
            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initVerify(publicKey);
            signature.update(data);
            return signature.verify(sigBytes);
        } catch (Exception e) {
        }
        return false;
    }

    public static String getDeviceDetail() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1857, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Same layout as getDeviceInfo except that the third field is getRomVersion instead of the
        // bare release. It is rebuilt on every call, not cached.
        return new StringBuffer()
                .append(getSystemProperty("ro.product.manufacturer"))
                .append("|")
                .append(getMarketName())
                .append("|")
                .append(getRomVersion())
                .append("|")
                .append(getSystemProperty("ro.build.display.id"))
                .append("|")
                .append(getSystemProperty("ro.build.version.sdk"))
                .append("|")
                .append(getSystemProperty("ro.product.device"))
                .toString();
    }

    public static String getSystemProperty(String propName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{propName}, null, changeQuickRedirect, true, 1859, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Reads through the hidden android.os.SystemProperties.get(String) by reflection. If the
        // class or method cannot be reached or the call throws, the initial empty string is
        // returned.
        String value = "";
        try {
            Method systemPropertiesGetMethod = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            value = (String) systemPropertiesGetMethod.invoke(null, propName);
        } catch (Exception e) {
        }
        return value;
    }

    @SuppressLint("MissingPermission")
    public static boolean checkNetworkStatus(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1851, new Class[]{Context.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        Logger.log("Network checkNetworkStatus networkType is " + networkType);
        // On API 24 and above the callback is trusted once it has set any value. Polling happens
        // only before the first callback event or after a failed registration.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N || networkType == NETWORK_UNKNOWN) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                networkType = NETWORK_NONE;
            } else {
                updateNetworkType(connectivityManager);
            }
        }
        // Only NETWORK_NONE (0) yields false. NETWORK_UNKNOWN, NETWORK_OTHER, NETWORK_MOBILE,
        // NETWORK_WIFI and NETWORK_ETHERNET all count as connected.
        if (NETWORK_UNKNOWN > networkType) {
            return false;
        }
        return true;
    }

    public static int setNetworkType(int networkType) {
        // The parameter shadows the static field, so the class name is needed to write the field.
        // The method returns the value it was given.
        DeviceNetwork.networkType = networkType;
        return networkType;
    }

    public static String getMarketName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1858, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String marketName = "";
        try {
            Class<?> classType = Class.forName("android.os.SystemProperties");
            Method getMethod = classType.getMethod("get", String.class);
            // The first argument is ignored because get is static. An empty marketname falls back
            // to ro.product.model. Any Throwable leaves the result as the empty string.
            marketName = (String) getMethod.invoke(classType, "ro.product.marketname");
            if (TextUtils.isEmpty(marketName)) {
                marketName = (String) getMethod.invoke(classType, "ro.product.model");
            }
        } catch (Throwable e) {
        }
        return marketName;
    }

    public static boolean isHarmonyOs() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1864, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        try {
            // Reports true only when this class can be loaded in the current runtime. Any loading
            // failure reports false.
            Class.forName("ohos.utils.system.SystemCapability");
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    public static String getPlatformVersion() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1865, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        try {
            // Returns the empty string when the property is unset or cannot be read.
            return getSystemProperty("hw_sc.build.platform.version");
        } catch (Exception e) {
        }
        return "";
    }

    public static int getNetworkType() {
        return networkType;
    }

    public static String getRomVersion() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1860, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Produces release_label_incremental. The label is chosen in order alpha, develop, stable,
        // otherwise na. For example, release "13" with incremental "1.2.3" on a device whose
        // mod_device does not end in "_alpha" gives "13_develop_1.2.3".
        return new StringBuffer()
                .append(getSystemProperty("ro.build.version.release"))
                .append("_")
                .append(isAlphaBuild() ? "alpha" : isDevelopBuild() ? "develop" : isStableBuild() ? "stable" : "na")
                .append("_")
                .append(Build.VERSION.INCREMENTAL)
                .toString();
    }

    public static boolean isAlphaBuild() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1861, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        try {
            // A device name such as "x_alpha" yields true. An empty property yields false.
            String device = getSystemProperty("ro.product.mod_device");
            return device.endsWith("_alpha");
        } catch (Exception e) {
        }
        return false;
    }

    public static boolean isDevelopBuild() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1862, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        try {
            String inner = Build.VERSION.INCREMENTAL;
            // Matches three dot-separated number groups, optionally followed by "-internal".
            // "1.2.3" and "1.2.3-internal" match, but "V1.2.3" and "1.2" do not.
            return !TextUtils.isEmpty(inner) && inner.matches("\\d+\\.\\d+\\.\\d+(-internal)?");
        } catch (Exception e) {
        }
        return false;
    }

    public static boolean isStableBuild() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1863, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Requires a "user" build type and rejects anything isDevelopBuild accepts, so a user
        // build with incremental "1.2.3" is not stable.
        return "user".equals(Build.TYPE) && !isDevelopBuild();
    }

}
