package anti;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import com.ht.adsdk.core.R;
import com.xiaomi.gamecenter.sdk.SdkContext;

import java.util.Calendar;

import anti2.HeartBeatReporter;
import anti2.ResultCodes;
import anti2.SessionInfo;
import anti2.TimeRecordManager;
import anti2.TimeReportRequest;
import app.notice.AppInfo;
import app.notice.ButtonInfo;
import app.notice.DeviceInfo;
import app.zenvario.SdkManager;
import app.zenvario.ZenvaRioManager;
import config.MiSdkContext;

/**
 * The anti-addiction session: the game's and the user's info that the game service answered
 * (AntiNotifier, AntiInfoProvider and app.zenvario.SdkManager reach the same state), and the package
 * it runs for. update starts it while the game is in the foreground: for a minor or a visitor,
 * anti-addiction turns on, the heartbeats start and the play time is reported at once and every
 * REPORT_INTERVAL, to the server or, when it cannot be reached, into the local account; a report
 * past the limits shows the reminder. reset stops it with a last report and an offline beat; finish
 * shuts it down.
 */
public class AntiSession {
    public static final long REPORT_INTERVAL = 5 * 60_000L;

    private static volatile ButtonInfo gameInfo;
    private static volatile AppInfo userInfo;
    private static volatile String packageName;
    static HeartBeatReporter reporter;
    /** Runs the play-time reports on the heartbeat's thread. */
    private static Handler handler;
    private static SessionInfo lastReport;
    private static long lastReportAt;

    private static final Runnable REPORT = new Runnable() {
        @Override
        public void run() {
            String pkg = packageName;
            if (pkg != null) {
                report(pkg, userInfo, gameInfo);
                // one chain: the next report replaces any other that a reset and a new start left
                handler.removeCallbacks(this);
                handler.postDelayed(this, REPORT_INTERVAL);
            }
        }
    };

    public static void setGameInfo(ButtonInfo info) {
        gameInfo = info;
    }

    public static void setUserInfo(AppInfo info) {
        userInfo = info;
    }

    public static ButtonInfo getButtonInfo() {
        return gameInfo;
    }

    public static AppInfo getAppInfo() {
        return userInfo;
    }

    public static synchronized void update(String pkg) {
        AppInfo user = userInfo;
        boolean on = user != null && (!user.isAdult() || user.isVisitor());
        if (!on && packageName != null) {
            reset(packageName);
        }
        ZenvaRioConfig.enabled = HeartBeatReporter.reportSwitch = on;
        if (!on) {
            return;
        }
        if (reporter == null) {
            reporter = new HeartBeatReporter(SdkContext.getInstance().getAppContext());
            handler = new Handler(reporter.thread.getLooper());
        }
        // a session that runs for the package goes on: the poll and the login check update it too;
        // a new one starts only while the package is in the foreground
        if (!pkg.equals(packageName) && ZenvaRioManager.getInstance().isForeground(pkg)) {
            packageName = pkg;
            reporter.startReport(pkg);
            handler.post(() -> {
                lastReport = null;
                lastReportAt = SystemClock.elapsedRealtime();
                REPORT.run();
            });
        }
    }

    public static synchronized void reset(String pkg) {
        if (pkg.equals(packageName)) {
            packageName = null;
            reporter.stopReport(false);
            handler.removeCallbacks(REPORT);
            AppInfo user = userInfo;
            ButtonInfo game = gameInfo;
            handler.post(() -> report(pkg, user, game));
        }
    }

    /** Shuts the heartbeat and the reports down when the game ends. */
    public static synchronized void finish() {
        if (reporter != null) {
            reporter.onFinish();
            reporter = null;
            packageName = null;
        }
    }

    /**
     * Reports the play time since the last report. A server answer replaces the local account and
     * gives the day's limit; without one, the local account counts it.
     */
    private static void report(String pkg, AppInfo user, ButtonInfo game) {
        Context context = SdkContext.getInstance().getAppContext();
        DeviceInfo device = SdkManager.getInstance().getDeviceInfo();
        long now = SystemClock.elapsedRealtime();
        SessionInfo result = TimeReportRequest.reportTime(context, lastReport, user, device, game, pkg, now - lastReportAt);
        lastReportAt = now;
        if (result != null) {
            TimeRecordManager.getInstance().deleteRecord(context, user, device, pkg);
            int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
            if (result.getDayLimit() > 0) {
                if (day == Calendar.SATURDAY || day == Calendar.SUNDAY) {
                    MiSdkContext.weekEndLimit = result.getDayLimit();
                } else {
                    MiSdkContext.workDayLimit = result.getDayLimit();
                }
            }
        } else {
            result = TimeRecordManager.getInstance().updateRecord(context, lastReport, user, device, pkg);
        }
        // only an accepted report is the base of the next one (the local account keeps no other)
        if (result.getStatus() == ResultCodes.CODE_OK) {
            lastReport = result;
            return;
        }
        int message = result.getLevel() == ResultCodes.STATE_DONE ? R.string.anti_outside_hours : R.string.anti_time_up;
        ZenvaRioManager.getInstance().showReminder(pkg, 0, context.getString(R.string.anti_reminder_tip), context.getString(message),
                ZenvaRioConfig.CONFIG_VALUE, result.getLevel(), false, "normal", result.getLeftTime());
    }
}
