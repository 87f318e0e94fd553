package account.login;

import account.LoginAccount;

/** The game's login callback: the result code (0 on success) and the account, on a pool thread. */
public interface LoginCallback {
    void onResult(int code, LoginAccount account);
}
