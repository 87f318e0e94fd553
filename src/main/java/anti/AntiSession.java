package anti;

import app.notice.AppInfo;
import app.notice.ButtonInfo;

/**
 * The anti-addiction session's shared state: the game's and the user's info that the game service
 * answered, and the package the session runs for (update starts it, reset ends it).
 * AntiInfoProvider and app.zenvario.SdkManager read the same state.
 */
public class AntiSession {
    private static volatile ButtonInfo gameInfo;
    private static volatile AppInfo userInfo;
    private static volatile String packageName;

    public static void setGameInfo(ButtonInfo info) {
        gameInfo = info;
    }

    public static void setUserInfo(AppInfo info) {
        userInfo = info;
    }

    public static ButtonInfo getButtonInfo() {
        return gameInfo;
    }

    public static AppInfo getAppInfo() {
        return userInfo;
    }

    public static void update(String pkg) {
        packageName = pkg;
    }

    public static void reset(String pkg) {
        if (pkg.equals(packageName)) {
            packageName = null;
        }
    }
}
