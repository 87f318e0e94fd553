package cache;

import com.xiaomi.gamecenter.sdk.a_2;

/** The float menu's last good config per app id (Base64 of its JSON), in the "menu_cache" preferences. */
public class MenuCache {
    public static void save(String devAppId, String config) {
        a_2.C().getSharedPreferences("menu_cache", 0).edit().putString(String.valueOf(devAppId), config).apply();
    }
}
