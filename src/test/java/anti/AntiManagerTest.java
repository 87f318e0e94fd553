/*
 * Robolectric tests of the anti-addiction flow after a service login: a minor turns on
 * AntiManager's repeating MSG_CHECK poll and an AntiSession that sends heartbeats and time
 * reports, a changed account state stops both, and an adult turns neither on. The loopers of the
 * manager's and the reporter's threads are moved on by hand with idleFor, while requests are
 * awaited by polling the server's request log.
 */
package anti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.xiaomi.gamecenter.sdk.SDKConnection;
import com.xiaomi.gamecenter.sdk.ServiceLogin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import anti2.HeartBeatReporter;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AntiManagerTest {
    private StandInServer server;
    private final AntiManager manager = AntiManager.getInstance();

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
    }

    /** A service login as the game does it (SdkContext.getInstance().login), for the given account. */
    private void login(long fuid, boolean adult) throws InterruptedException {
        // The first field is fuid - 4000, so fuid 5101 also gives session-5101 and token-5101.
        ServiceLogin.login(new SDKConnection.Account(fuid - 4000, "session-" + fuid, fuid, "token-" + fuid, adult, 0));
        // the account check after the login ends the login's work
        await(() -> server.requests.stream().anyMatch(r -> r.contains("/verify/login") && r.contains("fuid=" + fuid)));
        Thread.sleep(300);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 200 times at 50 ms, about 10 seconds, then checks once more so a timeout
        // fails the test.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    private boolean beat(int type, long fuid) {
        // Matches the JSON text of heartbeatV2 requests; the tests wait for type 1 after login,
        // type 2 after the tick interval and type 0 once the session ends.
        return server.requests.stream().anyMatch(r -> r.contains("heartbeatV2") && r.contains("\"heartbeatType\":" + type) && r.contains("\"fuid\":" + fuid));
    }

    @Test
    public void minorLoginStartsThePollAndTheSessionWithHeartbeatsAndTicks() throws Exception {
        login(5101, false);
        assertTrue(manager.antiOn);
        assertTrue(manager.handler.hasMessages(AntiManager.MSG_CHECK));
        assertEquals("5101", AntiSession.getAppInfo().getFuid());
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), AntiSession.getButtonInfo().getPackageName());
        assertTrue(ZenvaRioConfig.enabled);
        await(() -> beat(1, 5101));
        await(() -> server.requests.stream().anyMatch(r -> r.contains("timeReportV2") && r.contains("\"fuid\":5101")));
        await(() -> AntiSession.reporter.workHandler.hasMessages(HeartBeatReporter.MSG_TICK));
        // Moving the reporter's looper on 360 seconds runs the queued ticks, after which a type 2
        // beat is expected.
        shadowOf(AntiSession.reporter.thread.getLooper()).idleFor(Duration.ofSeconds(360));
        await(() -> beat(2, 5101));
        // the beats and reports carry the user's token, their logs do not
        assertTrue(ShadowLog.getLogs().stream().noneMatch(l -> l.tag.matches(HeartBeatReporter.TAG + "|AntiSDK") && l.msg.contains("pi-5101")));
        // the poll asks again after 5 minutes and goes on while the answer stays
        shadowOf(manager.thread.getLooper()).idleFor(Duration.ofMinutes(5));
        assertTrue(manager.handler.hasMessages(AntiManager.MSG_CHECK));
    }

    @Test
    public void aChangedStateStopsThePollAndTheMinorsSession() throws Exception {
        login(5102, false);
        await(() -> AntiSession.reporter.workHandler.hasMessages(HeartBeatReporter.MSG_TICK));
        // a check the service does not answer changes nothing: the poll and the session go on
        SDKConnection.account = null;
        shadowOf(manager.thread.getLooper()).idleFor(Duration.ofMinutes(5));
        assertTrue(manager.handler.hasMessages(AntiManager.MSG_CHECK));
        assertTrue(ZenvaRioConfig.enabled);
        // The same fuid now comes back as an adult, and the next 5-minute check sees that change.
        SDKConnection.account = new SDKConnection.Account(1102, "session-5102", 5102, "token-5102", true, 0);
        shadowOf(manager.thread.getLooper()).idleFor(Duration.ofMinutes(5));
        assertTrue(ZenvaRioConfig.antiStateChanged);
        assertFalse(manager.handler.hasMessages(AntiManager.MSG_CHECK));
        assertFalse(ZenvaRioConfig.enabled);
        // The session's end shows up as a type 0 beat for the user.
        await(() -> beat(0, 5102));
    }

    @Test
    public void adultLoginLeavesAntiAddictionOff() throws Exception {
        login(5103, true);
        assertTrue(AntiSession.getAppInfo().isAdult());
        assertFalse(ZenvaRioConfig.enabled);
        assertFalse(HeartBeatReporter.reportSwitch);
        assertFalse(manager.handler.hasMessages(AntiManager.MSG_CHECK));
        // No request text mentions fuid 5103, so no beat or report was sent for the adult.
        assertTrue(server.requests.stream().noneMatch(r -> r.contains("\"fuid\":5103")));
    }
}
