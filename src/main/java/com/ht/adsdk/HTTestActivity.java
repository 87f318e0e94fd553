/*
 * A test screen whose behaviour comes entirely from BaseTestActivity; it adds only a log tag.
 */
package com.ht.adsdk;

import android.os.Bundle;

import testing.BaseTestActivity;

public class HTTestActivity extends BaseTestActivity {
    public static final String logTag = "HT_AD_" + HTTestActivity.class.getSimpleName();

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
