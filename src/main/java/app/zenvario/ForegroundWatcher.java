/*
 * Monitor fed by ActivityTracker: the constructor registers a listener that sets currentPackage on
 * the calling thread when a package comes to the foreground and clears it on background. It then
 * posts a log line and an onAppSwitched call to the watcher thread, with (null, package) for
 * foreground and (package, null) for background. start must run before any such event, because the
 * listener posts to watcherHandler, which start creates. stop unregisters the listener, drops
 * pending posts and quits the thread.
 */
package app.zenvario;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import app.lifecycle.ActivityStateListener;
import app.lifecycle.ActivityTracker;
import common.Logger;

public class ForegroundWatcher extends BaseAppState {
    public HandlerThread watcherThread;
    public Handler watcherHandler;
    public ActivityStateListener foregroundListener = new ActivityStateListener() {
        @Override
        public void onForeground(final String pkgName) {
            currentPackage = pkgName;
            watcherHandler.post(new Runnable() {
                @Override
                public void run() {
                    Logger.log("MiAntiSDK", pkgName + " go foreground");
                    // getStateListener throws here, on the watcher thread, if no listener was set.
                    getStateListener().onAppSwitched(null, pkgName);
                }
            });
        }

        @Override
        public void onBackground(final String pkgName) {
            currentPackage = null;
            watcherHandler.post(new Runnable() {
                @Override
                public void run() {
                    Logger.log("MiAntiSDK", pkgName + " go background");
                    getStateListener().onAppSwitched(pkgName, null);
                }
            });
        }

        @Override
        public void onReset() {
            // A reset event is handed back to the tracker.
            ActivityTracker.getInstance().reset();
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }
    };

    public ForegroundWatcher(Context context) {
        super(context);
        ActivityTracker.getInstance().addListener(foregroundListener);
    }

    /**
     * The first call starts the watcher's HandlerThread and handler; later calls keep them.
     */
    @Override
    public boolean start() {
        // The null check means repeated calls do not create a second thread.
        if (watcherThread == null) {
            watcherThread = new HandlerThread("service_watcher");
            watcherThread.start();
            watcherHandler = new Handler(watcherThread.getLooper());
        }
        return true;
    }

    @Override
    public void stop() {
        ActivityTracker.getInstance().removeListener(foregroundListener);
        // A null token removes every pending callback and message.
        watcherHandler.removeCallbacksAndMessages(null);
        watcherThread.quit();
    }

    @Override
    public Activity getTopActivity() {
        return ActivityTracker.getInstance().getTopActivity();
    }

    @Override
    public void finishAllActivities() {
        // Every activity in the tracker's list is finished, and then the list is emptied.
        for (Activity activity : ActivityTracker.getInstance().activities) {
            activity.finish();
        }
        ActivityTracker.getInstance().activities.clear();
    }
}
