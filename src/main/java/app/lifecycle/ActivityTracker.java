package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tracks the app's activities once registered on the Application: the living ones, newest last,
 * and the started count. The first start tells the listeners that the app's package came to the
 * foreground, the last stop that it went to the background.
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    private static final ActivityTracker INSTANCE = new ActivityTracker();

    public final List<Activity> activities = new CopyOnWriteArrayList<>();
    private final List<ActivityStateListener> listeners = new CopyOnWriteArrayList<>();
    private int started;

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }

    public void addListener(ActivityStateListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ActivityStateListener listener) {
        listeners.remove(listener);
    }

    /** Forgets the started count without telling the listeners. */
    public void reset() {
        started = 0;
    }

    public Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        for (ActivityStateListener listener : listeners) {
            listener.onActivityStarted(activity);
        }
        if (started++ == 0) {
            for (ActivityStateListener listener : listeners) {
                listener.onForeground(activity.getPackageName());
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        for (ActivityStateListener listener : listeners) {
            listener.onActivityStopped(activity);
        }
        if (--started == 0) {
            for (ActivityStateListener listener : listeners) {
                listener.onBackground(activity.getPackageName());
            }
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
