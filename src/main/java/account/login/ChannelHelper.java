package account.login;

import android.content.Context;
import android.content.SharedPreferences;

/** The first channel: the channel the game had when the SDK first ran for it, kept from then on. */
public class ChannelHelper {
    public static String getFirstChannel(Context context, String devAppId) {
        SharedPreferences prefs = context.getSharedPreferences("first_channel", Context.MODE_PRIVATE);
        String first = prefs.getString(String.valueOf(devAppId), null);
        if (first == null) {
            first = AppInfo.getChannel(context);
            prefs.edit().putString(String.valueOf(devAppId), first).apply();
        }
        return first;
    }
}
