package anti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;

import com.ht.adsdk.core.R;
import com.xiaomi.gamecenter.sdk.a_2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import app.lifecycle.ActivityTracker;
import app.notice.AppInfo;
import app.notice.ButtonInfo;
import config.MiSdkContext;
import standin.AntiServer;
import standin.StandInServer;

/** The local account's clock (System.nanoTime in anti2) follows Robolectric's clock here. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "anti2")
public class AntiSessionTest {
    private static final long MINUTE = 60_000L;
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
        AntiServer.up = true;
    }

    @Test
    public void withTheServerDownPlayTimeIsCountedLocallyAgainstTheDaysLimitAndTheReminderShows() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String pkg = app.getPackageName();
        StandInServer.start();
        a_2.F().f0(app);
        // the tracker on this test's application, once
        app.unregisterActivityLifecycleCallbacks(ActivityTracker.getInstance());
        app.registerActivityLifecycleCallbacks(ActivityTracker.getInstance());
        // a Saturday noon: the weekend's limit of 7 minutes applies, not the workday's hour
        long now = System.currentTimeMillis();
        long day = 24 * 60 * MINUTE;
        long saturday = (Math.floorDiv(now, day) + Math.floorMod(Calendar.SATURDAY - Calendar.THURSDAY - Math.floorDiv(now, day), 7)) * day;
        TimeZone.setDefault(new SimpleTimeZone((int) (saturday + 12 * 60 * MINUTE - now), "test"));
        MiSdkContext.workDayLimit = 60 * MINUTE;
        MiSdkContext.weekEndLimit = 7 * MINUTE;
        AntiServer.up = false;
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();
        AntiSession.setGameInfo(new ButtonInfo("1000000001", pkg, false, false));
        AppInfo minor = new AppInfo("5401", "1401", "session-5401");
        AntiSession.setUserInfo(minor);
        AntiSession.update(pkg);
        Looper session = AntiSession.reporter.thread.getLooper();
        shadowOf(session).idleFor(Duration.ofMinutes(5));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        shadowOf(session).idleFor(Duration.ofMinutes(5));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog reminder = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.anti_time_up), shadowOf(reminder).getMessage().toString());
        // the player confirms and the game closes
        reminder.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.get().isFinishing());
    }
}
