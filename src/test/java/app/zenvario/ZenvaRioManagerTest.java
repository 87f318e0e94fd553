/*
 * Checks the foreground watcher's reports of package switches and its single thread, and the
 * checker's rule that limits minors and visitors of the session's game while anti-addiction is on.
 */
package app.zenvario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.HandlerThread;

import com.xiaomi.gamecenter.sdk.SdkContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import anti.AntiSession;
import anti.ZenvaRioConfig;
import app.notice.AppInfo;
import app.notice.ButtonInfo;

@RunWith(RobolectricTestRunner.class)
public class ZenvaRioManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final String pkg = app.getPackageName();

    @Before
    public void setUp() throws Exception {
        // Runs the SDK's init before each test.
        SdkContext.getInstance().init(app);
    }

    /**
     * Builds a user with fixed ids and the given adult and visitor flags.
     */
    private static AppInfo user(boolean adult, boolean visitor) {
        AppInfo user = new AppInfo("5301", "1301", "session-5301");
        user.setAdult(adult);
        user.setVisitor(visitor);
        return user;
    }

    @Test
    public void aQuickForegroundAndBackgroundReachTheListenerWithThePackage() throws Exception {
        List<String> switches = new ArrayList<>();
        ForegroundWatcher watcher = new ForegroundWatcher(app);
        // Records each switch as from>to, where null stands for no package in the foreground.
        watcher.setStateListener((from, to) -> switches.add(from + ">" + to));
        watcher.start();
        // started again, the watcher keeps its one thread, which stop ends
        HandlerThread thread = watcher.watcherThread;
        watcher.start();
        CountDownLatch hold = new CountDownLatch(1);
        // Blocks the watcher thread so that the activity's start and stop both happen before the
        // watcher runs.
        watcher.watcherHandler.post(() -> {
            try {
                hold.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
        Robolectric.buildActivity(Activity.class).setup().stop();
        hold.countDown();
        // Lets the watcher process everything that queued while it was held.
        shadowOf(watcher.watcherThread.getLooper()).idle();
        watcher.stop();
        // Even the quick start and stop give two switches: into the package, then out of it.
        assertEquals(List.of("null>" + pkg, pkg + ">null"), switches);
        // The thread from the first start has ended within 5 s of stop.
        thread.join(5_000);
        assertFalse(thread.isAlive());
    }

    @Test
    public void theCheckerRestrictsMinorsAndVisitorsOfTheSessionsGameWhileAntiAddictionIsOn() {
        ZenvaRioChecker checker = new ZenvaRioChecker(app);
        AntiSession.setGameInfo(new ButtonInfo("1000000001", pkg, false, false));
        AntiSession.setUserInfo(user(false, false));
        // With anti-addiction off, even a minor is allowed.
        ZenvaRioConfig.enabled = false;
        assertTrue(checker.isAllowed(pkg));
        ZenvaRioConfig.enabled = true;
        assertFalse(checker.isAllowed(pkg));
        // The limit applies only to the game in the session; other packages are allowed.
        assertTrue(checker.isAllowed("other.game"));
        AntiSession.setUserInfo(user(true, true));
        // An adult is still restricted while marked as a visitor.
        assertFalse(checker.isAllowed(pkg));
        AntiSession.setUserInfo(user(true, false));
        assertTrue(checker.isAllowed(pkg));
        // Resets the static switch so later tests start with it off.
        ZenvaRioConfig.enabled = false;
    }
}
