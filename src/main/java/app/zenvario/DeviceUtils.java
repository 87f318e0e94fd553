/*
 * Static device helpers: a cached UI version code read from a system property by reflection, an
 * isInXSpace check for the process uid that is also made by reflection and only on version 6 or
 * above, and an hours:minutes formatter for durations.
 */
package app.zenvario;

import android.content.Context;

import java.lang.reflect.Method;
import java.util.Locale;

public class DeviceUtils {
    public static final int MIUI_VERSION_LOW = 4;
    public static final int MIUI_VERSION_MIN = 6;
    /**
     * -1 means not read yet.
     */
    public static int miuiVersionCache = -1;

    public static int getMiuiVersionCode() {
        // If the property is absent, its default of "0" is parsed and 0 is cached; if reflection
        // or parsing fails, the cache stays -1, that is returned, and the next call tries again.
        if (miuiVersionCache < 0) {
            try {
                Class<?> sp = Class.forName("android.os.SystemProperties");
                Method get = sp.getMethod("get", String.class, String.class);
                miuiVersionCache = Integer.parseInt((String) get.invoke(sp, "ro.miui.ui.version.code", "0"));
            } catch (Exception e){
                // ignore
            }
        }
        return miuiVersionCache;
    }

    public static boolean isMiuiV6OrAbove(Context ctx) {
        return getMiuiVersionCode() >= MIUI_VERSION_MIN;
    }

    public static boolean isInXSpace(Context context) {
        boolean isInXSpace = false;


        // Below version 6 the answer is false and no reflection runs.
        if (DeviceUtils.isMiuiV6OrAbove(context)) {
            try {
                int uid = android.os.Process.myUid();
                Class cls = Class.forName("miui.securityspace.XSpaceUserHandle");
                Object object = cls.getMethod("isUidBelongtoXSpace", int.class).invoke(cls, uid);
                // A result that is not a Boolean, or any Throwable, leaves the answer false.
                if (object instanceof Boolean) {
                    isInXSpace = (Boolean) object;
                }
            } catch (Throwable t) {
                //ignore
            }
        }


        return isInXSpace;
    }

    public static String formatDuration(long durationMillis) {
        // Seconds are dropped and hours do not wrap: 3,780,000 ms is 63 minutes, giving "1:03",
        // and 90,000,000 ms gives "25:00".
        long totalMins = durationMillis / 1000 / 60;
        int minutes = (int) (totalMins % 60);
        int hours = (int) (totalMins / 60);
        return String.format(Locale.getDefault(), "%d:%02d", hours, minutes);
    }
}
