package com.ht.adsdk;

import static org.junit.Assert.assertEquals;

import ad.support.AdSdkPrefs;

import android.content.Intent;

import java.io.IOException;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HTTestActivityTest {
    private final Device device = new Device();

    @BeforeClass
    public static void servers() throws IOException {
        StandInServer.start();
    }

    @After
    public void closeTask() {
        device.close();
    }

    @Test
    public void slotButtonShowsItsAdThroughTheController() {
        AdSdkPrefs.putBoolean2(device.app, "KEY_PRIVACY", true);
        AdSdkPrefs.putBoolean2(device.app, "KEY_UNZIP_DATA", true);
        device.launch();
        device.app.startActivity(new Intent(device.app, HTTestActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        device.settle().press("广告位 4");
        assertEquals("广告位 4 已展示", ShadowToast.getTextOfLatestToast());
    }
}
