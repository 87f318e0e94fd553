/*
 * Handler that turns message codes into toasts, kept as one static instance created by init.
 * handleMessage does nothing while its stored context is null. MSG_NO_URL and MSG_DOWNLOAD_FAIL
 * expect a Context in msg.obj and look up a string resource by name through PrefUtil, while
 * MSG_PACKAGE_NAME expects a String in msg.obj and shows it on the app context from SdkContext. A
 * null obj, MSG_NOTICE and any other code show nothing.
 */
package app.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import app.util.PrefUtil;

public class ToastHandler extends Handler {

    /**
     * 异常-找不到下载地址
     */
    public final static int MSG_NO_URL = 18;

    public final static int MSG_NOTICE = 19;
    /**
     * 异常-下载失败
     */
    public final static int MSG_DOWNLOAD_FAIL = 20;

    public final static int MSG_PACKAGE_NAME = 21;

    /**
     * Null until init runs, so getInstance returns null before that.
     */
    public static ToastHandler instance;
    public Context context;

    /**
     * Handler's no-argument constructor binds to the calling thread's Looper, so init must run on
     * a thread that has one.
     */
    public ToastHandler(Context context) {
        this.context = context;
    }

    public static ToastHandler getInstance() {
        return instance;
    }

    public static void init(Context context) {
        // Each call replaces the earlier instance.
        instance = new ToastHandler(context);
    }

    @Override
    public void handleMessage(Message msg) {
        if (context == null) {
            return;
        }
        Toast toast;
        switch (msg.what) {
            case MSG_NO_URL:
                // 异常-找不到下载地址
                if(msg.obj != null) {
                    // The resource id is passed straight to makeText and shown for the long
                    // duration.
                    toast = Toast.makeText((Context) msg.obj, PrefUtil.getStringId(((Context) msg.obj), "no_url"), Toast.LENGTH_LONG);
                } else {
                    return;
                }

                break;
            case MSG_DOWNLOAD_FAIL:
                // 异常-下载失败
                if(msg.obj != null) {
                    // Here the string is resolved first and shown for the short duration.
                    toast = Toast.makeText((Context) msg.obj, ((Context) msg.obj).getString(PrefUtil.getStringId(((Context) msg.obj), "download_fail")), Toast.LENGTH_SHORT);
                } else {
                    return;
                }

                break;
            case MSG_PACKAGE_NAME:
                if(msg.obj != null) {
                    toast = Toast.makeText(com.xiaomi.gamecenter.sdk.SdkContext.getInstance().getAppContext(), (String) msg.obj, Toast.LENGTH_SHORT);
                } else {
                    return;
                }
                break;
            default:
                return;
        }
        toast.show();
    }
}
