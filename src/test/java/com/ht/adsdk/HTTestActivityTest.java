/*
 * Opens the test activity over a launched game, presses the button for ad slot 4 and expects a
 * toast saying that ad was shown.
 */
package com.ht.adsdk;

import static org.junit.Assert.assertEquals;

import ad.support.AdSdkPrefs;

import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HTTestActivityTest {
    @Rule
    public final Device device = new Device();

    @Test
    public void slotButtonShowsItsAdThroughTheController() {
        AdSdkPrefs.putBoolean(device.app, "KEY_PRIVACY", true);
        AdSdkPrefs.putBoolean(device.app, "KEY_UNZIP_DATA", true);
        device.launch();
        // The new-task flag is required because the activity is started from the application
        // context rather than from an activity.
        device.app.startActivity(new Intent(device.app, HTTestActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // settle lets the start finish before the button is pressed.
        device.settle().press("广告位 4");
        assertEquals("广告位 4 已展示", ShadowToast.getTextOfLatestToast());
    }
}
