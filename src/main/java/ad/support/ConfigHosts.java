package ad.support;

import common.SdkEnvironment;

/**
 * The config asset names and the ad backend's hosts: the API host serves /track/*, the CDN host
 * serves /gmconfig/*. Staging switches to the plain-http staging hosts.
 */
public class ConfigHosts {
    /** The plain asset is read on channel CHANNEL_PLACEHOLDER, the encrypted one everywhere else. */
    public static String getConfigFileName(boolean plain) {
        return plain ? "htgm.json" : "htgm.dat";
    }

    public static String getApiHost() {
        return SdkEnvironment.isStaging() ? "http://adapi-staging.example" : "https://adapi.example";
    }

    public static String getCdnHost() {
        return SdkEnvironment.isStaging() ? "http://adcdn-staging.example" : "https://adcdn.example";
    }
}
