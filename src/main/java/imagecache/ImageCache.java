/*
 * A two-level bitmap cache: an in-memory LruCache, and a directory of PNG files under the app's
 * files dir. The directory is indexed by the timestamps map, and that map is mirrored in an
 * append-only "journal" file of "name & millis" lines. Every key is turned into a file-safe name
 * by encodeKey before any lookup, so put, get and checkCached agree on names. init must run once,
 * after getInstance, before the caches hold anything: it sizes the memory cache, creates the
 * directory, replays and compacts the journal, and trims the disk when the files pass
 * MAX_DISK_CACHE_BYTES. Most methods first offer the call to PatchProxy.proxy and return its
 * result when isSupported is set.
 */
package imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.LruCache;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import common.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class ImageCache {

    // hot-fix redirect
    public static ChangeQuickRedirect changeQuickRedirect;
    // 1M
    public static final long MAX_DISK_CACHE_BYTES = 1 * 1024 * 1024;
    // cache data files
    public static final String CACHE_DIR_NAME = "/Image_Cache";

    /**
     * Returned by checkCached when the key is empty, or when neither the memory cache nor the disk
     * index holds its encoded name.
     */
    public static final int CACHE_MISS = -1;
    public static final int CACHE_HIT = 1;

    /**
     * Volatile so the double-checked locking in getInstance never hands out a reference before the
     * constructor has finished.
     */
    public static volatile ImageCache instance;

    /**
     * Gates writes in put and lookups in isInMemory and get. Turning it off does not evict
     * anything, so entries become visible again when it is turned back on.
     */
    public boolean memoryCacheEnabled = true;

    /**
     * Null until initMemoryCache runs. Keys are encoded names, and sizes are counted in kilobytes
     * to match the capacity.
     */
    public LruCache<String, Bitmap> memoryCache;
    /**
     * Null until initDiskCache succeeds, and set back to null when the directory can neither be
     * found nor created.
     */
    public File cacheDir = null;
    /**
     * The disk index, mapping each encoded file name to the time of its last access as a
     * millisecond string. isOnDisk answers from this map only and does not look at the file
     * system.
     */
    public Map<String, String> timestamps;
    /**
     * Set by loadJournal, or lazily by recordAccess.
     */
    public File journalFile = null;

    public LoadCallback listener = null;

    /**
     * Only creates the object. The caches stay null until init is called on the result.
     */
    public static ImageCache getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2028, new Class[0], ImageCache.class);
        if (result.isSupported) {
            return (ImageCache) result.result;
        }
        if (instance == null) {
            synchronized (ImageCache.class) {
                if (instance == null) {
                    instance = new ImageCache();
                }
            }
        }

        return instance;
    }

    /**
     * Reports the outcome through the handler: message 0 on success, -1 otherwise.
     */
    public void init(Context context, Handler handler) {
        if (PatchProxy.proxy(new Object[]{context, handler}, this, changeQuickRedirect, false, 2029, new Class[]{Context.class, Handler.class}, Void.TYPE).isSupported) {
            return;
        }
        Logger.info("MiGameImgLoader", "Cache start init");
        // Tests the static singleton, not this object, so calling init on an object built directly
        // while getInstance has never run reports failure.
        if (instance != null) {
            initMemoryCache();
            initDiskCache(context);
            // Sent even when initDiskCache could not create the directory, because that case is
            // only logged.
            handler.sendEmptyMessage(0);
            Logger.info("MiGameImgLoader", "Cache init success");
        } else {
            Logger.error("MiGameImgLoader", "Cache init failed");
            handler.sendEmptyMessage(-1);
        }
    }

    /*
     * check cache status of the key
     */
    public int checkCached(String key) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 2030, new Class[]{String.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        int result = CACHE_MISS;
        if (TextUtils.isEmpty(key)) {
            return CACHE_MISS;
        }

        // Encoded the same way as in put and get, so the lookup matches the names that were
        // stored.
        key = encodeKey(key);

        // With the memory cache disabled, isInMemory is false, so only the disk index decides. A
        // disk hit means the name is in timestamps, not that a readable file exists.
        if (isInMemory(key)) {
            result = CACHE_HIT;

        } else if (isOnDisk(key)) {
            result = CACHE_HIT;

        } else {
            result = CACHE_MISS;
        }

        return result;
    }

    public void put(String key, Bitmap bitmap, boolean cacheOnDisk) {
        if (PatchProxy.proxy(new Object[]{key, bitmap, new Byte(cacheOnDisk ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2032, new Class[]{String.class, Bitmap.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // An empty key or a null bitmap is ignored silently, so nothing is stored and no error is
        // raised.
        if (TextUtils.isEmpty(key) || bitmap == null) {
            return;
        }

        key = encodeKey(key);

        if (memoryCacheEnabled) {
            putMemory(key, bitmap);
        }

        // The disk write does not depend on memoryCacheEnabled, so a bitmap can go to disk only.
        if (cacheOnDisk) {
            saveToDisk(key, bitmap);
        }
    }

    public void setMemoryCacheEnabled(boolean enabled) {
        memoryCacheEnabled = enabled;
    }

    /**
     * Checks memory, then the disk index. A bitmap loaded from disk is not copied back into
     * memory, so each later get decodes the file again.
     */
    public Bitmap get(String key) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 2031, new Class[]{String.class}, Bitmap.class);
        if (proxyResult.isSupported) {
            return (Bitmap) proxyResult.result;
        }

        if (TextUtils.isEmpty(key)) {
            return null;
        }

        Bitmap result = null;

        key = encodeKey(key);

        // isInMemory already reads the LruCache, so a memory hit performs two get calls, and each
        // one marks the entry as most recently used.
        if (isInMemory(key) && memoryCacheEnabled) {
            result = getFromMemory(key);

        } else if (isOnDisk(key)) {
            // Can still return null when the index names a file that is missing or cannot be
            // decoded.
            result = loadFromDisk(key);
        }

        return result;
    }

    public void clearMemory() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2033, new Class[0], Void.TYPE).isSupported || memoryCache == null) {
            return;
        }
        // Only the memory level is emptied. The disk files and the index are left alone.
        memoryCache.evictAll();
    }

    public void clearDisk() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2034, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (cacheDir != null && cacheDir.exists()) {
            File[] files = cacheDir.listFiles();
            if (files != null) {
                for (File f : files) {
                    // Every file is deleted but the journal, so later accesses are still recorded.
                    // Its lines for the deleted files are dropped at the next loadJournal.
                    if (!"journal".equals(f.getName())) {
                        f.delete();
                    }
                }
            }
            // isOnDisk reads the index, so it goes with the files.
            timestamps.clear();
        }
    }

    /*
     * init memory cache
     */
    public final void initMemoryCache() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2035, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Heap limit in kilobytes. For example, a 256 MB heap gives 262144 KB and a cache capacity
        // of 26214 KB.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

        Logger.trace("MiGameImgLoader");

        // A tenth of the heap. The unit is KB because sizeOf reports each entry in KB.
        int cacheSize = maxMemory / 10;

        memoryCache = new LruCache<String, Bitmap>(cacheSize) {

            // hot-fix redirect
            public static ChangeQuickRedirect changeQuickRedirect;

            public int sizeOfBitmap(String key, Bitmap bitmap) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{key, bitmap}, this, changeQuickRedirect, false, 2048, new Class[]{String.class, Bitmap.class}, Integer.TYPE);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
                // Pixel bytes divided by 1024 with integer division. A 100×100 ARGB_8888 bitmap
                // has 400 row bytes: 400 × 100 = 40000, and 40000 / 1024 = 39 KB. A bitmap under
                // 1024 bytes counts as 0.
                return (bitmap.getRowBytes() * bitmap.getHeight()) / 1024;
            }

            @Override
            public int sizeOf(String key, Bitmap bitmap) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{key, bitmap}, this, changeQuickRedirect, false, 2049, new Class[]{Object.class, Object.class}, Integer.TYPE);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
                // LruCache calls sizeOf on each put and eviction, and it delegates here so the
                // patch hook can replace either step.
                return sizeOfBitmap(key, bitmap);
            }
        };
    }

    public final void initDiskCache(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 2036, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // Null when the context has no files directory, and the disk cache then stays off.
        String dirPath = getFilesDirPath(context);

        if (TextUtils.isEmpty(dirPath)) {
            Logger.error("MiGameImgLoader", "Cache file path null!!!");
            return;
        }

        // File(parent, child) joins the two parts, so the leading slash in CACHE_DIR_NAME still
        // puts the folder inside dirPath.
        cacheDir = new File(dirPath, CACHE_DIR_NAME);
        Logger.info("MiGameImgLoader", "Cache dir path:" + cacheDir.getPath());

        boolean success = cacheDir.exists();

        // Created only once, so a repeated init keeps the existing index.
        if (null == timestamps) {
            timestamps = new HashMap<String, String>();
        }

        if (!success) {
            success = cacheDir.mkdirs();
        }

        // The journal is replayed only when the directory is present, because loadJournal lists
        // cacheDir.
        if (success) {
            loadJournal();
        }

        if (!success) {
            cacheDir = null;
            Logger.error("MiGameImgLoader", "Cache file creation failed !!!");
        }
    }

    public final void loadJournal() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2037, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A new, empty journal means there is nothing to replay, so the method returns before the
        // size check. If createNewFile throws, the code falls through to the listing below.
        journalFile = new File(cacheDir, "journal");

        if (!journalFile.exists()) {
            try {
                journalFile.createNewFile();
                return;

            } catch (IOException e) {
            }
        }

        // Names of the files that exist now. Journal lines for any other name are dropped, which
        // is how entries removed by clearDisk or trimDisk leave the index.
        List<String> filenames = new ArrayList<String>();
        String[] files = cacheDir.list();
        for (String file : files) {
            filenames.add(file);
        }

        if (journalFile.exists()) {
            BufferedReader reader = null;
            FileOutputStream output = null;

            try {
                reader = new BufferedReader(new FileReader(journalFile));
                String line;
                String[] sections;

                while ((line = reader.readLine()) != null) {
                    // Later lines for the same name overwrite earlier ones, so the most recent
                    // access wins. For example, "YQ== & 100" followed by "YQ== & 200" leaves 200.
                    sections = line.split(" & ");

                    if (filenames.contains(sections[0])) {
                        timestamps.put(sections[0], sections[1]);
                    }
                }

                filenames.clear();
                // Opened without append, which truncates the file. The journal is then rewritten
                // with one line per indexed name, which compacts the repeated access lines.
                output = new FileOutputStream(journalFile);
                StringBuffer buffer = new StringBuffer();
                Set<Map.Entry<String, String>> entries = timestamps.entrySet();

                for (Map.Entry<String, String> entry : entries) {
                    buffer.append(entry.getKey() + " & " + entry.getValue() + "\n");
                }
                output.write(buffer.toString().getBytes());

            } catch (IOException e) {
            } finally {
                try {
                    if (null != reader) {
                        reader.close();
                    }

                } catch (IOException e) {
                }

                try {
                    if (output != null) {
                        output.close();
                    }

                } catch (IOException e) {
                }
            }
        }

        // The sum covers every file in the directory, the journal included.
        long cacheSizeBytes = 0;
        File[] cacheFiles = cacheDir.listFiles();

        for (File file : cacheFiles) {
            cacheSizeBytes += file.length();
        }

        Logger.info("MiGameImgLoader", "DiskCache size :" + cacheSizeBytes);

        if (cacheSizeBytes > MAX_DISK_CACHE_BYTES) {
            trimDisk();
        }
    }

    public final void trimDisk() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2047, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Sorted by timestamp in ascending order, so iterating the keys visits the least recently
        // used names first.
        TreeMap<Long, String> map = new TreeMap<Long, String>();
        long time;
        String key;

        String[] files = cacheDir.list();
        for (String file : files) {

            // Files that have no index entry are deleted first, except the journal itself.
            if (!"journal".equals(file) && !timestamps.containsKey(file)) {
                File f = new File(cacheDir, file);
                f.delete();
            }
        }

        for (Map.Entry<String, String> entry : timestamps.entrySet()) {
            time = Long.parseLong(entry.getValue());
            key = entry.getKey();
            map.put(time, key);
        }

        // remove the older half of the entries
        LinkedList<String> list = new LinkedList<String>();
        // Half of the entries, rounded down. With 5 entries removeCount is 2: the first two keys
        // are added as the count falls 2→1→0, and the third iteration breaks.
        int removeCount = map.size() / 2;
        Set<Long> keys = map.keySet();
        for (long timestamp : keys) {

            if (removeCount-- <= 0) {
                break;
            }
            list.add(map.get(timestamp));
        }

        map.clear();

        // The journal is not rewritten here. Its lines for these names are dropped at the next
        // loadJournal, because the files are gone.
        for (String filename : list) {
            File file = new File(cacheDir, filename);
            Logger.info("MiGameImgLoader", "Delete cache:" + filename);
            file.delete();
            timestamps.remove(filename);
        }

        list.clear();
    }

    /*
     * put bitmap into memory
     */
    public final void putMemory(String key, Bitmap bitmap) {
        if (PatchProxy.proxy(new Object[]{key, bitmap}, this, changeQuickRedirect, false, 2042, new Class[]{String.class, Bitmap.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null memory cache means init has not run, and the call is then ignored.
        if (memoryCache == null || bitmap == null) {
            return;
        }
        memoryCache.put(key, bitmap);
    }

    /*
     * save bitmap to disk
     */
    public final void saveToDisk(String key, Bitmap bitmap) {
        if (PatchProxy.proxy(new Object[]{key, bitmap}, this, changeQuickRedirect, false, 2043, new Class[]{String.class, Bitmap.class}, Void.TYPE).isSupported) {
            return;
        }
        // The encoded key is the file name, and an existing file for it is overwritten.
        File cache = new File(cacheDir, key);
        FileOutputStream output = null;

        try {
            output = new FileOutputStream(cache);
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
            output.flush();
            // Indexed only after compress and flush return without an IOException. After a failed
            // write the file may remain on disk but is not indexed.
            recordAccess(key);

        } catch (IOException e) {
        } finally {
            try {
                if (output != null) {
                    output.close();
                }

            } catch (IOException e) {
            }
        }
    }

    public final String getFilesDirPath(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 2044, new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        String path = null;
        File dir = context.getFilesDir();
        if (dir != null) {
            path = dir.getPath();
        }
        return path;
    }

    /*
     * get bitmap from memory
     * must return null if there is no value
     */
    public final Bitmap getFromMemory(String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 2039, new Class[]{String.class}, Bitmap.class);
        if (result.isSupported) {
            return (Bitmap) result.result;
        }
        if (memoryCache == null) {
            return null;

        } else {
            Logger.info("MiGameImgLoader", "Load from memory");
            return memoryCache.get(key);
        }
    }

    /*
     * load bitmap from disk
     * must return null if there is no value
     */
    public Bitmap loadFromDisk(String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 2041, new Class[]{String.class}, Bitmap.class);
        if (result.isSupported) {
            return (Bitmap) result.result;
        }
        Bitmap bitmap = null;

        // Without a cache directory nothing is read, and the access is not recorded either.
        if (null == cacheDir) {
            return null;
        }

        File file = new File(cacheDir, key);
        bitmap = BitmapFactory.decodeFile(file.getPath());
        Logger.info("MiGameImgLoader", "Load from disk");
        // Recorded even when decodeFile returns null, which refreshes the timestamp of an entry
        // that did not decode.
        recordAccess(key);
        return bitmap;
    }

    /*
     * judge wheather there is a value in memory by specified key
     */
    public final boolean isInMemory(String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 2038, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // LruCache.get counts as a use, so this check also moves the entry to the most recently
        // used position.
        if (memoryCacheEnabled && memoryCache != null && memoryCache.get(key) != null) {
            return true;
        }
        return false;
    }

    /*
     * judge wheather there is a value in disk by specified key
     */
    public final boolean isOnDisk(String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 2040, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Index lookup only. timestamps is null until initDiskCache has run.
        if (timestamps != null) {
            return timestamps.containsKey(key);
        }
        return false;
    }

    public final void recordAccess(String key) {
        if (PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 2046, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        String time = String.valueOf(System.currentTimeMillis());
        // The in-memory index is updated before the journal write, so it is current even when the
        // append fails or is skipped.
        timestamps.put(key, time);
        FileOutputStream output = null;

        try {
            if (null == journalFile) {
                journalFile = new File(cacheDir, "journal");
            }

            // The journal is created only by loadJournal. Without it, accesses live only in
            // timestamps until the next init.
            if (!journalFile.exists()) {
                return;
            }

            // Opened in append mode, so each access adds one line. loadJournal later folds these
            // lines down to one per name.
            output = new FileOutputStream(journalFile, true);
            output.write((key + " & " + time + "\n").getBytes());

        } catch (IOException e) {
        } finally {
            try {
                if (null != output) {
                    output.close();
                }

            } catch (IOException e) {

            }
        }
    }

    /*
     * encode key to be a valid filename
     */
	public final String encodeKey(String key){
		PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 2045, new Class[]{String.class}, String.class);
		if (result.isSupported) {
			return (String) result.result;
		}
		// URL_SAFE keeps '/' out of the file name, and the line breaks Base64 inserts are
		// stripped. For example, "a" encodes to "YQ==\n" and becomes "YQ==". The '=' padding
		// stays. A name past the file system's 255 characters (a key of 190 bytes or more) becomes
		// the URL_SAFE Base64 of the key's SHA-256 instead.
		String name = (new String(Base64.encode(key.getBytes(), Base64.URL_SAFE))).replace("\n","");
		if (name.length() > 255) {
			try {
				// The 32-byte digest always encodes to 44 characters. NO_WRAP keeps the newline
				// out, because this result is not passed through replace. If SHA-256 is
				// unavailable, the long name is kept.
				name = new String(Base64.encode(MessageDigest.getInstance("SHA-256").digest(key.getBytes()), Base64.URL_SAFE | Base64.NO_WRAP));
			} catch (NoSuchAlgorithmException e) {
			}
		}
		return name;
	}
}
