package app.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class DeviceNetworkTest {
    @Test
    public void readsNetworkAndBuild() {
        DeviceNetwork.setNetworkType(DeviceNetwork.NETWORK_UNKNOWN);
        assertTrue(DeviceNetwork.checkNetworkStatus(RuntimeEnvironment.getApplication()));
        assertTrue(DeviceNetwork.getNetworkType() > DeviceNetwork.NETWORK_OTHER);

        ShadowBuild.setVersionIncremental("9.8.12");
        assertTrue(DeviceNetwork.getRomVersion(), DeviceNetwork.getRomVersion().endsWith("_develop_9.8.12"));
        // An all-digit build number is not a development build.
        ShadowBuild.setVersionIncremental("10416846");
        assertFalse(DeviceNetwork.isDevelopBuild());
    }
}
