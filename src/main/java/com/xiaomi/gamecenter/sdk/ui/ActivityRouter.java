package com.xiaomi.gamecenter.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.SdkContext;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import app.login.AccountConfirmActivity;
import app.login.LoginActivity;
import app.login.LoginMethodActivity;
import auth.AuthTask;
import common.Logger;
import entity.LoginListener;

/**
 * Opens a platform page in the host activity (PageActivity) and answers the opener's listener with
 * the page's action once the page closes, on a later turn of the main loop (the openers wait for it
 * on a worker thread).
 */
public class ActivityRouter {
    static final String EXTRA_PAGE = "page";
    static final String EXTRA_REQUEST = "request";
    static final String EXTRA_APP = "appInfo";
    private static final Map<AuthTask, Class<? extends BaseActivity>> ROUTES = new EnumMap<>(AuthTask.class);
    private static final AtomicInteger NEXT = new AtomicInteger();
    private static final Map<Integer, Request> PENDING = new ConcurrentHashMap<>();

    static {
        ROUTES.put(AuthTask.LOCAL_OAUTH, LoginActivity.class);
        ROUTES.put(AuthTask.FIRST_STEP, AccountConfirmActivity.class);
        ROUTES.put(AuthTask.SECOND_STEP, LoginMethodActivity.class);
    }

    private static class Request {
        final ActionTransfor.Action action;
        final ActionTransfor.ActionListener listener;

        Request(ActionTransfor.Action action, ActionTransfor.ActionListener listener) {
            this.action = action;
            this.listener = listener;
        }
    }

    /** Opens the page of a task for the game's app. */
    public static void openPage(Activity activity, AuthTask task, ActionTransfor.Action action, ActionTransfor.ActionListener listener, boolean newTask) {
        openPage(activity, ROUTES.get(task), action, listener, newTask, SdkContext.appInfo);
    }

    /** Opens a page; false when it could not start, and then no answer follows. */
    public static boolean openPage(Context context, Class<? extends BaseActivity> page, ActionTransfor.Action action, ActionTransfor.ActionListener listener, boolean newTask, LoginListener appInfo) {
        int id = NEXT.incrementAndGet();
        PENDING.put(id, new Request(action, listener));
        Intent intent = new Intent(context, PageActivity.class).putExtra(EXTRA_PAGE, page.getName()).putExtra(EXTRA_REQUEST, id).putExtra(EXTRA_APP, appInfo);
        if (newTask || !(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (RuntimeException e) {
            PENDING.remove(id);
            Logger.error(Logger.TAG, "page " + page.getName() + " not started: " + e);
            return false;
        }
    }

    /** The action a page was opened with, null for none. */
    static ActionTransfor.Action action(int request) {
        Request r = PENDING.get(request);
        return r == null ? null : r.action;
    }

    /** Answers the opener of a page once. */
    static void answer(int request) {
        Request r = PENDING.remove(request);
        if (r != null) {
            new Handler(Looper.getMainLooper()).post(() -> r.listener.onAction(r.action));
        }
    }
}
