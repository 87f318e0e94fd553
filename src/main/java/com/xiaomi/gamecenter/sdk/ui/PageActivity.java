/*
 * Hosts one platform page inside a plain Activity. onCreate uses reflection to build the
 * BaseActivity subclass whose class name the Intent carries in EXTRA_PAGE, passing this activity
 * and the Intent, and shows the view that page builds. After that, the activity passes pause,
 * destroy, activity results, configuration changes and key presses on to the page.
 * ActivityRouter.answer is called for the request both when creation fails and when a created page
 * is destroyed.
 */
package com.xiaomi.gamecenter.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import common.Logger;

/** The host activity of the platform pages: builds the page its Intent names and hands it the lifecycle and keys. */
public class PageActivity extends Activity {
    private BaseActivity page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The class must extend BaseActivity and have a public (Context, Intent) constructor;
            // a missing extra, an unknown class, a wrong type or a throwing constructor all land
            // in the catch.
            page = Class.forName(getIntent().getStringExtra(ActivityRouter.EXTRA_PAGE)).asSubclass(BaseActivity.class)
                    .getConstructor(Context.class, Intent.class).newInstance(this, getIntent());
        } catch (ReflectiveOperationException | RuntimeException e) {
            Logger.error(Logger.TAG, "no page: " + e);
            // Answers the request id from EXTRA_REQUEST (-1 when absent) before finishing. page
            // stays null, so onPause and onDestroy skip forwarding.
            ActivityRouter.answer(getIntent().getIntExtra(ActivityRouter.EXTRA_REQUEST, -1));
            finish();
            return;
        }
        // build runs only once construction has succeeded.
        setContentView(page.build());
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (page != null) {
            page.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // page is null when onCreate failed; that request was already answered there, so no second
        // answer is sent.
        if (page != null) {
            page.onDestroy();
            // a page that ends without close (the player left it) answers as a player who quits
            page.setActionResult(ActionTransfor.ActionResult.ACTION_OK, -12);
            ActivityRouter.answer(page.request());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        page.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        page.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The page sees the key first, and the default handling (such as back finishing the
        // activity) runs only when it returns false.
        return page.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }
}
