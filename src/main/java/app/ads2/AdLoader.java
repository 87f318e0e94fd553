/*
 * Ad that can be loaded, shown, destroyed and asked if loaded.
 */
package app.ads2;

public interface AdLoader {
    void load();
    void show();
    void destroy();

    boolean isLoaded();
}
