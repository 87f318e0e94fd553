/*
 * Object with only two calls: load, and destroy when done.
 */
package app.ads2;

public interface Disposable {
    void load();
    void destroy();
}
