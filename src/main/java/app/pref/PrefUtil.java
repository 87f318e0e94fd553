package app.pref;

import android.content.Context;

/** The SDK's settings ("sdk_pref" preferences); a setting not saved reads as 0. */
public class PrefUtil {
    public static int getInt(Context context, String key) {
        return context.getSharedPreferences("sdk_pref", Context.MODE_PRIVATE).getInt(key, 0);
    }
}
