package cache;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.SdkContext;

/** The float menu's last good config per app id (Base64 of its JSON), in the "menu_cache" preferences. */
public class MenuCache {
    public static void save(String devAppId, String config) {
        SdkContext.getInstance().getAppContext().getSharedPreferences("menu_cache", Context.MODE_PRIVATE).edit().putString(String.valueOf(devAppId), config).apply();
    }
}
