/*
 * Tests shouldShowInterstitial for each timing model, and the scene-time counter, by writing
 * AdFrequencyController's static fields directly. configure replaces unitConfig with one parsed
 * from JSON, and decideAt sets tickCount before asking for a decision.
 */
package com.ht.adsdk.core.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdFrequencyControllerTest {
    private static void configure(String json) throws Exception {
        // A fresh config means no value from an earlier configure carries over.
        AdConfigLoader.unitConfig = new AdUnitIdConfig();
        AdConfigLoader.parseBasicConfig(AdConfigLoader.unitConfig, new JSONObject(json));
    }

    private static boolean decideAt(int tickCount) {
        AdFrequencyController.tickCount = tickCount;
        return AdFrequencyController.shouldShowInterstitial();
    }

    @Test
    public void timingModelsDecideByTheirRules() throws Exception {
        // With an ad counted on screen the decision is false, so the count starts at zero.
        AdFrequencyController.adsOnScreen.set(0);
        // Model 3 polls every 17000/5000 = 3 counts, from the first one.
        configure("{timingAdModel: 3, timingInterPeriod: 17}");
        // Model 3 with period 17: 17000/5000 gives 3, so count 3 fires, while 0 and 4 do not.
        assertFalse(decideAt(0));
        assertTrue(decideAt(3));
        assertFalse(decideAt(4));
        // One ad on screen blocks the show even at count 6, a multiple of 3.
        AdFrequencyController.adsOnScreen.set(1);
        assertFalse(decideAt(6));
        AdFrequencyController.adsOnScreen.set(0);
        // Model 1 polls the same way, but only once a whole period is counted (15 s < 17 s).
        configure("{timingAdModel: 1, timingInterPeriod: 17}");
        // Count 3 is only 15 s, less than 17; count 6 is 30 s and fires; 7 is off the poll.
        assertFalse(decideAt(3));
        assertTrue(decideAt(6));
        assertFalse(decideAt(7));
        // Model 2 fires once a period has passed since the last show.
        configure("{timingAdModel: 2, timingInterPeriod: 15}");
        // With the last close 16 s back, count 2 does not fire and count 4 does; a close just now
        // blocks count 4.
        AdFrequencyController.lastCloseTime = System.currentTimeMillis() - 16000;
        assertFalse(decideAt(2));
        assertTrue(decideAt(4));
        AdFrequencyController.lastCloseTime = System.currentTimeMillis();
        assertFalse(decideAt(4));
        configure("{timingAdModel: 5, timingInterPeriod: 15}");
        // Model 5 is none of the above and gives false.
        assertFalse(decideAt(6));
    }

    @Test
    public void sceneTimeCountsWholeSecondsAfterFiveSecondsOfGrace() throws Exception {
        configure("{sceneCoolDownSecond: 30}");
        // Scene timing starts at -5, the grace before seconds count.
        AdFrequencyController.initSceneTiming();
        assertEquals(-5, AdFrequencyController.sceneElapsedSeconds);
        // 2.9 s elapsed adds 2 whole seconds: -5 + 2 = -3.
        AdFrequencyController.sceneStartMillis = System.currentTimeMillis() - 2900;
        AdFrequencyController.updateSceneTime(true);
        assertEquals(-3, AdFrequencyController.sceneElapsedSeconds);
        AdFrequencyController.sceneStartMillis -= 4000;
        // With false, another 4 s does not change the count.
        AdFrequencyController.updateSceneTime(false);
        assertEquals(-3, AdFrequencyController.sceneElapsedSeconds);
        // A negative started count reads as no started activity and is reset to 0.
        AdFrequencyController.startedActivityCount.set(-2);
        assertFalse(AdFrequencyController.hasStartedActivity());
        assertEquals(0, AdFrequencyController.startedActivityCount.get());
    }
}
