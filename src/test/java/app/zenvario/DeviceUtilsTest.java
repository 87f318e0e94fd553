/*
 * Checks the ROM readings on a device without MIUI and the formatting of durations as hours and
 * minutes.
 */
package app.zenvario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilsTest {
    @Test
    public void readsTheRomAndFormatsDurations() {
        // No MIUI version property on this device: version 0, so no XSpace check.
        assertEquals(0, DeviceUtils.getMiuiVersionCode());
        assertFalse(DeviceUtils.isInXSpace(RuntimeEnvironment.getApplication()));
        // 5,400,000 ms is 90 minutes, shown as 1:30.
        assertEquals("1:30", DeviceUtils.formatDuration(5_400_000L));
        // 90,000,000 ms is 25 hours; the hours go past 24 and are not wrapped.
        assertEquals("25:00", DeviceUtils.formatDuration(90_000_000L));
    }
}
