/*
 * Stand-in for the real-name (identity) check (the real-name service cannot be had here). The
 * check starts when its callback is set (or by start) and shows, on a later turn of the main loop
 * (after the caller's loading dialog), a plain dialog where the tester passes the user, fails them
 * or cancels. A user who passed once passes at once afterwards.
 */
package app.realname;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import app.callback.RealNameCallback;

public class RealNameTask {
    private static final Set<String> VERIFIED = ConcurrentHashMap.newKeySet();
    private final Context context;
    private final String scene;
    private final String uid;

    public RealNameTask(Context context, String appId, String scene, String uid, String openSession, String openId) {
        this.context = context;
        this.scene = scene;
        this.uid = uid;
    }

    public static void start(Context context, String appId, String scene, int code, String uid, String openId, String openSession, RealNameCallback callback) {
        new RealNameTask(context, appId, scene, uid, openSession, openId).setCallback(callback);
    }

    public RealNameTask setCallback(RealNameCallback callback) {
        if (VERIFIED.contains(uid)) {
            callback.onSuccess();
            return this;
        }
        new Handler(Looper.getMainLooper()).post(() -> new AlertDialog.Builder(context).setTitle("实名认证（测试）").setMessage(scene + " uid " + uid).setCancelable(false)
                .setPositiveButton("通过", (dialog, which) -> {
                    VERIFIED.add(uid);
                    callback.onSuccess();
                })
                .setNegativeButton("未通过", (dialog, which) -> callback.onError())
                .setNeutralButton("取消", (dialog, which) -> callback.onCancel()).show());
        return this;
    }
}
