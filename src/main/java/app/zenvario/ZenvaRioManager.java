package app.zenvario;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import anti.AntiSession;
import app.notice.AppInfo;
import app.notice.ButtonInfo;
import common.Logger;

/**
 * The anti-addiction policy on the device: init starts the foreground relay (ForegroundWatcher over
 * ActivityTracker) and the policy check (ZenvaRioChecker). A restricted game that comes to the
 * foreground starts the anti-addiction session, and one that leaves stops it. showReminder shows
 * the play-time reminder.
 */
public class ZenvaRioManager implements AppStateListener {
    private static final ZenvaRioManager INSTANCE = new ZenvaRioManager();

    private ForegroundWatcher watcher;
    private ZenvaRioChecker checker;

    public static ZenvaRioManager getInstance() {
        return INSTANCE;
    }

    public boolean isInitialized() {
        return watcher != null;
    }

    public synchronized void init(Context context) {
        if (watcher != null) {
            return;
        }
        checker = new ZenvaRioChecker(context.getApplicationContext());
        watcher = new ForegroundWatcher(context);
        watcher.setStateListener(this);
        // starts the watcher's thread, before the tracker (that the Application registers) reports anything
        watcher.start();
    }

    /** Whether the package is in the foreground, as the relay last heard it. */
    public boolean isForeground(String packageName) {
        return watcher != null && packageName.equals(watcher.getCurrentPackage());
    }

    /** Only the game the anti-addiction session holds is subject to it. */
    public boolean isExempt(String packageName) {
        ButtonInfo game = AntiSession.getButtonInfo();
        return game == null || !game.getPackageName().equals(packageName);
    }

    public AppInfo getUser() {
        return AntiSession.getAppInfo();
    }

    @Override
    public void onAppSwitched(String fromPkg, String toPkg) {
        if (fromPkg != null) {
            AntiSession.reset(fromPkg);
        }
        if (toPkg != null && !checker.isAllowed(toPkg)) {
            AntiSession.update(toPkg);
        }
    }

    /**
     * Shows the reminder over the app's top activity: the tip as its title and the message. A
     * reminder that cannot be cancelled closes the app's activities when the player confirms it.
     * The interval, level, style and time left describe the reminder; this dialog shows no more.
     */
    public void showReminder(String packageName, int tipInterval, String tip, String message, int theme, int level, boolean cancelable, String style, long leftMillis) {
        Logger.log("MiAntiSDK", packageName + " reminder: " + message);
        Activity top = watcher == null ? null : watcher.getTopActivity();
        if (top == null) {
            return;
        }
        top.runOnUiThread(() -> new AlertDialog.Builder(top, theme).setTitle(tip).setMessage(message).setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (!cancelable) {
                        watcher.finishAllActivities();
                    }
                }).show());
    }
}
