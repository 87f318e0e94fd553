package app.login.core;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.utils.AccountType;
import com.xiaomi.gamecenter.sdk.utils.ThreadPool;

import org.json.JSONException;
import org.json.JSONObject;

import account.AccountApi;
import account.AccountInitResult;
import account.Constants;
import account.login.UidHolder;
import app.common.LoginCallback;
import app.util.AccountManager;
import entity.LoginListener;

/**
 * Logs in with the saved session (auto-login): the account init with its uid and service token.
 * Starts itself on the SDK's pool; tells the callback the account, or how the login failed.
 */
public class AccountLoginTask extends LoginBase {
    /** The account type the session is saved under. */
    protected AccountType accountType;

    public AccountLoginTask(Context context, LoginCallback callback, LoginListener session) {
        this.context = context;
        this.callback = callback;
        this.session = session;
        this.accountType = AccountManager.getInstance().getAccountType(session.getAppId());
        ThreadPool.getExecutor().submit(this);
    }

    protected AccountLoginTask() {
    }

    @Override
    public void run() {
        LoginSession saved = LoginSession.restoreForUser(session.getUserId());
        if (saved == null) {
            callback.onAutoLoginFailed("no saved session");
            return;
        }
        uid = saved.getUuid();
        serviceToken = saved.getServiceToken();
        onLoginInfo(AccountApi.initAccount(context, uid, serviceToken, session));
    }

    /**
     * The account goes to onLoginData, a visitor's (8003) to onLoginFailed for the real-name
     * check; both save the session first. Other codes go through handleLoginError.
     */
    @Override
    public void onLoginInfo(AccountInitResult result) {
        if (result == null) {
            if (useDialog) {
                callback.onLoginError("network error");
            } else {
                callback.onAutoLoginFailed("network error");
            }
            return;
        }
        if (result.getCode() != AccountInitResult.OK && result.getCode() != 8003) {
            handleLoginError(result);
            return;
        }
        JSONObject reply = result.getJson();
        LoginSession.save(session.getUserId(), uid, serviceToken);
        AccountManager.getInstance().setAccountType(session.getAppId(), accountType);
        account.LoginSession.create(reply.toString(), System.currentTimeMillis(), accountType);
        UidHolder.setUid(uid);
        JSONObject data = new JSONObject();
        try {
            data.put("uid", uid).put("openId", reply.getLong(Constants.OPEN_ID_KEY)).put("openSession", reply.getString(Constants.SESSION_ID_KEY))
                    .put("accountType", reply.getInt("accountType"));
        } catch (JSONException e) {
            callback.onLoginErrorCode("bad account: " + reply, result.getCode());
            return;
        }
        if (result.getCode() == 8003) {
            callback.onLoginFailed(8003, data.toString());
        } else {
            callback.onLoginData(data.toString());
        }
    }
}
