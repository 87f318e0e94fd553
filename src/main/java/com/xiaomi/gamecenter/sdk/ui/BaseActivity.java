package com.xiaomi.gamecenter.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import entity.LoginListener;

/**
 * A platform page: a controller that the host activity (PageActivity) builds from the Intent that
 * ActivityRouter started it with, the host being its context. The page answers its opener through
 * its data action: setActionResult, then close.
 */
public abstract class BaseActivity {
    public final Context context;
    public final RelativeLayout rootView;
    public View contentView;
    /** The game's identity the page works for. */
    public final LoginListener appInfo;
    private final int request;

    public BaseActivity(Context context, Intent intent) {
        this.context = context;
        this.rootView = new RelativeLayout(context);
        this.appInfo = intent.getParcelableExtra(ActivityRouter.EXTRA_APP);
        this.request = intent.getIntExtra(ActivityRouter.EXTRA_REQUEST, -1);
    }

    public Context getContext() {
        return context;
    }

    /** What the opener handed in and reads back; null when the page was started without an opener. */
    public ActionTransfor.Action getDataAction() {
        return ActivityRouter.action(request);
    }

    public void setActionResult(ActionTransfor.ActionResult result, int code) {
        ActionTransfor.Action action = getDataAction();
        if (action != null) {
            action.errorCode = code;
        }
    }

    /** Ends the page: the opener gets the data action and the host finishes. */
    public void close(Context context) {
        ActivityRouter.answer(request);
        ((Activity) context).finish();
    }

    /** The page's view: its content in the root. */
    View build() {
        contentView = createContentView();
        rootView.addView(contentView, createLayoutParams());
        return rootView;
    }

    public RelativeLayout.LayoutParams createLayoutParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        return params;
    }

    public abstract View createContentView();

    public void hideContent() {
    }

    public void onDestroy() {
    }

    public void onPause() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    /** True when the page used the key. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /** The opener's request: PageActivity answers it when the page ends without close. */
    int request() {
        return request;
    }
}
