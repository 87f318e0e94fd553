package ad.support;

/**
 * The decryption of the encrypted config asset, which every channel but CHANNEL_PLACEHOLDER
 * reads. That asset hides the program's own resources, so this project carries no decoder: both
 * calls throw, loadConfig logs the failure and keeps the defaults. The program runs on channel
 * CHANNEL_PLACEHOLDER with the plain asset.
 */
public class CipherUtil {
    public static String deriveKey(String packageName) {
        throw new UnsupportedOperationException("no decoder for the encrypted config asset; use channel CHANNEL_PLACEHOLDER");
    }

    public static byte[] decrypt(byte[] data, String key) {
        throw new UnsupportedOperationException("no decoder for the encrypted config asset; use channel CHANNEL_PLACEHOLDER");
    }
}
