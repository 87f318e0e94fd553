/*
 * Watches which package is in front, with start, stop and activity access.
 */
package app.zenvario;

import android.app.Activity;

public interface AppStateMonitor {
    void setStateListener(AppStateListener stateListener);

    String getCurrentPackage();

    boolean start();
    void stop();
    Activity getTopActivity();
    void finishAllActivities();
}
