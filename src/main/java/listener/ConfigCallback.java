/*
 * A no-argument notice that some work completed; it carries neither result nor error.
 */
package listener;

public interface ConfigCallback {
    void onComplete();
}
