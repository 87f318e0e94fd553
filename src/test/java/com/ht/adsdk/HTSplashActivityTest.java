/*
 * Checks that a return to the game after more than ten seconds in the background starts the splash
 * activity, while a shorter absence starts nothing. Instead of waiting, the test moves
 * AdFrequencyController.lastBackgroundTime back.
 */
package com.ht.adsdk;

import static org.junit.Assert.assertEquals;

import ad.support.AdSdkPrefs;

import com.ht.adsdk.core.config.AdConfigLoader;
import com.ht.adsdk.core.config.AdFrequencyController;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HTSplashActivityTest {
    @Rule
    public final Device device = new Device();

    @Test
    public void splashShowsAgainAfterMoreThanTenSecondsAway() {
        // A new process: no activity of an earlier test counts as started.
        AdFrequencyController.startedActivityCount.set(0);
        AdSdkPrefs.putBoolean(device.app, "KEY_PRIVACY", true);
        AdSdkPrefs.putBoolean(device.app, "KEY_UNZIP_DATA", true);
        // The time away is counted on the wall clock from the last stop.
        device.launch();
        // Enter ad type 2 is set on the config the launch loaded.
        AdConfigLoader.unitConfig.setEnterAdType(2);
        device.background();
        // Backdating the stop by 5 s: this return is too soon, so nothing new is launched.
        AdFrequencyController.lastBackgroundTime -= 5_000;
        device.foreground().background();
        assertEquals(List.of(HTMainActivity.class.getName(), "host.GameActivity"), device.launched);

        // Another 11 s back makes the absence longer than ten seconds, so the splash starts and
        // then hands back to the game.
        AdFrequencyController.lastBackgroundTime -= 11_000;
        device.foreground();
        assertEquals(List.of(HTMainActivity.class.getName(), "host.GameActivity", HTSplashActivity.class.getName()), device.launched);
        assertEquals("host.GameActivity", device.top().getClass().getName());
    }
}
