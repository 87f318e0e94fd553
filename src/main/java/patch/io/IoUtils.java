/*
 * Byte and stream helpers used by FileUtils: hex encoding, closing without exceptions, and
 * draining a stream into an array. Each method first consults PatchProxy with the shared
 * changeQuickRedirect, and when the result reports isSupported it returns that result in place of
 * running its own body.
 */
package patch.io;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.InputStream;

public final class IoUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String toHexString(byte[] bytes) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bytes}, null, changeQuickRedirect, true, 86, new Class[]{byte[].class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 255 turns the signed byte into the range 0 to 255, so the byte -10
            // becomes 246 and gives "f6".
            String hexString = Integer.toHexString(b & 255);
            // Pads each byte to two lowercase digits, so the byte 5 gives "05" and the output has
            // exactly two characters per byte.
            while (hexString.length() < 2) {
                hexString = "0".concat(hexString);
            }
            sb.append(hexString);
        }
        return sb.toString();
    }

    public static void closeQuietly(Closeable closeable) {
        if (PatchProxy.proxy(new Object[]{closeable}, null, changeQuickRedirect, true, 87, new Class[]{Closeable.class}, Void.TYPE).isSupported) {
            return;
        }
        if (closeable != null) {
            try {
                // Any exception thrown by close is swallowed, and a null argument does nothing.
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

    public static byte[] readStream(InputStream inputStream) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inputStream}, null, changeQuickRedirect, true, 85, new Class[]{InputStream.class}, byte[].class);
        if (proxyResult.isSupported) {
            return (byte[]) proxyResult.result;
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            try {
                // Reads in 8192-byte chunks until read returns -1, and a read of 0 also ends the
                // loop.
                for (int read = inputStream.read(buffer, 0, 8192); read > 0; read = inputStream.read(buffer, 0, 8192)) {
                    byteArrayOutputStream.write(buffer, 0, read);
                }
                return byteArrayOutputStream.toByteArray();
            } catch (Exception e) {
                e.printStackTrace();
                // A failure discards the bytes read so far and returns null instead of a partial
                // array.
                return null;
            }
        } finally {
            // The input stream is closed in every case, so callers must not read from it
            // afterwards.
            closeQuietly(inputStream);
            closeQuietly(byteArrayOutputStream);
        }
    }
}
