/*
 * Tests TimeRecordManager.updateRecord's daily play-time rules with the limits and hours set in
 * setUp: 90 minutes on workdays, 180 at weekends, and play only between hour 8 and hour 22. at()
 * moves the local day and hour by replacing the default time zone, and tearDown puts the old zone
 * back. Create times are set on System.nanoTime in milliseconds.
 */
package anti2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import anti.AntiSession;
import app.notice.AppInfo;
import config.MiSdkContext;

@RunWith(RobolectricTestRunner.class)
public class TimeRecordManagerTest {
    private static final long MINUTE = 60_000L;
    private final TimeZone zone = TimeZone.getDefault();
    private final Context context = RuntimeEnvironment.getApplication();
    private final AppInfo user = new AppInfo("5201", "1201", "session-5201");
    private final TimeRecordManager records = TimeRecordManager.getInstance();

    @Before
    public void setUp() {
        MiSdkContext.earlyTime = 8 * 60 * MINUTE;
        MiSdkContext.lateTime = 22 * 60 * MINUTE;
        MiSdkContext.workDayLimit = 90 * MINUTE;
        MiSdkContext.weekEndLimit = 180 * MINUTE;
        // queryPlayTime reads the session's user
        AntiSession.setUserInfo(user);
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    /** Moves the local clock to the given weekday and hour through the default time zone. */
    private static void at(int dayOfWeek, int hour) {
        long now = System.currentTimeMillis();
        long day = 24 * 60 * MINUTE;
        long epochDay = Math.floorDiv(now, day);
        // the epoch's first day was a Thursday
        long target = (epochDay + Math.floorMod(dayOfWeek - Calendar.THURSDAY - epochDay, 7)) * day + hour * 60 * MINUTE;
        // The zone's raw offset is the gap from now to the target, so local time reads as the
        // target; the gap stays under 7 days, which fits in an int of milliseconds.
        TimeZone.setDefault(new SimpleTimeZone((int) (target - now), "test"));
    }

    private static long nowMillis() {
        // The create times below use this monotonic clock, and gaps on it are read back as play
        // time.
        return System.nanoTime() / 1_000_000;
    }

    private static void assertNear(long expected, long actual) {
        // Allows two seconds for time that passes while the test runs.
        assertTrue(expected + " ~ " + actual, Math.abs(expected - actual) < 2_000);
    }

    @Test
    public void weekendsGetTheWeekendLimitAndWeekdaysTheWorkdayLimit() {
        int[] days = {Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY, Calendar.MONDAY};
        long[] limits = {90 * MINUTE, 180 * MINUTE, 180 * MINUTE, 90 * MINUTE};
        for (int i = 0; i < days.length; i++) {
            at(days[i], 12);
            SessionInfo report = records.updateRecord(context, null, user, null, "game.day" + days[i]);
            assertEquals(ResultCodes.CODE_OK, report.getStatus());
            // With no server session and no record, the left time is the whole limit for that day.
            assertEquals(limits[i], report.getLeftTime());
        }
    }

    @Test
    public void playOutsideTheWindowOrPastTheLimitIsRefusedAndNotCounted() {
        // Hours 7 and 23 fall outside 8 to 22, so both are refused at the done level.
        for (int hour : new int[]{7, 23}) {
            at(Calendar.MONDAY, hour);
            SessionInfo report = records.updateRecord(context, null, user, null, "game.window");
            assertEquals(ResultCodes.CODE_TIME_ERROR, report.getStatus());
            assertEquals(ResultCodes.STATE_DONE, report.getLevel());
        }
        at(Calendar.MONDAY, 12);
        SessionInfo server = new SessionInfo("game.up");
        server.setPlayTime(89 * MINUTE);
        // 89 minutes reported plus 2 elapsed makes 91, past the 90-minute workday limit, so the
        // result is a time error at level 2, and queryPlayTime's second value is 0.
        server.setCreateTime(nowMillis() - 2 * MINUTE);
        SessionInfo report = records.updateRecord(context, server, user, null, "game.up");
        assertEquals(ResultCodes.CODE_TIME_ERROR, report.getStatus());
        assertEquals(2, report.getLevel());
        assertEquals(0, records.queryPlayTime(context, "game.up")[1]);
    }

    @Test
    public void playTimeGoesOnFromTheServersLastReportAndTheSameDaysRecord() {
        at(Calendar.TUESDAY, 12);
        SessionInfo server = new SessionInfo("game.on");
        server.setPlayTime(30 * MINUTE);
        server.setCreateTime(nowMillis() - 10 * MINUTE);
        SessionInfo first = records.updateRecord(context, server, user, null, "game.on");
        // 30 minutes reported plus 10 elapsed leaves 90 - 40 = 50; passing the first result
        // straight back adds no time, so the answer is 50 again.
        assertNear(50 * MINUTE, first.getLeftTime());
        SessionInfo second = records.updateRecord(context, first, user, null, "game.on");
        assertNear(50 * MINUTE, second.getLeftTime());
        // the record counts from the server's report on
        assertNear(10 * MINUTE, records.queryPlayTime(context, "game.on")[0]);
        // a new session of the same day carries the record's time over
        assertNear(50 * MINUTE, records.updateRecord(context, null, user, null, "game.on").getLeftTime());
    }

    @Test
    public void aRecordOfAnEarlierDayCountsNothing() {
        at(Calendar.WEDNESDAY, 12);
        // RecordDbHelper is an inner class, so it is created through the manager instance.
        TimeRecordManager.RecordDbHelper helper = records.new RecordDbHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        long day = 24 * 60 * MINUTE;
        // Stores 60 minutes of play dated 24 hours earlier; the new day still gets the full
        // 90-minute limit.
        helper.insertRecord(db, user, null, "game.old", 60 * MINUTE, nowMillis() - day, System.currentTimeMillis() - day, 0);
        db.close();
        assertEquals(90 * MINUTE, records.updateRecord(context, null, user, null, "game.old").getLeftTime());
    }
}
