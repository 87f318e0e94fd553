/*
 * Reports each activity's resume and pause to a service connection, with the package, the activity
 * class name and whether an account is signed in. One shared instance comes from getInstance, and
 * init must run once so the callbacks are registered and the Application is kept for the
 * background task to read. Every method first asks PatchProxy and returns early, with its result,
 * when the call is reported as supported.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import account.login.AppInfo;

import com.xiaomi.gamecenter.sdk.SDKConnection;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public class ForegroundManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String TAG = "MiForegroundListenerManager";

    public Application application;

    /**
     * INSTANCE is built when this holder class is first initialized, which the JVM does once and
     * thread-safely, so the singleton appears on the first getInstance call.
     */
    public static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final ForegroundManager INSTANCE = new ForegroundManager();

        public static ForegroundManager getInstance() {
            return INSTANCE;
        }

    }

    public static final ForegroundManager getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1839, new Class[0], ForegroundManager.class);
        if (result.isSupported) {
            return (ForegroundManager) result.result;
        }
        return InstanceHolder.getInstance();
    }

    public ForegroundManager() {
    }

    /**
     * Only the first call registers the callbacks; later calls, even with another context, change
     * nothing because application is already set. The application context must be an Application
     * or the cast throws ClassCastException.
     */
    public void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 1840, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        if (application == null) {
            application = (Application) context.getApplicationContext();
            application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    /**
     * Only resume and pause are acted on; the other lifecycle events are left empty.
     */
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 1843, new Class[]{Activity.class}, Void.TYPE).isSupported) {
                return;
            }

            // A resume counts as entering the foreground, so the flag is true.
            notifyForegroundChange(ForegroundManager.this, activity.getPackageName(), activity.getClass().getName(), true);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 1844, new Class[]{Activity.class}, Void.TYPE).isSupported) {
                return;
            }

            // A pause counts as leaving the foreground, so the flag is false.
            notifyForegroundChange(ForegroundManager.this, activity.getPackageName(), activity.getClass().getName(), false);
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

    /**
     * Static bridge from the anonymous callback to the instance; the boolean goes to the proxy as
     * a Byte of 1 or 0.
     */
    public static void notifyForegroundChange(ForegroundManager foregroundManager, String packageName, String className, boolean isForeground) {
        if (PatchProxy.proxy(new Object[]{foregroundManager, packageName, className, new Byte(isForeground ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 1842, new Class[]{ForegroundManager.class, String.class, String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        foregroundManager.dispatchForegroundChange(packageName, className, isForeground);
    }

    public final void dispatchForegroundChange(final String packageName, final String className, final boolean isForeground) {
        if (PatchProxy.proxy(new Object[]{packageName, className, new Byte(isForeground ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1841, new Class[]{String.class, String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // The check and the call run on a pool thread, so the lifecycle callback does not wait for
        // them.
        com.xiaomi.gamecenter.sdk.utils.ThreadPool.getExecutor().submit(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            @SuppressLint({"LongLogTag"})
            public void run() {
                boolean isInit = false;
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1845, new Class[0], Void.TYPE).isSupported) {
                    return;
                }

                // Nothing is sent until an app id is set; null and empty both stop here.
                if (TextUtils.isEmpty(AppInfo.appId)) {
                    return;
                }
                // Any Throwable from the check, the account lookup or the call is swallowed, so it
                // never reaches the pool thread.
                try {
                    if (SDKConnection.isServiceInstalled(getApplication(ForegroundManager.this))) {
                        // isInit becomes true only when both the account store and its account are
                        // non-null.
                        if (com.xiaomi.gamecenter.sdk.SdkContext.getInstance().getAccountStore() != null && com.xiaomi.gamecenter.sdk.SdkContext.getInstance().getAccountStore().getAccount() != null) {
                            isInit = true;
                        }
                        Log.i(TAG, "foregroundChange " + packageName + ",=" + className + "," + isForeground + "," + isInit);
                        SDKConnection.l(true).foregroundChange(packageName, className, isForeground, isInit);
                    }
                } catch (Throwable ignored) {
                }
            }
        });
    }

    /**
     * Returns the Application stored by init; it is null until init has run.
     */
    public static Application getApplication(ForegroundManager foregroundManager) {
        return foregroundManager.application;
    }
}
