package app.lifecycle;

import android.app.Activity;

/** Told by ActivityTracker when the app comes to the foreground or leaves it, and of each start and stop. */
public interface ActivityStateListener {
    void onForeground(String pkgName);

    void onBackground(String pkgName);

    void onReset();

    void onActivityStarted(Activity activity);

    void onActivityStopped(Activity activity);
}
