/*
 * Measures a 360 by 660 dp screen at xhdpi, which gives 720 by 1320 px at 320 dpi.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h660dp-xhdpi")
public class DisplayUtilsTest {
    @Test
    public void measuresTheScreen() {
        // At density 2, 360 dp is 720 px, and converting back gives 360.
        assertEquals(360, DisplayUtils.pxToDp(Math.round(360 * DisplayUtils.density)));
        // 720 x 1320 px at 320 dpi: 2.25 x 4.125 inches, a 4.70 inch diagonal.
        assertEquals("pad", DisplayUtils.getDeviceType(RuntimeEnvironment.getApplication()));
        // Width 720 / 320 = 2.25 inches; height 1320 / 320 = 4.125 inches.
        assertEquals(2.25f, DisplayUtils.getScreenWidthInches(RuntimeEnvironment.getApplication()), 0.001f);
        assertEquals(4.125f, DisplayUtils.getScreenHeightInches(RuntimeEnvironment.getApplication()), 0.001f);
    }
}
