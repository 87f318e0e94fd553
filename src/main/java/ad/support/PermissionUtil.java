/*
 * Checks and requests Android runtime permissions. Below API 23, every permission counts as
 * granted and nothing is requested.
 */
package ad.support;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class PermissionUtil {
    /**
     * Returns true only when a request was actually launched, using request code 100. False means
     * every permission was already granted or the device is below API 23.
     */
    public static boolean requestMissingPermissions(Activity context, String[] permissions) {
        if (Build.VERSION.SDK_INT >= 23) {
            if (!hasAllPermissions(context, permissions)) {
                context.requestPermissions(permissions, 100);
                return true;
            }
        }
        return false;
    }

    public static boolean hasAllPermissions(Activity context, String[] permissions) {
        // An empty array counts as all granted.
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasPermission(Context context, String permission) {
        if (Build.VERSION.SDK_INT >= 23) {
            // On API 23 and above, a null context counts as denied.
            if (context != null) {
                return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
            }
            return false;
        }
        return true;
    }
}
