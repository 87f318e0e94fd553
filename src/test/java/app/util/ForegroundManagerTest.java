/*
 * Checks that after the SDK's init, an activity's resume and pause are reported to the game
 * service as foreground changes.
 */
package app.util;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.SDKConnection;
import com.xiaomi.gamecenter.sdk.SdkContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ForegroundManagerTest {
    /**
     * Polls up to 100 times, 50 ms apart (about 5 s), for a recorded change that starts with the
     * given text, then checks one last time.
     */
    private static boolean told(String change) throws InterruptedException {
        for (int i = 0; i < 100 && SDKConnection.foregroundChanges.stream().noneMatch(c -> c.startsWith(change)); i++) {
            Thread.sleep(50);
        }
        return SDKConnection.foregroundChanges.stream().anyMatch(c -> c.startsWith(change));
    }

    @Test
    public void resumesAndPausesReachTheGameService() throws Exception {
        SDKConnection.installed = true;
        // the SDK's init registers on this test's application
        ForegroundManager.getInstance().application = null;
        SdkContext.getInstance().init(RuntimeEnvironment.getApplication());
        // Cleared after init so that only this activity's changes are matched.
        SDKConnection.foregroundChanges.clear();
        Robolectric.buildActivity(Activity.class).setup().pause();
        // Each change begins with the package name, a space and the activity's class name,
        // followed by true on resume and false on pause.
        String activity = RuntimeEnvironment.getApplication().getPackageName() + " " + Activity.class.getName();
        assertTrue(told(activity + " true"));
        assertTrue(told(activity + " false"));
    }
}
