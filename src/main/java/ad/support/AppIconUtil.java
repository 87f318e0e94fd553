/*
 * Looks up the app's launcher icon resource id. It tries a fixed order of names and resource types
 * in the app's own package and returns the first positive id, or 0 if none of them resolve.
 */
package ad.support;

import android.content.Context;

public class AppIconUtil {
    public static int getAppIconResId(Context context) {
        String packageName = context.getPackageName();
        int resId = context.getResources().getIdentifier("app_icon", "mipmap", packageName);
        if (resId <= 0) {
            resId = context.getResources().getIdentifier("app_icon", "drawable", packageName);
        }
        if (resId <= 0) {
            resId = context.getResources().getIdentifier("ic_launcher", "mipmap", packageName);
        }
        if (resId <= 0) {
            resId = context.getResources().getIdentifier("icon", "mipmap", packageName);
        }
        return resId;
    }

}
