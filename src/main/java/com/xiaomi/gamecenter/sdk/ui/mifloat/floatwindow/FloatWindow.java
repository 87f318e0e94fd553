/*
 * Keeps one process-wide button in the content view of the game activity last passed to
 * setActivity. The activity is held weakly, so show and dismiss do nothing once it has been
 * collected. Both post their work to that activity's UI thread, where the button field is read and
 * written, so repeated calls are handled one after another.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.ht.adsdk.core.R;

import java.lang.ref.WeakReference;

/** The platform's float button over the game's activity: shown once logged in, dismissed on failure. */
public class FloatWindow {
    private static final FloatWindow INSTANCE = new FloatWindow();
    /**
     * Starts empty, so show and dismiss are no-ops until setActivity is called.
     */
    private WeakReference<Activity> host = new WeakReference<>(null);
    private Button button;

    public static FloatWindow getInstance() {
        return INSTANCE;
    }

    /** The game activity the button shows over. */
    public void setActivity(Activity activity) {
        host = new WeakReference<>(activity);
    }

    public void show() {
        Activity activity = host.get();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            // A second show for the same activity adds nothing. When the activity has changed, a
            // new button is made for it and the field points to that one.
            if (button == null || button.getContext() != activity) {
                button = new Button(activity);
                button.setText(R.string.sdk_float_label);
                ((ViewGroup) activity.findViewById(android.R.id.content)).addView(button,
                        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
            }
        });
    }

    public void dismiss() {
        Activity activity = host.get();
        if (activity == null) {
            return;
        }
        // Clearing the field lets the next show create and add a new button.
        activity.runOnUiThread(() -> {
            if (button != null) {
                ((ViewGroup) button.getParent()).removeView(button);
                button = null;
            }
        });
    }
}
