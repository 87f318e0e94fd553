/*
 * Sends each message type to the ToastHandler singleton and checks the text of the toast that
 * results.
 */
package app.toast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.SdkContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToastHandlerTest {
    /**
     * Runs the main looper so that the handler processes the message before the latest toast text
     * is read.
     */
    private static String show(int what, Object obj) {
        ToastHandler.getInstance().sendMessage(ToastHandler.getInstance().obtainMessage(what, obj));
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void showsTheDownloadErrorsAndGivenText() {
        Context context = RuntimeEnvironment.getApplication();
        // The SDK's init, which gives the given-text toast its app context.
        SdkContext.getInstance().init(context);
        ToastHandler.init(context);
        assertEquals("找不到下载地址", show(ToastHandler.MSG_NO_URL, context));
        assertEquals("下载失败", show(ToastHandler.MSG_DOWNLOAD_FAIL, context));
        // The notice message shows the same package name that was sent just before it, so the
        // order of these two lines matters.
        assertEquals("game.package", show(ToastHandler.MSG_PACKAGE_NAME, "game.package"));
        assertEquals("game.package", show(ToastHandler.MSG_NOTICE, context));
    }
}
