package imagecache;

import android.graphics.Bitmap;

/**
 * The outcome of one image load: the image's URL and its bitmap, null when it failed.
 */
public class Result {
    public final String url;
    public final Bitmap bitmap;

    public Result(String url, Bitmap bitmap) {
        this.url = url;
        this.bitmap = bitmap;
    }
}
