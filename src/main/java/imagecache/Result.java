package imagecache;

/**
 * The outcome of one image load, as LoadCallback.onLoaded names it; nothing in the program
 * loads through that callback, so it carries no member.
 */
public class Result {
}
