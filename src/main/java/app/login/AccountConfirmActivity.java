/*
 * Builds the confirmation page through ChoicePage.choices, titled with the account type stored for
 * the app id and the saved session's uuid; each button closes the page with its code.
 */
package app.login;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ht.adsdk.core.R;

import app.login.core.LoginSession;
import app.util.AccountManager;

/** The local login's first step: continue with the saved account (30001) or switch to another (30002). */
public class AccountConfirmActivity extends ChoicePage {
    public AccountConfirmActivity(Context context, Intent intent) {
        super(context, intent);
    }

    @Override
    public View createContentView() {
        // With no saved session, restoreForUser returns null and the title shows uuid 0.
        LoginSession saved = LoginSession.restoreForUser(appInfo.getUserId());
        return choices(context.getString(R.string.login_confirm_title, AccountManager.getInstance().getAccountType(appInfo.getAppId()), saved == null ? 0 : saved.getUuid()),
                R.string.login_continue, 30001, R.string.login_switch, 30002);
    }
}
