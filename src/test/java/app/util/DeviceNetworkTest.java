/*
 * Checks that DeviceNetwork reads the connection state after the SDK's init, follows a lost
 * network through the callbacks that init registered, and builds the ROM version from the build's
 * incremental number.
 */
package app.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.xiaomi.gamecenter.sdk.SdkContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class DeviceNetworkTest {
    @Test
    public void readsNetworkAndBuild() {
        Context context = RuntimeEnvironment.getApplication();
        // A new process: the network not read yet.
        DeviceNetwork.setNetworkType(DeviceNetwork.NETWORK_UNKNOWN);
        SdkContext.getInstance().init(context);
        assertTrue(DeviceNetwork.checkNetworkStatus(context));
        // Once the network has been read, the type is a known value above NETWORK_OTHER.
        assertTrue(DeviceNetwork.getNetworkType() > DeviceNetwork.NETWORK_OTHER);
        // the network lost after the SDK's init: the next read follows
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        // Calls onLost on every callback that is registered with the connectivity service, so the
        // next status read sees no network.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onLost(connectivity.getActiveNetwork());
        }
        assertFalse(DeviceNetwork.checkNetworkStatus(context));

        ShadowBuild.setVersionIncremental("9.8.12");
        // The assertion message is the ROM version itself, so a failure shows the value that was
        // actually built.
        assertTrue(DeviceNetwork.getRomVersion(), DeviceNetwork.getRomVersion().endsWith("_develop_9.8.12"));
        // An all-digit build number is not a development build.
        ShadowBuild.setVersionIncremental("10416846");
        assertFalse(DeviceNetwork.isDevelopBuild());
    }
}
