package app.util;

import java.util.Base64;

/**
 * Base64 text of bytes, as the requests, replies and session files carry them.
 */
public class BytesEncoder {
    public static String encode(byte[] data) {
        return data == null ? null : Base64.getEncoder().encodeToString(data);
    }

    public static byte[] decode(String text) {
        return text == null ? null : Base64.getMimeDecoder().decode(text.trim());
    }
}
