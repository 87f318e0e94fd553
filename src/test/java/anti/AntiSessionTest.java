package anti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.ht.adsdk.Device;
import com.ht.adsdk.core.R;
import com.xiaomi.gamecenter.sdk.SDKConnection;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import config.MiSdkContext;
import standin.AntiServer;
import standin.StandInServer;

/**
 * The session as the program runs it: a minor signed in on the game service starts the game. The
 * local account's clock (System.nanoTime in anti2) follows Robolectric's clock here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "anti2")
public class AntiSessionTest {
    private static final long MINUTE = 60_000L;
    private static final Pattern DELTA = Pattern.compile("\"deltaTime\":(\\d+)");
    private final TimeZone zone = TimeZone.getDefault();

    @Rule
    public final Device device = new Device();

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
        AntiServer.up = true;
    }

    /** Starts the program with a minor signed in on the game service, up to the game. */
    private void play(long fuid) {
        SDKConnection.account = new SDKConnection.Account(fuid - 4000, "session-" + fuid, fuid, "token-" + fuid, false, 0);
        device.launch().press("同意").press(Device.ALLOW);
    }

    /** The play time of each report of the user so far. */
    private static List<Long> reports(long fuid) throws IOException {
        List<Long> deltas = new ArrayList<>();
        for (String request : StandInServer.start().requests) {
            Matcher delta = DELTA.matcher(request);
            if (request.contains("timeReportV2") && request.contains("\"fuid\":" + fuid) && delta.find()) {
                deltas.add(Long.parseLong(delta.group(1)));
            }
        }
        return deltas;
    }

    /** Waits until the session has ended: the offline beat is sent and the last report made. */
    private static void ended(long fuid, long beats) throws Exception {
        for (int i = 0; i < 200 && offlineBeats(fuid) <= beats; i++) {
            Thread.sleep(50);
        }
        assertTrue(offlineBeats(fuid) > beats);
        shadowOf(AntiSession.reporter.thread.getLooper()).idle();
    }

    private static long offlineBeats(long fuid) throws IOException {
        return StandInServer.start().requests.stream().filter(r -> r.contains("heartbeatV2") && r.contains("\"heartbeatType\":0") && r.contains("\"fuid\":" + fuid)).count();
    }

    @Test
    public void theTimeInTheBackgroundIsNotCountedAsPlay() throws Exception {
        long start = SystemClock.elapsedRealtime();
        play(5601);
        long beats = offlineBeats(5601);
        // the player leaves the game for 10 minutes, while the poll asks the service again
        device.background();
        ended(5601, beats);
        shadowOf(AntiManager.getInstance().thread.getLooper()).idleFor(Duration.ofMinutes(5));
        shadowOf(AntiSession.reporter.thread.getLooper()).idleFor(Duration.ofMinutes(5));
        device.foreground().background();
        ended(5601, beats + 1);
        long played = SystemClock.elapsedRealtime() - start - 10 * MINUTE;
        assertTrue(reports(5601) + " in " + played, reports(5601).stream().mapToLong(Long::longValue).sum() <= played);
    }

    @Test
    public void withTheServerDownEachIntervalIsCountedLocallyOnceAndThePlayerIsRemindedOnceOfTheLimit() throws Exception {
        // a Saturday noon: the weekend's limit of 7 minutes applies, not the workday's hour
        long now = System.currentTimeMillis();
        long day = 24 * 60 * MINUTE;
        long saturday = (Math.floorDiv(now, day) + Math.floorMod(Calendar.SATURDAY - Calendar.THURSDAY - Math.floorDiv(now, day), 7)) * day;
        TimeZone.setDefault(new SimpleTimeZone((int) (saturday + 12 * 60 * MINUTE - now), "test"));
        MiSdkContext.workDayLimit = 60 * MINUTE;
        MiSdkContext.weekEndLimit = 7 * MINUTE;
        AntiServer.up = false;
        play(5602);
        // the player switches away and back twice while the session's thread is still busy
        Looper session = AntiSession.reporter.thread.getLooper();
        CountDownLatch busy = new CountDownLatch(1);
        new Handler(session).post(() -> {
            try {
                busy.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
        device.background().foreground().background().foreground();
        busy.countDown();
        shadowOf(session).idle();
        int reported = reports(5602).size();
        shadowOf(session).idleFor(Duration.ofMinutes(5));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(reported + 1, reports(5602).size());
        assertEquals(0, reminders());
        shadowOf(session).idleFor(Duration.ofMinutes(5));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(reported + 2, reports(5602).size());
        assertEquals(1, reminders());
        // the player confirms and the game closes
        AlertDialog reminder = (AlertDialog) device.dialogs().get(device.dialogs().size() - 1);
        reminder.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(device.top().isFinishing());
    }

    private int reminders() {
        int shown = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing() && device.app.getString(R.string.anti_time_up).equals(shadowOf((AlertDialog) dialog).getMessage().toString())) {
                shown++;
            }
        }
        return shown;
    }
}
