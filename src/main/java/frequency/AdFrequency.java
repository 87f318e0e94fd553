package frequency;

/**
 * When the banner was last hidden and the floating native ad last dismissed; each stays away for
 * BLOCK_MS afterwards.
 */
public class AdFrequency {
    public static final long BLOCK_MS = 30 * 1000L;
    public static long bannerHiddenTime;
    public static long lastDismissTime;

    public static boolean isBannerBlocked() {
        return System.currentTimeMillis() - bannerHiddenTime < BLOCK_MS;
    }

    public static boolean isCoolingDown() {
        return System.currentTimeMillis() - lastDismissTime < BLOCK_MS;
    }
}
