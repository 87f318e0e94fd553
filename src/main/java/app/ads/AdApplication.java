/*
 * Hooks the ad stack into process startup. attachBaseContext installs MultiDex and has the
 * AdController singleton run setupConfig. onCreate starts ZenvaRioManager and the activity
 * tracker, then initializes the controller with the config from createAdConfig. onTerminate
 * unregisters the controller's lifecycle hooks.
 */
package app.ads;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import app.lifecycle.ActivityTracker;
import app.zenvario.ZenvaRioManager;

import callback.AdConfig;

public class AdApplication extends Application {
    public static final String TAG = "HT_AD_" + AdApplication.class.getSimpleName();

    /**
     * Subclasses can override this to supply their own AdConfig; onCreate calls it once and passes
     * the result to AdController.init.
     */
    public AdConfig createAdConfig() {
        return new AdConfig();
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed before setupConfig touches classes that may live in secondary
        // dex files.
        MultiDex.install(this);
        AdController.getInstance().setupConfig(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // the anti-addiction's foreground relay and its tracker, before the first activity: the
        // tracker counts this application's started activities from none
        ZenvaRioManager.getInstance().init(this);
        ActivityTracker.getInstance().reset();
        registerActivityLifecycleCallbacks(ActivityTracker.getInstance());
        AdController.getInstance().init(this, createAdConfig());
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        AdController.getInstance().unregisterLifecycle();
    }
}
