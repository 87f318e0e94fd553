/*
 * Static display helpers that convert pixel sizes, classify the screen as phone or tablet, and
 * adjust window and view rendering settings. Every method except pxToDp first calls
 * PatchProxy.proxy and returns its result when that reports isSupported. getDeviceType combines
 * the width and height in inches, which are both derived from getDefaultDisplay's pixel size
 * divided by densityDpi. getScreenHeightDp caches its result in a static field on first use.
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.lang.reflect.Method;

public class DisplayUtils {

    /**
     * Zero means not yet computed. It is filled on the first getScreenHeightDp call and never
     * refreshed after that, even if the display size changes.
     */
    public static int screenHeightDp;

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Read from the system resources once, when the class loads.
     */
    public static final float density = Resources.getSystem().getDisplayMetrics().density;

    public static int pxToDp(int px) {
        // Rounds to the nearest dp for non-negative input. For example, 1080 px at density 2.75
        // gives 392.7 + 0.5, which truncates to 393.
        return (int) (px / density + 0.5f);
    }

    // Classifies the device by its screen diagonal in inches.
    public static String getDeviceType(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1737, new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        float widthInches = getScreenWidthInches(context);
        float heightInches = getScreenHeightInches(context);
        // For example, 1080×2340 px at 440 dpi is about 2.45 × 5.32 inches, a diagonal of about
        // 5.86 inches, so the result is "pad". Only a diagonal under 4.5 inches gives "mobile".
        float diagonalInches = (float) Math.sqrt(widthInches
                * widthInches + heightInches * heightInches);
        return (diagonalInches < 4.5f) ? "mobile" : "pad";
    }

    public static void setLayerType(View view, int layerType) {
        if (PatchProxy.proxy(new Object[]{view, new Integer(layerType)}, null, changeQuickRedirect, true, 1743, new Class[]{View.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // The method is looked up by reflection and called with a null Paint. Any lookup or
            // invoke failure is silently ignored.
            Method method = view.getClass().getMethod("setLayerType",
                    int.class, Paint.class);
            method.invoke(view, layerType, null);
        } catch (Exception e) {
        }
    }

    public static void enableHardwareAccelerated(Window window) {
        // The flag is added only when PatchProxy does not handle the call.
        if (!PatchProxy.proxy(new Object[]{window}, null, changeQuickRedirect, true, 1744, new Class[]{Window.class}, Void.TYPE).isSupported) {
            window.addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
    }

    public static void setScreenBrightness(Window window, float brightness) {
        if (PatchProxy.proxy(new Object[]{window, new Float(brightness)}, null, changeQuickRedirect, true, 1745, new Class[]{Window.class, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.screenBrightness = brightness;
        // Values at or below 0.03 are raised to 0.03, so 0.0 becomes 0.03 while 0.5 is left alone.
        // BRIGHTNESS_OVERRIDE_NONE is exempt from the clamp, so passing it keeps the system
        // brightness.
        if (brightness <= 0.03f && brightness != WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE) {
            lp.screenBrightness = 0.03f;
        }
        window.setAttributes(lp);
    }

    public static boolean isCanvasHardwareAccelerated(Canvas canvas) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{canvas}, null, changeQuickRedirect, true, 1739, new Class[]{Canvas.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        try {
            // Called by reflection on the Canvas class. Any failure, including a missing method,
            // reports false.
            Method method = Canvas.class.getDeclaredMethod("isHardwareAccelerated");
            return (Boolean) method.invoke(canvas);
        } catch (Exception e) {
            return false;
        }
    }

    public static Display getDefaultDisplay(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1738, new Class[]{Context.class}, Display.class);
        if (result.isSupported) {
            return (Display) result.result;
        }
        return ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    public static int getScreenHeightDp(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1740, new Class[]{Context.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        if (screenHeightDp == 0) {
            Display display = ((WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay();
            // Uses the display's raw pixel height at the time of the first call.
            screenHeightDp = pxToDp(display.getHeight());
        }
        return screenHeightDp;
    }

    public static float getScreenHeightInches(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1741, new Class[]{Context.class}, Float.TYPE);
        if (result.isSupported) {
            return (Float) result.result;
        }
        Display display = getDefaultDisplay(context);
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        // Divides the pixel height by densityDpi, not by the physical ydpi. For example, 2340 px
        // at 440 dpi gives about 5.32.
        return (float) display.getHeight() / metrics.densityDpi;
    }

    public static float getScreenWidthInches(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1742, new Class[]{Context.class}, Float.TYPE);
        if (result.isSupported) {
            return (Float) result.result;
        }
        Display display = getDefaultDisplay(context);
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return (float) display.getWidth() / metrics.densityDpi;
    }


}
