package anti;

import app.notice.AppInfo;
import app.notice.ButtonInfo;

/**
 * The anti-addiction session under the names the login check uses: the game's notice is its game
 * info, the user's dialog its user info, and clearing the notice starts the session for the package.
 */
public class AntiNotifier extends AntiSession {
    public static void showNotice(ButtonInfo game) {
        setGameInfo(game);
    }

    public static void showDialog(AppInfo user) {
        setUserInfo(user);
    }

    public static void clearNotice(String packageName) {
        update(packageName);
    }
}
