package common;

/**
 * The environment switch. Staging (the code's plain-http staging hosts) is on when the system
 * property {@code sdk.staging} is "true"; runs and tests set it, with http.proxyHost/http.proxyPort
 * pointing those hosts at a local stand-in.
 */
public class SdkEnvironment {
    public static boolean isStaging() {
        return Boolean.parseBoolean(System.getProperty("sdk.staging", "false"));
    }

    public static boolean isDebugMode() {
        return isStaging();
    }

    public static boolean isTest() {
        return isStaging();
    }

    public static boolean isTestServer() {
        return isStaging();
    }

    public static boolean isDebug() {
        return isStaging();
    }
}
