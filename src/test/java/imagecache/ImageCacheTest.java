package imagecache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageCacheTest {
    @Test
    public void keepsImagesInMemoryAndOnDiskAcrossRuns() {
        Context context = RuntimeEnvironment.getApplication();
        Handler handler = new Handler(Looper.getMainLooper());
        ImageCache cache = ImageCache.getInstance();
        cache.init(context, handler);
        assertTrue(handler.hasMessages(0));
        String url = "http://img.example/a.png";
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        assertEquals(ImageCache.CACHE_MISS, cache.checkCached(url));
        cache.put(url, bitmap, true);
        assertSame(bitmap, cache.get(url));
        cache.clearMemory();
        assertNotNull(cache.get(url));
        // a key past the file name's length, as a URL with a long query
        String longUrl = url + "?q=" + "x".repeat(200);
        cache.put(longUrl, bitmap, true);

        // The next run, over the directory that the first run made, still finds the image on disk.
        ImageCache.instance = null;
        ImageCache next = ImageCache.getInstance();
        next.init(context, handler);
        assertEquals(ImageCache.CACHE_HIT, next.checkCached(url));
        assertNotNull(next.get(longUrl));
        next.clearDisk();
        assertEquals(ImageCache.CACHE_MISS, next.checkCached(url));
        // an image saved after the clear is found by the run after
        next.put("http://img.example/b.png", bitmap, true);
        ImageCache.instance = null;
        ImageCache.getInstance().init(context, handler);
        assertNull(ImageCache.getInstance().get(url));
        assertEquals(ImageCache.CACHE_HIT, ImageCache.getInstance().checkCached("http://img.example/b.png"));
    }
}
