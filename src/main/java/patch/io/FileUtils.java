/*
 * Reads and writes whole files as strings or bytes, and reports failures as null or false instead
 * of throwing. Each public method first asks PatchProxy, using the shared changeQuickRedirect, and
 * when the answer reports isSupported it returns that result and skips its own body. writeString
 * adds a newline and hands off to writeBytes. Both the read and write paths close their streams
 * through IoUtils.closeQuietly.
 */
package patch.io;

import android.text.TextUtils;

import com.xiaomi.ad.common.util.MLog;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FileUtils {

    public static final String TAG;
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        TAG = "a";
    }

    public static String readFile(File file) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{file}, null, changeQuickRedirect, true, 83, new Class[]{File.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (file == null) {
            return null;
        }
        FileInputStream fileInputStream = null;
        String content = null;
        try {
            try {
                fileInputStream = new FileInputStream(file);
                // The buffer is sized from available() and filled by a single read, and the bytes
                // are decoded with the platform default charset.
                byte[] bytes = new byte[fileInputStream.available()];
                fileInputStream.read(bytes);
                content = new String(bytes);
            } catch (IOException e) {
                // An IOException leaves content null, so null is returned both for a null file and
                // for a failed read.
                e.printStackTrace();
            }
            return content;
        } finally {
            // This runs after the return value has been computed, and closeQuietly accepts the
            // null left behind when the open fails.
            IoUtils.closeQuietly(fileInputStream);
        }
    }

    public static boolean fileExists(String path) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{path}, null, changeQuickRedirect, true, 81, new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // TextUtils.isEmpty covers both a null path and an empty one.
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return new File(path).exists();
    }

    public static boolean writeString(String content, File file) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{content, file}, null, changeQuickRedirect, true, 82, new Class[]{String.class, File.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        if (content == null) {
            return false;
        }
        // A newline is always appended, so "abc" is written as the four bytes of "abc\n" in the
        // default charset.
        return writeBytes((content + "\n").getBytes(), file);
    }

    public static boolean writeBytes(byte[] bytes, File file) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bytes, file}, null, changeQuickRedirect, true, 84, new Class[]{byte[].class, File.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        if (bytes == null) {
            return false;
        }
        FileOutputStream fileOutputStream = null;
        try {
            // Opening truncates any existing file, so a successful write replaces the previous
            // contents.
            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(bytes);
            fileOutputStream.flush();
            return true;
        } catch (Exception e) {
            MLog.e(TAG, "saveBytesToFile exception", e);
            // Drop a partially written file
            if (file.exists()) {
                file.delete();
            }
            return false;
        } finally {
            // The stream is closed whether the write succeeded or failed, after the catch block
            // has already deleted the file.
            IoUtils.closeQuietly(fileOutputStream);
        }
    }
}
