/*
 * Classifies URLs for a WebView and delivers JSON messages into its page. Stateless static checks
 * report whether a URL starts with "http", whether it counts as an external or custom scheme,
 * whether it starts with a blocked or support prefix, whether a tag is trusted, and whether its
 * host lies in an allowed domain set. loadJavascript sends an encoded JSON string to the page's
 * JsBridge._handleMessageFromClient. Every method first offers its arguments to PatchProxy and
 * returns the patched result when it is marked supported. isHttpUrl, isExternalScheme and the two
 * prefix checks call methods on url directly, so they need a non-null argument.
 */
package app.webview.bridge;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import common.Logger;

import app.util.BytesEncoder;

import common.SdkEnvironment;

/**
 * WebView URL 相关定义
 */
public class WebUrlUtils {

    /**
     * Shared static hook; the static methods pass null in place of an instance when calling
     * PatchProxy.proxy.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    
    /**
     * 负责拦截的URL地址
     */
    public static final String[] BLOCKED_PREFIXES = {
            "http://m.500.com/info/kaijiang/ssc/"
    };
    
    /**
     * 反馈页面 地址
     */
    public static final String SUPPORT_URL = "https://support.kefu.alpha.example/page/index/v2?tag=cn&token=YOUR_SUPPORT_TOKEN&encry=none";
    /**
     * post method
     */
    public static final String METHOD_POST = "post";
    /**
     * get method
     */
    public static final String METHOD_GET = "get";
    
    /**
     * 反馈页面的URL地址
     */
    public static final String[] SUPPORT_PREFIXES = {
            SUPPORT_URL
    };
    
    /**
     * 可信任的tag
     */
    public static final String[] TRUSTED_TAGS = {
            "mistsore"
    };

    /**
     * 判断是否是OL的url地址
     * @param url url
     * @return OL url
     */
    public static boolean isOlUrl(String url) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 2201,
                new Class[]{String.class}, boolean.class);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        return url != null && url.indexOf("/migc-ol/") != -1;
    }
    
    /**
     * Load Javascript to the WebView
     * @param view webview
     * @param jsonString result
     */
    public static void loadJavascript(WebView view, String jsonString) {
        if (PatchProxy.proxy(new Object[]{view, jsonString}, null, changeQuickRedirect, true, 2205,
                new Class[]{WebView.class, String.class}, void.class).isSupported) {
            return;
        }
        // A null view makes the whole call do nothing.
        if (view != null) {
            // Any exception or linkage or memory error, including a NullPointerException from a
            // null jsonString, is swallowed, so the caller gets no sign that the script was not
            // sent.
            try {
                Logger.info("load javascript string:" + jsonString);
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("javascript:JsBridge._handleMessageFromClient('");
                // getBytes() uses the platform default charset, and the page receives the
                // BytesEncoder output inside single quotes instead of the raw JSON.
                stringBuilder.append(BytesEncoder.encode(jsonString.getBytes()));
                stringBuilder.append("');");
                // Loading a javascript: URL runs the script inside the page that is currently
                // loaded.
                view.loadUrl(stringBuilder.toString());
                Logger.debug("load javascript url:" + stringBuilder.toString());
                // In debug builds the unencoded form is also rebuilt in the cleared builder, but
                // only for logging; it is never loaded.
                if (SdkEnvironment.isDebug()) {
                    stringBuilder.delete(0, stringBuilder.length());
                    stringBuilder.append("javascript:JsBridge._handleMessageFromClient('");
                    stringBuilder.append(jsonString).append("');");
                    Logger.info("load javascript:" + stringBuilder.toString());
                }
            } catch (NoClassDefFoundError | NoSuchFieldError | NoSuchMethodError
                    | OutOfMemoryError | Exception ignored) {}
        }
    }

    /**
     * 是否是http或https的网址
     * @param url url
     * @return boolean
     */
    public static boolean isHttpUrl(String url) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 2199,
                new Class[]{String.class}, boolean.class);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        return url.startsWith("http");
    }

    /**
     * 是否不是普通的http网址: 内部scheme或非http的url返回true
     * @param url the url to check
     * @return false only for an http url without an internal scheme
     */
    public static boolean isExternalScheme(String url) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 2200,
                new Class[]{String.class}, boolean.class);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        if (url.startsWith("migame://")
                || url.startsWith("misubject://")
                || url.startsWith("miaccount://")
                || url.startsWith("mistartgame://")
                || url.startsWith("micharge://")
                || url.startsWith("mihistory://")
                || url.startsWith("migameinstall://")
                || (url.startsWith("migamecenter://") && !url.startsWith("migamecenter://private/setresult/"))
                || url.startsWith("mihttp://")
                || url.startsWith("micategory://")
                || url.startsWith("misubjectlist://")) {
            return true;
        }
        if (isHttpUrl(url)) {
            return false;
        }
        return true;
    }

    /**
     * 不是拦截的地址?
     * @param url url
     * @return boolean
     */
    public static boolean isNotBlockedPrefix(String url) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 2202,
                new Class[]{String.class}, boolean.class);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        if (BLOCKED_PREFIXES.length > 0) {
            for (String prefix : BLOCKED_PREFIXES) {
                if (url.startsWith(prefix)) {
                    return false;
                }
            }
        }
        return true;
    }
    
    /**
     * 不是支持的url地址
     * @param url url
     * @return boolean
     */
    public static boolean isNotSupportPrefix(String url) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 2203,
                new Class[]{String.class}, boolean.class);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        if (SUPPORT_PREFIXES.length > 0) {
            for (String prefix : SUPPORT_PREFIXES) {
                // A URL must start with the whole support address, query string included, so the
                // same page with its parameters in another order does not match.
                if (url.startsWith(prefix)) {
                    return false;
                }
            }
        }
        return true;
    }
    
    /**
     * 不是可信任的tag?
     * @param host host
     * @return boolean
     */
    public static boolean isNotTrustedTag(String host) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{host}, null, changeQuickRedirect, true, 2204,
                new Class[]{String.class}, boolean.class);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        // Comparison is exact; no entry is null, so a null host returns true.
        for (String trusted : TRUSTED_TAGS) {
            if (TextUtils.equals(trusted, host)) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * is Trusted host
     * @param url url
     * @return boolean
     */
    public static boolean isTrustedHost(String url) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 2206,
                new Class[]{String.class}, boolean.class);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        // Null, empty and whitespace-only inputs return false before the debug shortcut, so even
        // debug builds reject a blank URL.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        url = url.trim();
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (SdkEnvironment.isDebug()) {
            // In debug builds every other URL is trusted without its host being parsed.
            return true;
        }
        try {
            // Uri.parse does not validate; a string with no scheme, such as "alpha.example/x", is
            // relative, gives a null host and returns false.
            String host = Uri.parse(url).getHost();
            if (TextUtils.isEmpty(host)) {
                return false;
            }
            Logger.debug("webkit host=" + host);
            // Each suffix includes its leading dot, so "m.beta.example" matches but
            // "xbeta.example" does not; only the two listed bare domains match exactly.
            return host.endsWith(".alpha.example")
                    || host.endsWith(".beta.example")
                    || host.endsWith(".gamma.example")
                    || host.endsWith(".delta.example")
                    || host.endsWith(".epsilon.example")
                    || host.endsWith(".zeta.example")
                    || host.endsWith(".eta.example")
                    || host.endsWith(".theta.example")
                    || TextUtils.equals(host, "alpha.example")
                    || TextUtils.equals(host, "beta.example");
        } catch (Exception ignored) {}
        // Reached only when parsing or the host checks throw, and the URL is then treated as
        // untrusted.
        return false;
    }
}
