package com.ht.adsdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;

/**
 * The Android host's part, for the start command and the flow tests: it launches the activities
 * that the program starts and ends those it finishes (one task, a stack), shows a permission
 * request as the system's dialog with 允许/拒绝, runs the main looper, and reads the screen. As a
 * test's @Rule it starts the stand-in servers before the test and closes the task after it.
 */
public class Device extends ExternalResource {
    public static final String ALLOW = "允许";
    public static final String DENY = "拒绝";
    public final Application app = RuntimeEnvironment.getApplication();
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** Class names of the activities launched, in order. */
    public final List<String> launched = new ArrayList<>();
    private PermissionsRequest answered;

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Starts the manifest's LAUNCHER activity and runs until the screen settles. */
    public Device launch() {
        launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        return settle();
    }

    private void launch(Intent intent) {
        ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null) {
            below.pause();
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            launched.add(type.getName());
            stack.add(Robolectric.buildActivity(type, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (below != null) {
            below.stop();
        }
    }

    /**
     * Lets the main looper run, 100 ms of the clock a turn, until the screen has not changed for
     * 7 s of the clock (longer than a splash ad shows).
     */
    public Device settle() {
        String last = "";
        for (int turn = 0, quiet = 0; turn < 600 && quiet < 70; turn++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (next.getComponent() != null) { // else the system's permission dialog, see pending()
                    launch(next);
                }
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().isFinishing()) {
                    ActivityController<? extends Activity> gone = stack.remove(i);
                    if (i == stack.size() && i > 0) {
                        gone.pause();
                        stack.get(i - 1).restart().resume();
                    }
                    gone.close();
                }
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            String now = screen();
            quiet = now.equals(last) ? quiet + 1 : 0;
            last = now;
        }
        return this;
    }

    /** Sends the top activity to the background (paused and stopped). */
    public Device background() {
        stack.get(stack.size() - 1).pause().stop();
        return this;
    }

    /** Brings the top activity back and runs until the screen settles. */
    public Device foreground() {
        stack.get(stack.size() - 1).restart().resume();
        return settle();
    }

    @Override
    protected void before() throws IOException {
        StandInServer.start();
    }

    @Override
    protected void after() {
        close();
    }

    /** Ends every activity, as the system does when the task is closed. */
    public void close() {
        while (!stack.isEmpty()) {
            stack.remove(stack.size() - 1).close();
        }
    }

    /** The open permission request of the top activity, if any. */
    public PermissionsRequest pending() {
        PermissionsRequest request = top() == null ? null : shadowOf(top()).getLastRequestedPermission();
        return request == answered ? null : request;
    }

    /** Answers the open permission request as the system's dialog does. */
    public Device answer(boolean allow) {
        PermissionsRequest request = answered = pending();
        int[] results = new int[request.requestedPermissions.length];
        if (allow) {
            shadowOf(app).grantPermissions(request.requestedPermissions);
        } else {
            shadowOf(app).denyPermissions(request.requestedPermissions);
            Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        // As the system's result does, this ends the request, so that the activity may ask again.
        ReflectionHelpers.setField(top(), "mHasCurrentPermissionsRequest", false);
        top().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return settle();
    }

    /**
     * Presses the button or link with this text on the topmost window (the last dialog, else the
     * activity), or answers the permission dialog; "返回" with no such button is the back key.
     */
    public Device press(String text) {
        if (pending() != null && (text.equals(ALLOW) || text.equals(DENY))) {
            return answer(text.equals(ALLOW));
        }
        List<Dialog> dialogs = dialogs();
        View window = !dialogs.isEmpty() ? dialogs.get(dialogs.size() - 1).getWindow().getDecorView()
                : top() != null ? top().getWindow().getDecorView() : null;
        Runnable click = window == null ? null : find(window, text);
        if (click == null && text.equals("返回") && top() != null) {
            click = top()::onBackPressed;
        }
        if (click == null) {
            throw new IllegalArgumentException("nothing to press named " + text + " on\n" + screen());
        }
        click.run();
        return settle();
    }

    private static Runnable find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView) {
            CharSequence shown = ((TextView) view).getText();
            if (view.hasOnClickListeners() && text.contentEquals(shown)) {
                return view::performClick;
            }
            if (shown instanceof Spanned) {
                Spanned spanned = (Spanned) shown;
                for (ClickableSpan span : spanned.getSpans(0, spanned.length(), ClickableSpan.class)) {
                    if (text.contentEquals(spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)))) {
                        return () -> span.onClick(view);
                    }
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Runnable click = find(((ViewGroup) view).getChildAt(i), text);
                if (click != null) {
                    return click;
                }
            }
        }
        return null;
    }

    /** The showing dialogs of the top activity, oldest first. */
    public List<Dialog> dialogs() {
        List<Dialog> showing = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context owner = dialog.getContext();
            while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            if (dialog.isShowing() && owner == top()) {
                showing.add(dialog);
            }
        }
        return showing;
    }

    /** What is on screen: the top activity, its visible texts, each dialog's, the permission dialog and the last toast. */
    public String screen() {
        StringBuilder out = new StringBuilder("activity: ");
        if (top() == null) {
            return out.append("(none, the task is closed)\n").toString();
        }
        out.append(top().getClass().getName()).append('\n');
        texts(top().getWindow().getDecorView(), out);
        for (Dialog dialog : dialogs()) {
            out.append("dialog:\n");
            texts(dialog.getWindow().getDecorView(), out);
        }
        if (pending() != null) {
            out.append("system dialog: permission request ").append(Arrays.toString(pending().requestedPermissions))
                    .append("\n    [" + ALLOW + "]\n    [" + DENY + "]\n");
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            out.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof WebView) {
            out.append("    web page: ").append(((WebView) view).getUrl()).append('\n');
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            CharSequence text = ((TextView) view).getText();
            out.append(view.hasOnClickListeners() ? "    [" + text + "]" : "    " + text);
            if (text instanceof Spanned) {
                for (ClickableSpan span : ((Spanned) text).getSpans(0, text.length(), ClickableSpan.class)) {
                    out.append(" [").append(text.subSequence(((Spanned) text).getSpanStart(span), ((Spanned) text).getSpanEnd(span))).append(']');
                }
            }
            out.append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
