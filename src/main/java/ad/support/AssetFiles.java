/*
 * Copies data bundled in the assets out of the app as raw bytes or joined text, or extracts it as
 * a zip archive or an obb file built from numbered parts. The two extraction routines report
 * through UnzipListener: onStart comes first, then onSuccess, or onFailure when an exception is
 * caught. unzipData chooses between the two routines based on the storage type.
 */
package ad.support;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class AssetFiles {
    public static final String TAG = "HT_AD_" + AssetFiles.class.getSimpleName();

    /**
     * The buffer size comes from available(). When the asset cannot be opened or read, the error
     * is logged and null is returned.
     */
    public static byte[] readAssetBytes(String fileName, Context context) {
        byte[] jsonData = null;
        try (InputStream in = context.getResources().getAssets().open(fileName)) {
            int length = in.available();
            jsonData = new byte[length];
            in.read(jsonData);
            return jsonData;
        } catch (Exception e) {
            LogUtil.logErrorWithThrowable("getBytes", e);
            return null;
        }
    }

    /**
     * Lines are appended without their line breaks, so "a\nb" becomes "ab". On an I/O error, the
     * text read so far, which may be empty, is returned instead of null.
     */
    public static String readAssetText(String fileName, Context context) {

        String jsonString = "";
        StringBuilder result = new StringBuilder();
        try (InputStream in = context.getAssets().open(fileName);
             BufferedReader bf = new BufferedReader(new InputStreamReader(in))) {
            while ((jsonString = bf.readLine()) != null) {
                result.append(jsonString);
            }
        } catch (IOException e) {
            LogUtil.logErrorWithThrowable("getJson", e);
        }
        return result.toString();
    }

    // Joins the asset parts "<obb>/<obb>.part1..N" into a single obb file in the obb directory.
    public static void unzipObbFiles(final Context context, UnzipListener unzipListener) {
        unzipListener.onStart();
        try {
            String packageName = context.getPackageName();
            int versionCode = DeviceInfo.getVersionCode(context);
            // Version 12 of package com.x.y gives main.12.com.x.y.obb. The same name is also used
            // as the asset folder that holds the parts.
            String obbFileName = "main." + versionCode + "." + packageName + ".obb";
            // Only the number of listed entries is used. The loop opens part1, part2 and so on in
            // sequence, so three listed entries read part1 through part3.
            String[] obbFilePart = context.getAssets().list(obbFileName);
            int i, len = 0;
            // This 1 MiB copy buffer is reused for every part.
            byte[] bytes = new byte[1 << 20];

            // Opening the output truncates any existing obb file, so each run rebuilds it from the
            // parts.
            try (OutputStream outputStream = new FileOutputStream(context.getObbDir().getAbsolutePath() + File.separator + obbFileName)) {

                for (String ignored : obbFilePart) {
                    try (InputStream inputStream =
                            context.getAssets().open(obbFileName + File.separator + obbFileName + ".part" + (++len))) {

                        while ((i = inputStream.read(bytes)) != -1) {
                            outputStream.write(bytes, 0, i);
                        }
                        outputStream.flush();
                    }
                }
            }
            unzipListener.onSuccess();
        } catch (Exception e) {
            LogUtil.logErrorWithThrowable("解压数据包失败", e);
            unzipListener.onFailure("解压失败");
        }

    }

    /**
     * Callback contract shared by both extraction routines. onFailure receives a short message
     * string.
     */
    public interface UnzipListener {
        void onStart();

        void onSuccess();

        void onFailure(String error);
    }

    public static void unzipData(Context context, int storageType, UnzipListener listener) {
        // Storage type 4 selects the obb join. Every other value extracts data.zip directly into
        // the base directory that unzipZipAsset chooses.
        if (storageType == 4) {
            unzipObbFiles(context, listener);
            return;
        }
        unzipZipAsset(context, "data.zip", "", storageType, listener);
    }


    // storageType 2: external storage root, 3: parent of the app's external files dir, otherwise the app's data dir.
    public static void unzipZipAsset(final Context context, String zipName, String targetDir, int storageType, UnzipListener listener) {
        listener.onStart();

        File baseDir;
        if (storageType == 2) {
            baseDir = Environment.getExternalStorageDirectory();
        } else if (storageType == 3) {
            baseDir = new File(context.getExternalFilesDir("").getParent(), "");
        } else {
            baseDir = context.getFilesDir().getParentFile();
        }
        File dataDir;
        // A null or empty targetDir extracts straight into baseDir.
        if (TextUtils.isEmpty(targetDir)) {
            dataDir = baseDir;
        } else {
            dataDir = new File(baseDir, targetDir);
        }

        // Only the parent of dataDir is created here. dataDir and any deeper folders are created
        // per entry below.
        dataDir.getParentFile().mkdirs();
        try (InputStream is = context.getAssets().open(zipName);
             ZipInputStream zis = new ZipInputStream(is)) {

            ZipEntry entry = zis.getNextEntry();
            while (entry != null) {

                // Entry names resolve relative to dataDir, so "img/a.png" is written to
                // dataDir/img/a.png.
                File file = new File(dataDir, entry.getName());
                if (entry.isDirectory()) {
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                } else {
                    // Parent folders are created even when the archive has no separate directory
                    // entries.
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    byte[] data = new byte[1 << 20];
                    try (BufferedOutputStream dest = new BufferedOutputStream(new FileOutputStream(file), 1 << 20)) {
                        int count;
                        // ZipInputStream.read stops at the end of the current entry, so this loop
                        // copies exactly one file.
                        while ((count = zis.read(data)) != -1) {
                            dest.write(data, 0, count);
                        }
                        dest.flush();
                    }
                }

                entry = zis.getNextEntry();
            }
            listener.onSuccess();
        } catch (Exception e) {
            // The exception's text is appended to the failure message.
            listener.onFailure("解压失败: " + e);
        }
    }
}
