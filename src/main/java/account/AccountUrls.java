/*
 * Builds the account service endpoints, choosing between a staging and a production host through
 * SdkEnvironment.isStaging(). Most endpoints are a fixed path appended to getBaseUrl(), so both
 * host choices share the same paths. The risk-safe page has its own pair of hosts and ends in a
 * query separator for the caller to extend. Every getter first lets PatchProxy supply a
 * replacement value through changeQuickRedirect. Nothing is cached, so each call checks the
 * environment again.
 */
package account;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import common.SdkEnvironment;

public class AccountUrls {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getBaseUrl() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 991, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // The staging host uses plain http while production uses https.
        return SdkEnvironment.isStaging() ? "http://account-staging.example" : "https://account.example";
    }

    public static String getOauthUrl() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 992, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Going through getBaseUrl() rather than a fixed host means a patched base URL also moves
        // this and the other path-based endpoints.
        return getBaseUrl() + "/misdk/v2/oauth";
    }

    public static String getLoginAppAccountUrl() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 993, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return getBaseUrl() + "/migc-sdk-account/getLoginAppAccount_v2";
    }

    public static String getAccountInitUrl() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 994, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return getBaseUrl() + "/migc-sdk-init/accountInit";
    }

    public static String getRiskSafeUrl() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 995, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return SdkEnvironment.isStaging() ? "http://fe-staging.example/v2/risk-safe/index.html?" : "https://static.example/game/newAct/risk-safe/index.html?";
    }

    public static String getRoleInfoUploadUrl() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 996, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return getBaseUrl() + "/migc-sdk-account/role-info/upload";
    }
}
