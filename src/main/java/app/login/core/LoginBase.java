/*
 * Abstract base for a login task that keeps the context, result callback, session, uid and service
 * token, and leaves handling of each AccountInitResult to a subclass's onLoginInfo.
 * handleLoginError sorts failures by code. Codes 8001, 8002 and 8004 end in onLoginFailed with a
 * reason. Code 9006 with subCode 7003 or 8009 leads to risk verification. Any other code goes to
 * onLoginErrorCode or onLoginFailedCode, depending on useDialog. Risk verification opens
 * LoginRiskVerifyActivity. If it passes, continueLoginAsync reruns AccountApi.initAccount on a
 * pool thread and gives the new result to onLoginInfo. For this reason, uid and serviceToken must
 * be set before verification starts.
 */
package app.login.core;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor;
import com.xiaomi.gamecenter.sdk.ui.ActivityRouter;
import com.xiaomi.gamecenter.sdk.ui.LoginRiskVerifyActivity;
import com.xiaomi.gamecenter.sdk.utils.ThreadPool;

import account.AccountApi;
import account.AccountInitResult;
import app.common.LoginCallback;
import entity.LoginListener;
import common.Logger;
import report.Event;
import report.EventReporter;

public abstract class LoginBase implements Runnable {
   public static ChangeQuickRedirect changeQuickRedirect;
   public static final String TAG;

   public Context context;
   public LoginCallback callback;
   /**
    * Picks the callback for codes handleLoginError does not map itself: onLoginErrorCode when
    * true, onLoginFailedCode otherwise.
    */
   public boolean useDialog;
   public LoginListener session;
   /**
    * Starts at -1 and null. These values go both into the risk page's bundle and into the repeated
    * initAccount call.
    */
   public long uid = -1;
   public String serviceToken = null;

   static {
      TAG = Logger.TAG + ".LoginBase";
   }

   public static String getTag() {
      return TAG;
   }

   /**
    * Puts riskCode, action, uid (under the key uuid) and serviceToken into a Bundle for the risk
    * page. result is kept only to report its message and code if verification fails or the page
    * cannot open.
    */
   public void startRiskVerify(int riskCode, int action, final AccountInitResult result) {
      if (PatchProxy.proxy(new Object[]{riskCode, action, result}, this, changeQuickRedirect, false, 940, new Class[]{Integer.TYPE, Integer.TYPE, AccountInitResult.class}, Void.TYPE).isSupported) {
         return;
      }
      Logger.log(TAG, "startMessageVerify_riskCode:" + riskCode);
      Logger.log(TAG, "startMessageVerify_milinkUid:" + this.uid);
      Logger.log(TAG, "startMessageVerify_milinkServiceToken:" + this.serviceToken);
      // Each stage reports its own event code: 2333 on start, 2334 when the page cannot open, 2335
      // on pass, 2336 on fail.
      EventReporter.report((new Event.Builder()).setCode(2333).build());
      Bundle bundle = new Bundle();
      bundle.putInt("riskCode", riskCode);
      bundle.putInt("action", action);
      bundle.putLong("uuid", this.uid);
      bundle.putString("serviceToken", this.serviceToken);
      ActionTransfor.Action params = new ActionTransfor.Action();
      params.bundle = bundle;

      // A false return from openPage is treated as the page not being shown, so the login fails at
      // once with the original result's message and code.
      if (!ActivityRouter.openPage(context, LoginRiskVerifyActivity.class, params, new ActionTransfor.ActionListener() {
         public static ChangeQuickRedirect changeQuickRedirect;

         @Override
         public void onAction(ActionTransfor.Action request) {
            if (PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, 943, new Class[]{ActionTransfor.Action.class}, Void.TYPE).isSupported) {
               return;
            }
            // Only code 118 counts as passed. A null request or any other code fails the
            // login.
            if (request != null && request.errorCode == 118) {
               EventReporter.report((new Event.Builder()).setCode(2335).build());
               Logger.log(LoginBase.getTag(), "startMessageVerify_Verify_Success");
               // Login resumes on a pool thread rather than on the thread that delivered onAction.
               LoginBase.this.continueLoginAsync();
            } else {
               EventReporter.report((new Event.Builder()).setCode(2336).build());
               Logger.log(LoginBase.getTag(), "startMessageVerify_Verify_Fail");
               if (LoginBase.this.callback != null) {
                  LoginBase.this.callback.onLoginFailedCode(result.getMessage(), result.getCode());
               }
            }
         }
      }, false, this.session)) {
         Logger.log(TAG, "startMessageVerify_startActivity_fail");
         EventReporter.report((new Event.Builder()).setCode(2334).build());
         if (this.callback != null) {
            this.callback.onLoginFailedCode(result.getMessage(), result.getCode());
         }
      }

   }

   /**
    * Calls initAccount synchronously with the stored uid, token and session, then hands the result
    * to the subclass exactly like a first login result.
    */
   private void continueLogin() {
      if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 942, new Class[0], Void.TYPE).isSupported) {
         return;
      }
      Logger.log(TAG, "startMessageVerify_continueLogin_begin");
      AccountInitResult loginInfo = AccountApi.initAccount(this.context, this.uid, this.serviceToken, this.session);
      Logger.log(TAG, "startMessageVerify_continueLogin_loginInfo：" + loginInfo);
      this.onLoginInfo(loginInfo);
   }

   public void continueLoginAsync() {
      if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 941, new Class[0], Void.TYPE).isSupported) {
         return;
      }
      ThreadPool.getExecutor().submit(() -> {
         this.continueLogin();
      });
   }

   public void handleLoginError(AccountInitResult response) {
      if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 939, new Class[]{AccountInitResult.class}, Void.TYPE).isSupported) {
         return;
      }
      // For example, code 8001 with an empty message gives onLoginFailed(8001, default text). Code
      // 9006 with subCode 7003 calls startRiskVerify(7003, action, response) and returns. Code
      // 5000 with useDialog set and an empty message gives onLoginErrorCode with the fallback text
      // and 5000.
      int code = response.getCode();
      int subCode = response.getSubCode();
      String reason;
      if (code != 8001 && code != 8002) {
         if (code == 8004) {
            reason = response.getMessage();
            if (TextUtils.isEmpty(reason)) {
               reason = "每天的22:00 ～ 次日8:00为休息时间，根据国家相关规定，今天您将无法登录游戏，请注意休息哦";
            }
         } else if (code == 9006 && (subCode == 7003 || subCode == 8009)) {
            this.startRiskVerify(subCode, response.getAction(), response);
            return;
         } else {
            // Only the dialog path replaces an empty message with fallback text. The other path
            // passes the message on unchanged, even when it is empty.
            if (this.useDialog) {
               this.callback.onLoginErrorCode(TextUtils.isEmpty(response.getMessage()) ? "登录信息异常" : response.getMessage(), code);
               return;
            }

            this.callback.onLoginFailedCode(response.getMessage(), response.getCode());
            return;
         }
      } else {
         reason = response.getMessage();
         if (TextUtils.isEmpty(reason)) {
            if (code == 8001) {
               reason = "您今天游戏时长已超过90分钟，根据国家相关规定，今天您将无法登录游戏，请注意休息，明天再来哦";
            } else {
               reason = "您今天游戏时长已超过180分钟，根据国家相关规定，今天您将无法登录游戏，请注意休息，明天再来哦";
            }
         }
      }

      // Reached only for codes 8001, 8002 and 8004. By this point reason holds either the server
      // message or a built-in default, never an empty string.
      this.callback.onLoginFailed(code, reason);
   }

   /**
    * Receives every AccountInitResult from the repeated initAccount call after a passed risk
    * verification.
    */
   public abstract void onLoginInfo(AccountInitResult loginInfo);
}
