package ad.support;

import com.ht.adsdk.core.config.AdConfigLoader;

/**
 * The channel checks over AdConfigLoader.channel (readMetaData must have run).
 */
public class ChannelFilter {
    /** A "green" channel is an ad-free build: no ads run there. */
    public static boolean isNotGreenChannel() {
        return !AdConfigLoader.channel.startsWith("green");
    }

    /** Ad events go to the backend from every channel but the developers' own "dev". */
    public static boolean isRunChannelAllowed() {
        return !AdConfigLoader.devMode;
    }

    /** Every channel but the app stores that want the privacy box ticked by hand (oppo) or hidden (xiaomi). */
    public static boolean isNormalChannel() {
        return !AdConfigLoader.channel.startsWith("oppo") && !isXiaomiChannel();
    }

    public static boolean isXiaomiChannel() {
        return AdConfigLoader.channel.startsWith("xiaomi");
    }
}
