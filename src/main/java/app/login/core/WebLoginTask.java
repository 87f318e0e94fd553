package app.login.core;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.utils.ThreadPool;

import org.json.JSONObject;

import account.AccountApi;
import account.AccountInitResult;
import account.Constants;
import account.ThirdOauthLoginRequest;
import app.common.LoginCallback;
import entity.LoginListener;

/**
 * Logs in with a web sign-in: exchanges its credentials at the account server for the platform's
 * uid and service token, then runs the account init as AccountLoginTask does. A failure ends in
 * a tip dialog (useDialog).
 */
public class WebLoginTask extends AccountLoginTask {
    private final AccountModels.AccountInfo web;

    public WebLoginTask(Context context, LoginCallback callback, AccountModels.AccountInfo web, LoginListener session) {
        this.context = context;
        this.callback = callback;
        this.web = web;
        this.session = session;
        this.accountType = web.getAccountType();
        this.useDialog = true;
        ThreadPool.getExecutor().submit(this);
    }

    @Override
    public void run() {
        JSONObject reply = new ThirdOauthLoginRequest(context, web.getLoginType(), web.getSid(), web.getWebUid(), web.getWebServiceToken(), true).fetch();
        if (reply == null || reply.optInt("code") != AccountInitResult.OK) {
            callback.onLoginError(reply == null ? "network error" : reply.optString("msg"));
            return;
        }
        uid = reply.optLong(Constants.FUID_KEY);
        serviceToken = reply.optString(Constants.ACCESS_TOKEN_KEY);
        onLoginInfo(AccountApi.initAccount(context, uid, serviceToken, session));
    }
}
