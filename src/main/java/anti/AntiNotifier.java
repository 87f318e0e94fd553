package anti;

import app.notice.AppInfo;
import app.notice.ButtonInfo;
import common.Logger;

/**
 * The anti-addiction notices that a login check leaves for the player: the game's notice and the
 * user's dialog (adult, minor or visitor), until the game's notice is cleared.
 */
public class AntiNotifier {
    private static volatile ButtonInfo notice;
    private static volatile AppInfo dialog;

    public static void showNotice(ButtonInfo game) {
        notice = game;
        Logger.info("anti notice for " + game.getUrl() + ", real name forced: " + game.isVisible());
    }

    public static void showDialog(AppInfo user) {
        dialog = user;
        Logger.info("anti dialog for " + user.getAppId() + ", adult: " + user.isEnabled() + ", visitor: " + user.isLoaded());
    }

    public static void clearNotice(String packageName) {
        ButtonInfo game = notice;
        if (game != null && packageName.equals(game.getUrl())) {
            notice = null;
        }
    }
}
