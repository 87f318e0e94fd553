/*
 * Shows only the splash and closes itself when the splash ends. launch starts it from any Context,
 * and onCreate reuses the main layout with its container emptied before loadSplash.
 */
package com.ht.adsdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import base.BaseActivity;

import com.ht.adsdk.core.R;

public class HTSplashActivity extends BaseActivity {
    public static void launch(Context context) {
        Intent intent = new Intent(context, HTSplashActivity.class);
        // A new task is required when context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onSplashClosed() {
        this.finish();
        // Zero animations make the close happen without a visible transition.
        this.overridePendingTransition(0, 0);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_ht_adsdk_activity_main);
        initViews();
        // Clears the inherited container so that only the splash content is displayed.
        container.removeAllViews();
        loadSplash();
    }
}
