/*
 * Part of the stand-in for the ad network's mediation SDK (a vendor AAR that no registry serves):
 * answers loads on the main thread and builds the plain view that every stand-in ad shows. It is
 * also the base of the banner, template and rewarded-video ads: the view a shown ad put up, taken
 * away when the ad is destroyed.
 */
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.function.Consumer;

public class StandInAd {
    protected View shown;
    private boolean destroyed;

    /** Answers a load on the main thread: one ad for a unit id, an error for an empty one. */
    public static void answer(String unitId, Runnable fill, Consumer<MMAdError> fail) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (unitId == null || unitId.isEmpty()) {
                fail.accept(new MMAdError(-100, "empty unit id"));
            } else {
                fill.run();
            }
        });
    }

    /**
     * A shown ad: a body marked as a stand-in that reports a tap, a "Watch to end" control when
     * watched is given, and a "Close" control that takes the view away and then reports.
     */
    public static View view(Context context, String kind, Runnable clicked, Runnable watched, Runnable closed) {
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setBackgroundColor(0xFF37474F);
        TextView body = new TextView(context);
        body.setText("Stand-in ad: " + kind);
        body.setTextColor(Color.WHITE);
        body.setGravity(Gravity.CENTER);
        body.setPadding(24, 24, 24, 24);
        body.setOnClickListener(v -> clicked.run());
        view.addView(body, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        if (watched != null) {
            view.addView(button(context, "Watch to end", b -> {
                b.setEnabled(false);
                watched.run();
            }));
        }
        view.addView(button(context, "Close", b -> {
            detach(view);
            closed.run();
        }));
        return view;
    }

    /** Shows the ad in a container of its request, as banners and templates are shown. */
    protected void showIn(ViewGroup container, String kind, Runnable clicked, Runnable closed) {
        shown = view(container.getContext(), kind, clicked, null, closed);
        container.addView(shown);
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void destroy() {
        destroyed = true;
        detach(shown);
    }

    /** Puts a full-screen ad over the activity's window. */
    public static void fullScreen(Activity activity, View view) {
        ((ViewGroup) activity.getWindow().getDecorView()).addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public static void detach(View view) {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    private static Button button(Context context, String text, Consumer<View> onTap) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(onTap::accept);
        return button;
    }
}
