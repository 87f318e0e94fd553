package app.util;

import account.login.LoginManager;
import account.login.UidHolder;

/** What an error report names: the login attempt's upload index and the logged-in user's uid. */
public class ErrorUtil {
    public static String getIndex() {
        return LoginManager.uploadIndex;
    }

    public static String getUid() {
        return String.valueOf(UidHolder.uid);
    }
}
