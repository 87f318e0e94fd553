/*
 * Chooses the privacy policy and user agreement page addresses from AdConfigLoader.companyCode.
 * Company code 2 has a separate page variant for channels with one particular prefix.
 */
package ad.support;

import com.ht.adsdk.core.config.AdConfigLoader;

public class PolicyUrls {

    public static String getPrivacyPolicyUrl() {
        // Code 2 gets the alternate "2" page only when the channel starts with the fixed prefix.
        // Code 3 gets its own page regardless of channel. Every other code falls back to the first
        // set.
        switch (AdConfigLoader.companyCode) {
            case 2:
                if (AdConfigLoader.channel.startsWith("oppo")) {
                    return "https://y.policy-pages.example/web/two/privacy-policy2.html";
                }
                return "https://y.policy-pages.example/web/two/privacy-policy.html";
            case 3:
                return "https://y.policy-pages.example/web/three/privacy-policy.html";
            default:
                return "https://y.policy-pages.example/web/one/privacy-policy.html";
        }
    }

    public static String getUserProtocolUrl() {
        // Mirrors getPrivacyPolicyUrl case for case, so both links in the dialog come from the
        // same set.
        switch (AdConfigLoader.companyCode) {
            case 2:
                if (AdConfigLoader.channel.startsWith("oppo")) {
                    return "https://y.policy-pages.example/web/two/user-protocol2.html";
                }
                return "https://y.policy-pages.example/web/two/user-protocol.html";
            case 3:
                return "https://y.policy-pages.example/web/three/user-protocol.html";
            default:
                return "https://y.policy-pages.example/web/one/user-protocol.html";
        }
    }
}
