package entity;

import account.LoginAccount;
import app.model.parcel.ParcelInfo;

/**
 * The game service's answer to a login: its code, the account, and the account's props (title is
 * the service token, timestamp the fuid).
 */
public class LoginResult {
    private final int code;
    private final LoginAccount account;
    private final ParcelInfo props;

    public LoginResult(int code, LoginAccount account, ParcelInfo props) {
        this.code = code;
        this.account = account;
        this.props = props;
    }

    public int getCode() {
        return code;
    }

    public LoginAccount getAccount() {
        return account;
    }

    public ParcelInfo getProps() {
        return props;
    }

    @Override
    public String toString() {
        return "LoginResult{code=" + code + ", account=" + account + "}";
    }
}
