package com.xiaomi.gamecenter.sdk.ui;

import android.app.Activity;

import auth.AuthTask;
import common.Logger;

/** Opens a platform page for a task over the game's activity; the page answers the listener. */
public class ActivityRouter {
    /** No page is routed yet: the local login issue adds the pages (LOCAL_OAUTH: the login page). */
    public static void openPage(Activity activity, AuthTask task, ActionTransfor.Action action, ActionTransfor.ActionListener listener, boolean newTask) {
        Logger.warn("no page for " + task);
    }
}
