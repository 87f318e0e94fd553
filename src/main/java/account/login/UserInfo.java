package account.login;

import com.xiaomi.gamecenter.sdk.SdkContext;

import account.LoginAccount;

/** The logged-in user as the requests and statistics read it: the uid the login set in UidHolder and the account's session. */
public class UserInfo {
    public static long getFuid() {
        return UidHolder.uid;
    }

    public static String getSessionId() {
        LoginAccount account = SdkContext.getInstance().getAccountStore().getAccount();
        return account == null ? null : account.getSecret();
    }

    /** No extra user data is kept. */
    public static String getExtra() {
        return null;
    }
}
