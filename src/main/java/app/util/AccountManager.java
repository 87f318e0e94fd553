package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.xiaomi.gamecenter.sdk.SdkContext;
import com.xiaomi.gamecenter.sdk.utils.AccountType;

import entity.LoginListener;

/**
 * Keeps the account type each app id last logged in with, in the "account_type" preferences,
 * and the app identity of the login in progress. An unknown app id has no type (null).
 */
public class AccountManager {
    private static final AccountManager INSTANCE = new AccountManager();
    private LoginListener listener;

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return SdkContext.getInstance().getAppContext().getSharedPreferences("account_type", Context.MODE_PRIVATE);
    }

    public AccountType getAccountType(String appId) {
        String name = prefs().getString(String.valueOf(appId), null);
        return name == null ? null : AccountType.valueOf(name);
    }

    public void setAccountType(String appId, AccountType type) {
        prefs().edit().putString(String.valueOf(appId), type.name()).apply();
    }

    public void registerListener(LoginListener listener) {
        this.listener = listener;
    }
}
