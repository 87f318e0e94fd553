/*
 * Stand-in for the floating-window library's settings and their builder (served only as an AAR
 * this build cannot reach).
 */
package settings;

import android.app.Activity;
import android.view.View;

import com.petterp.floatingx.assist.FxDisplayMode;
import com.petterp.floatingx.assist.FxGravity;
import com.petterp.floatingx.assist.FxScopeType;

/**
 * The settings of one floating window (window.FloatingWindow), made with builder().
 */
public class FloatingConfigs {
    public Activity context;
    public String tag;
    public int layout;
    public View layoutView;
    public boolean enableDrag;
    public float[] margins = new float[4];
    public FxGravity gravity = FxGravity.LEFT_OR_TOP;
    public float offsetX, offsetY;
    public View.OnClickListener onClickListener;

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private final FloatingConfigs configs = new FloatingConfigs();

        /** The activity whose window holds the floating view. */
        public Builder setContext(Activity activity) {
            configs.context = activity;
            return this;
        }

        public Builder setTag(String tag) {
            configs.tag = tag;
            return this;
        }

        public Builder setLayout(int layout) {
            configs.layout = layout;
            return this;
        }

        public Builder setLayoutView(View view) {
            configs.layoutView = view;
            return this;
        }

        public Builder setEnableDrag(boolean enable) {
            configs.enableDrag = enable;
            return this;
        }

        public Builder setMargins(float left, float top, float right, float bottom) {
            configs.margins = new float[]{left, top, right, bottom};
            return this;
        }

        public Builder setGravity(FxGravity gravity) {
            configs.gravity = gravity;
            return this;
        }

        public Builder setOffsetXY(float x, float y) {
            configs.offsetX = x;
            configs.offsetY = y;
            return this;
        }

        public Builder setOnClickListener(View.OnClickListener listener) {
            configs.onClickListener = listener;
            return this;
        }

        // The window has no rebound animation, one display mode and one scope (the context
        // activity, which callers also name as host), so these settings change nothing.
        public Builder setReboundScale(float scale) {
            return this;
        }

        public Builder setEnableAnimation(boolean enable) {
            return this;
        }

        public Builder setEnableEdgeRebound(boolean enable) {
            return this;
        }

        public Builder setReboundVelocity(float velocity) {
            return this;
        }

        public Builder setReboundDistance(float distance) {
            return this;
        }

        public Builder setReboundOffsetY(float offset) {
            return this;
        }

        public Builder setTriggerVelocity(float velocity) {
            return this;
        }

        public Builder setDisplayMode(FxDisplayMode mode) {
            return this;
        }

        public Builder setScopeType(FxScopeType scope) {
            return this;
        }

        public Builder setHideNavigationBar(boolean hide) {
            return this;
        }

        public Builder setHostActivity(String activityName) {
            return this;
        }

        public FloatingConfigs build() {
            return configs;
        }
    }
}
