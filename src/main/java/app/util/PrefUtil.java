package app.util;

import android.content.Context;

/**
 * Looks up the app's resources by name.
 */
public class PrefUtil {
    /**
     * The id of the string resource with this name, or 0 when there is none.
     */
    public static int getStringId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
