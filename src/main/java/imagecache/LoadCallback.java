package imagecache;

/**
 * Receives the final result of an image load, plus status updates sent before it.
 */
public interface LoadCallback {

    // loaded status
    void onLoaded(Result result);
    // status refresh
    void onStatus(int status);

}
