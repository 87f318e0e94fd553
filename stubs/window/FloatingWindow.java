/*
 * Stand-in for the floating-window library's window control (served only as an AAR this build
 * cannot reach).
 */
package window;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import settings.FloatingConfigs;

/**
 * A view floating on the context activity's window at the configured side, offset inwards from it,
 * that the user can drag when drag is enabled.
 */
public class FloatingWindow {
    private final FloatingConfigs configs;
    private FrameLayout frame;

    public FloatingWindow(FloatingConfigs configs) {
        this.configs = configs;
    }

    public void show() {
        if (frame == null) {
            frame = new DragFrame(configs.context, configs.enableDrag);
            View content = configs.layoutView != null ? configs.layoutView : LayoutInflater.from(configs.context).inflate(configs.layout, frame, false);
            if (configs.onClickListener != null) {
                content.setOnClickListener(configs.onClickListener);
            }
            frame.addView(content);
            frame.setTag(configs.tag);
            String side = configs.gravity.name();
            boolean right = side.startsWith("RIGHT");
            int vertical = side.endsWith("TOP") ? Gravity.TOP : side.endsWith("BOTTOM") ? Gravity.BOTTOM : Gravity.CENTER_VERTICAL;
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, (right ? Gravity.END : Gravity.START) | vertical);
            lp.setMargins((int) configs.margins[0], (int) configs.margins[1], (int) configs.margins[2], (int) configs.margins[3]);
            frame.setTranslationX(right ? -configs.offsetX : configs.offsetX);
            frame.setTranslationY(vertical == Gravity.BOTTOM ? -configs.offsetY : configs.offsetY);
            ((ViewGroup) configs.context.getWindow().getDecorView()).addView(frame, lp);
        }
        frame.setVisibility(View.VISIBLE);
    }

    public void hide() {
        if (frame != null) {
            frame.setVisibility(View.GONE);
        }
    }

    public boolean isShow() {
        return frame != null && frame.getVisibility() == View.VISIBLE;
    }

    /**
     * Moves with a finger once it has gone past the touch slop; shorter touches reach the content.
     */
    private static class DragFrame extends FrameLayout {
        private final boolean drag;
        private final int slop;
        private float downX, downY, startX, startY;
        private boolean dragging;

        DragFrame(Context context, boolean drag) {
            super(context);
            this.drag = drag;
            slop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            track(event);
            return dragging;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            track(event);
            return drag;
        }

        private void track(MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downX = event.getRawX();
                downY = event.getRawY();
                startX = getTranslationX();
                startY = getTranslationY();
                dragging = false;
            } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && drag) {
                float dx = event.getRawX() - downX, dy = event.getRawY() - downY;
                dragging |= Math.hypot(dx, dy) > slop;
                if (dragging) {
                    setTranslationX(startX + dx);
                    setTranslationY(startY + dy);
                }
            }
        }
    }
}
