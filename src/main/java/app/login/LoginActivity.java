/*
 * Runs a login page that has no visible content and ends by setting an action result and closing
 * itself. The constructor tries auto login first. That path restores a stored session and runs the
 * first auth step on the executor. Otherwise it runs the second auth step. Each step blocks a
 * worker thread until its page answers, then posts a code to the main-thread handler. The handler
 * picks web auth, an account login task or closing. Login tasks and web listeners report back
 * through the LoginCallback methods, which post messages to the same handler. A successful
 * real-name check ends in setLoginResult, which writes the account into the data action bundle.
 * The handler, progressDialog and loginListener are the state these paths share.
 */
package app.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import account.LoginAccount;
import entity.LoginListener;
import app.zenvario.ZenvaRioManager;
import app.auth.QQAuthHelper;
import app.callback.RealNameCallback;
import auth.AuthTask;
import app.common.DialogFactory;
import app.common.LoginCallback;
import app.common.ProgressFactory;
import anti.ZenvaRioConfig;
import common.Logger;
import app.login.core.AccountLoginTask;
import app.login.core.AccountModels;
import app.login.core.LoginSession;
import app.login.core.WebLoginTask;
import app.pref.PrefUtil;
import app.realname.RealNameTask;
import report.Event.EventBuilder;
import report.EventReporter;
import app.util.AccountManager;
import app.util.ErrorUtil;
import app.web.WebLoginListener;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import com.xiaomi.gamecenter.sdk.ui.ActivityRouter;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor.ActionResult;
import com.xiaomi.gamecenter.sdk.ui.BaseActivity;
import com.xiaomi.gamecenter.sdk.utils.AccountType;
import com.xiaomi.gamecenter.sdk.utils.SdkUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements LoginCallback because AccountLoginTask and WebLoginTask are handed this activity and
 * report their outcome through the callback methods below.
 */
public class LoginActivity extends BaseActivity implements LoginCallback {
	/**
	 * Static redirect passed to every PatchProxy.proxy call. When the returned result says
	 * isSupported, the method returns at once, with proxy.result where it has a return value, and
	 * skips its own body.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	public static final String TAG = "MiGameSDK";
	/**
	 * Values for Message.what in the handler. Login start, first-auth result and error-code
	 * messages carry an int in arg1. Every other type except dismiss-loading carries a String in
	 * obj.
	 */
	public static final int MSG_ERROR_LOG = 20000;
	public static final int MSG_SHOW_LOADING = 20001;
	public static final int MSG_DISMISS_LOADING = 20002;
	public static final int MSG_SHOW_TIP_DIALOG = 20003;
	public static final int MSG_REAL_NAME_CHECK = 30001;
	public static final int MSG_TOAST = 40000;
	public static final int MSG_LOGIN_START = 50000;
	public static final int MSG_AUTH_FIRST_RESULT = 50001;
	public static final int MSG_LOGIN_ERROR_CODE = 60000;
	public AlertDialog loginDialog;
	/**
	 * Holds at most one loading dialog. showLoading builds one only while this is null, and
	 * dismissLoading sets it back to null after dismissing a showing dialog.
	 */
	public ProgressDialog progressDialog;
	public ServiceConnection serviceConnection = null;

	/**
	 * Bound to the main looper, so background auth threads and task callbacks reach the UI only
	 * through this handler. onDestroy sets it to null, which is why every sender checks it first;
	 * senders off the main thread check and use one read of it.
	 */
	public Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void dispatchMessage(Message msg) {
			if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 1314, new Class[]{Message.class}, Void.TYPE).isSupported) {
				return;
			}
			// Message types not listed here fall to default and close the page with -102.
			switch (msg.what) {
			case MSG_LOGIN_START:
				// Clears any loading dialog from the auth step before branching, so that every
				// branch starts with no dialog.
				dismissLoading();
				int method = msg.arg1;
				Logger.error(TAG, "startLogin method:" + method);
				// arg1 is the errorCode returned by requestAuthSecond. 40001 and 40002 start MI or
				// QQ web auth, with loginType 4 or 201. 11, 50003, 50004 and 50002 close with -12,
				// -15, -16 and -17. Any other value closes with -102. For example, 50004 reports
				// event 2306 and closes with -16.
				if (method == 40001) {
					showLoading("载入中...");
					EventReporter.report(new EventBuilder().setEventId(2060).build());
					// The listener keeps the account type and loginType so that onWebSuccess can
					// build an AccountInfo for this channel.
					new QQAuthHelper(((Activity) getContext()), AccountType.AccountType_MI).authorize(new LoginWebListener(LoginActivity.this, AccountType.AccountType_MI,
					                                                                                                       4));
				} else if (method == 40002) {
					showLoading("载入中...");
					EventReporter.report(new EventBuilder().setEventId(2063).build());
					new QQAuthHelper(((Activity) getContext()), AccountType.AccountType_QQ).authorize(new LoginWebListener(LoginActivity.this, AccountType.AccountType_QQ, 201));
				} else if (method == 11) {
					EventReporter.report(new EventBuilder().setEventId(11).build());
					dismissLoading();
					setActionResult(ActionResult.ACTION_OK, -12);
					close(context);
				} else if (method == 50003) {
					EventReporter.report(new EventBuilder().setEventId(2306).build());
					dismissLoading();
					setActionResult(ActionResult.ACTION_OK, -15);
					close(context);
				} else if (method == 50004) {
					EventReporter.report(new EventBuilder().setEventId(2306).build());
					dismissLoading();
					setActionResult(ActionResult.ACTION_OK, -16);
					close(context);
				} else if (method == 50002) {
					EventReporter.report(new EventBuilder().setEventId(2306).build());
					dismissLoading();
					setActionResult(ActionResult.ACTION_OK, -17);
					close(context);
				} else {
					dismissLoading();
					setActionResult(ActionResult.ACTION_OK, -102);
					close(context);
				}
				break;
			// arg1 is the errorCode from requestAuthFirst. 30001 logs in with the saved account,
			// 30002 falls back to the second auth step, and anything else closes with -102.
			case MSG_AUTH_FIRST_RESULT: {
				dismissLoading();
				int result = msg.arg1;
				if (result == 30001) {
					showLoading("载入中...");
					// The saved type only selects which event is reported. A saved type other than
					// MI, QQ or WX reports nothing but still logs in.
					AccountType savedType = AccountManager.getInstance().getAccountType(appInfo.getAppId());
					if (savedType == AccountType.AccountType_MI) {
						EventReporter.report(new EventBuilder().setEventId(2060).build());
					} else if (savedType == AccountType.AccountType_QQ) {
						EventReporter.report(new EventBuilder().setEventId(2063).build());
					} else if (savedType == AccountType.AccountType_WX) {
						EventReporter.report(new EventBuilder().setEventId(2061).build());
					}
					// No reference to the task is kept. Its outcome can come back only through
					// this activity's LoginCallback methods, because LoginActivity.this is passed
					// as its callback.
					new AccountLoginTask(getContext(), LoginActivity.this, loginListener);
				} else if (result == 30002) {
					startLoginTask();
				} else {
					setActionResult(ActionResult.ACTION_OK, -102);
					close(context);
				}
				break;
			}
			case MSG_SHOW_LOADING:
				// Dismissing first matters because showLoading does nothing while a dialog exists.
				// Without it, the new tip text would be ignored.
				dismissLoading();
				String msgTip = (String) msg.obj;
				showLoading(msgTip);
				break;
			case MSG_SHOW_TIP_DIALOG:
				dismissLoading();
				String error = (String) msg.obj;
				// The dialog is given code -1. Pressing OK sends an empty message -1, which
				// reaches default and closes with -102.
				showTipDialog("异常信息:" + error + "\nindex:" + ErrorUtil.getIndex(), -1);
				break;
			case MSG_DISMISS_LOADING:
				dismissLoading();
				break;
			case MSG_ERROR_LOG:
				dismissLoading();
				String errorMsg = (String) msg.obj;
				showTipDialog("异常信息:" + errorMsg + "\nindex:" + ErrorUtil.getIndex(), -1);
				break;
			// obj is the JSON string from onLoginData. getLong, getString and getInt throw if a
			// key is missing or of the wrong type, and the catch ends the case with nothing
			// further posted.
			case MSG_REAL_NAME_CHECK:
				dismissLoading();
				try {
					String data = (String) msg.obj;
					JSONObject obj = new JSONObject(data);
					long uid = obj.getLong("uid");
					long openId = obj.getLong("openId");
					String openSession = obj.getString("openSession");
					final int accountType = obj.getInt("accountType");
					if (handler != null) {
						// Queued rather than shown directly, so the loading dialog appears after
						// this case returns.
						handler.sendMessage(handler.obtainMessage(MSG_SHOW_LOADING, "正在检查实名认证..."));
					}
					// Checks real-name status for the "login" scene. Success finishes the login,
					// error shows a toast and closes with -102, and cancel only removes the
					// loading dialog, leaving the page open.
					new RealNameTask((Activity) getContext(), appInfo.getAppId(), "login", String.valueOf(uid), openSession, String.valueOf(openId)).setCallback(new RealNameCallback() {
						@Override
						public void onSuccess() {
							if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1316, new Class[0], Void.TYPE).isSupported) {
								return;
							}
							// openId fills the uid parameter that builds LoginAccount, and the
							// JSON uid fills outUid, which is stored under "uid".
							setLoginResult(openId, openSession, accountType, uid);
						}

						@Override
						public void onError() {
							if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1315, new Class[0], Void.TYPE).isSupported) {
								return;
							}
							if (handler != null) {
								handler.sendMessage(handler.obtainMessage(MSG_TOAST, "实名认证出现异常"));
							}
							setActionResult(ActionResult.ACTION_OK, -102);
							close(context);
						}

						@Override
						public void onCancel() {
							if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1317, new Class[0], Void.TYPE).isSupported) {
								return;
							}
							dismissLoading();
						}
					});
				} catch (JSONException e) {
				}
				break;
			case MSG_TOAST:
				String tipMsg = (String) msg.obj;
				Logger.error("MIO-showTipToast", " msg:" + tipMsg);
				Toast.makeText(getContext(), tipMsg, Toast.LENGTH_SHORT).show();
				break;
			case MSG_LOGIN_ERROR_CODE:
				// arg1 and obj come from onLoginFailed: the code and its message.
				int errorCode = msg.arg1;
				// For 8003, obj is parsed as JSON. optString returns an empty string for a missing
				// key, and a failed parse leaves the fields null. In both cases the isEmpty check
				// sends the page to close with -102.
				if (errorCode == 8003) {
					EventReporter.report(new EventBuilder().setEventId(2058).build());
					String uid = null;
					String openId = null;
					String openSession = null;
					try {
						JSONObject obj = new JSONObject((String) msg.obj);
						uid = obj.optString("uid");
						openId = obj.optString("openId");
						openSession = obj.optString("openSession");
					} catch (JSONException e) {
					}
					if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(openId)) {
						// Runs a "visitorRealName" check. Success retries tryAutoLogin from the
						// start, error closes with -102, and cancel does nothing.
						RealNameTask.start(context, null, "visitorRealName", 404, uid, openId, openSession, new RealNameCallback() {
							@Override
							public void onSuccess() {
								if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1318, new Class[0], Void.TYPE).isSupported) {
									return;
								}
								tryAutoLogin();
							}

							@Override
							public void onError() {
								if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1319, new Class[0], Void.TYPE).isSupported) {
									return;
								}
								setActionResult(ActionResult.ACTION_OK, -102);
								close(context);
							}

							@Override
							public void onCancel() {
							}
						});
						// Returns from dispatchMessage directly, so the reminder code below runs
						// only for codes other than 8003.
						return;
					}
					setActionResult(ActionResult.ACTION_OK, -102);
					close(context);
					return;
				}
				String tip;
				// The manager is initialised lazily, the first time a reminder is needed.
				if (!ZenvaRioManager.getInstance().isInitialized()) {
					ZenvaRioManager.getInstance().init(context);
				}
				// Every code other than 8003 and 8004 uses the interval under
				// "anti_addiction_milk" with the eye-rest tip. 8004 reads "anti_addiction_tree"
				// and uses its own tip.
				int tipInterval = PrefUtil.getInt(context, "anti_addiction_milk");
				if (errorCode == 8004) {
					tipInterval = PrefUtil.getInt(context, "anti_addiction_tree");
					tip = "好好休息,才能健康成长哦";
				} else {
					tip = "请您休息一下，注意保护眼睛哦";
				}
				EventReporter.report(new EventBuilder().setEventId(2057).build());
				// The page is not closed here. The raw server message from obj is passed through
				// unchanged, next to the chosen tip and interval.
				ZenvaRioManager.getInstance().showReminder(context.getPackageName(), tipInterval, tip, (String) msg.obj, ZenvaRioConfig.CONFIG_VALUE, 2, false, "normal", 0L);
				break;
			default:
				// Also reached by the -1 code from tip dialogs and by -102 from setLoginResult, so
				// both end as a -102 close.
				dismissLoading();
				setActionResult(ActionResult.ACTION_OK, -102);
				close(context);
				break;
			}
		}
	};
	/**
	 * Created from appInfo in the constructor and registered with AccountManager. Its getUserId
	 * selects the session that tryAutoLogin restores, and the login tasks receive it.
	 */
	public LoginListener loginListener;

	// 不显示有一个白色的背景
	@Override
	public RelativeLayout.LayoutParams createLayoutParams() {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1275, new Class[0], RelativeLayout.LayoutParams.class);
		if (proxy.isSupported) {
			return (RelativeLayout.LayoutParams) proxy.result;
		}
		// A background of 0x50 alpha black dims the screen at about 31% opacity. The params fill
		// the parent.
		this.rootView.setBackgroundColor(0x50000000);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		return params;
	}

	@Override
	public void hideContent() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1274, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		// Only the content view is hidden. The dimmed root stays.
		contentView.setVisibility(View.GONE);
	}

	@Override
	public View createContentView() {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1276, new Class[0], View.class);
		if (proxy.isSupported) {
			return (View) proxy.result;
		}
		// Empty and transparent, so the page shows only the dimmed root plus any dialogs or
		// toasts.
		LinearLayout contentView = new LinearLayout(getContext());
		contentView.setBackgroundColor(Color.TRANSPARENT);
		return contentView;
	}

	/**
	 * Without a data action, the page closes with -102 at once. Otherwise the login listener is
	 * registered, and auto login is tried; when it is not possible, the second auth step starts
	 * instead.
	 */
	public LoginActivity(Context context, Intent intent) {
		super(context, intent);
		if (getDataAction() == null) {
			setActionResult(ActionResult.ACTION_OK, -102);
			close(getContext());
			return;
		}

		// The listener must exist before tryAutoLogin, which reads loginListener.getUserId().
		loginListener = new LoginListener(appInfo);
		AccountManager.getInstance().registerListener(loginListener);

		if (!tryAutoLogin()) {
			startLoginTask();
		}
	}

	@Override
	public void onDestroy() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1279, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		// Clearing the queue and then nulling the handler makes later posts from executor threads
		// or tasks no-ops, because each sender checks for null.
		dismissLoading();
		if (serviceConnection != null) {
			context.unbindService(serviceConnection);
		}
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false consumes no key.
		return false;
	}

	/**
	 * Opens the first auth step page and turns its asynchronous answer into a return value. The
	 * one-element array is both the monitor and the done flag, so the while loop notices a
	 * callback that fired before wait was reached.
	 */
	public final int requestAuthFirst(Activity activity) {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 1282, new Class[]{Activity.class}, Integer.TYPE);
		if (proxy.isSupported) {
			return (Integer) proxy.result;
		}
		final boolean[] lock = new boolean[1];
		final ActionTransfor.Action actionData = new ActionTransfor.Action();
		ActivityRouter.openPage(activity, AuthTask.FIRST_STEP, actionData, new ActionTransfor.ActionListener() {
			@Override
			public void onAction(ActionTransfor.Action data) {
				if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 1322, new Class[]{ActionTransfor.Action.class}, Void.TYPE).isSupported) {
					return;
				}
				// The result is copied before the flag is set. Both happen before the waiter can
				// leave its synchronized block, so the waiter reads errorCode only after the copy
				// is complete and visible.
				actionData.copyFrom(data);
				synchronized (lock) {
					lock[0] = true;
					lock.notifyAll();
				}
			}
		}, true);
		// 阻塞等待回调返回结果
		synchronized (lock) {
			// Blocks until onResult copies the result and sets the flag, unless it already has, so
			// the callers in this class run it on the executor rather than the main thread. An
			// interrupt is ignored and whatever resultCode holds is returned.
			try {
				while (!lock[0]) {
					lock.wait();
				}
			} catch (Exception e) {
			}
		}
		return actionData.errorCode;
	}

	/**
	 * Same blocking pattern as requestAuthFirst, for the second step page. Its result becomes
	 * MSG_LOGIN_START.
	 */
	public final int requestAuthSecond(Activity activity) {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 1283, new Class[]{Activity.class}, Integer.TYPE);
		if (proxy.isSupported) {
			return (Integer) proxy.result;
		}
		final boolean[] lock = new boolean[1];
		final ActionTransfor.Action actionData = new ActionTransfor.Action();
		ActivityRouter.openPage(activity, AuthTask.SECOND_STEP, actionData, new ActionTransfor.ActionListener() {
			@Override
			public void onAction(ActionTransfor.Action data) {
				if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 1323, new Class[]{ActionTransfor.Action.class}, Void.TYPE).isSupported) {
					return;
				}
				actionData.copyFrom(data);
				synchronized (lock) {
					lock[0] = true;
					lock.notifyAll();
				}
			}
		}, true);
		// 阻塞等待回调返回结果
		synchronized (lock) {
			try {
				// An interrupt leaves the loop early, and errorCode is returned as it stands in
				// actionData at that point.
				while (!lock[0]) {
					lock.wait();
				}
			} catch (Exception e) {
			}
		}
		return actionData.errorCode;
	}

	/**
	 * Turns a server code into user text. For example, (7002, m) gives "7002:" plus the fixed
	 * frequency tip, (7500, m) gives m unchanged, and (500, m) gives the generic text with m and
	 * "\n异常代码:500" appended.
	 */
	public final String formatErrorMessage(int errorCode, String message) {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(errorCode), message}, this, changeQuickRedirect, false, 1290, new Class[]{Integer.TYPE, String.class}, String.class);
		if (proxy.isSupported) {
			return (String) proxy.result;
		}
		// The bound is strict, so 7003 still gets its fixed text and only 7004 through 7999 pass
		// the message through unchanged.
		if (errorCode > 7003 && errorCode <= 7999) {
			return message;
		} else {
			switch (errorCode) {
			case 4002:
				message = errorCode + ":该账号长时间未登录，请尝试重新登录";
				break;
			case 4004:
				message = errorCode + ":当前账号登录状态已失效，请尝试重新登录";
				break;
			case 4005:
				message = errorCode + ":该账号已在其他设备登录，请重新登录账号";
				break;
			case 4006:
				message = errorCode + ":当前账号最近修改过密码，请重新登录";
				break;
			case 7001:
				message = errorCode + ":当前游戏版本异常，请从小米游戏中心下载最新版本";
				break;
			case 7002:
				message = errorCode + ":登录过于频繁，请休息5分钟后重新登录";
				break;
			case 7003:
				message = errorCode + ":该账户存在风险，请联系小米游戏客服解决";
				break;
			default:
				message = "登录失败，请重新登录 " + message + "\n异常代码:" + errorCode;
				break;
			}
		}
		return message;
	}

	/**
	 * Not cancelable, so the OK button is the only way out. Pressing it posts code as the what of
	 * an empty message.
	 */
	public final void showTipDialog(String msg, final int code) {
		if (PatchProxy.proxy(new Object[]{msg, new Integer(code)}, this, changeQuickRedirect, false, 1285, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		Logger.error("MIO-showTipDialog", " msg:" + msg + " code:" + code);
		AlertDialog.Builder builder = DialogFactory.createBuilder(getContext());
		builder.setTitle("登录提示");
		builder.setMessage(msg);
		builder.setCancelable(false);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 1324, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
					return;
				}
				sendEmptyMessage(code);
			}
		});
		builder.show();
	}

	public final void sendEmptyMessage(int code) {
		if (PatchProxy.proxy(new Object[]{new Integer(code)}, this, changeQuickRedirect, false, 1284, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		if (handler != null) {
			// Dropped once onDestroy has cleared the handler.
			handler.sendEmptyMessage(code);
		}
	}

	public void showLoading(String msg) {
		if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 1280, new Class[]{String.class}, Void.TYPE).isSupported) {
			return;
		}
		// While a dialog exists, later calls, and their text, are ignored.
		if (progressDialog == null) {
			progressDialog = ProgressFactory.create(getContext(), null, msg);
			progressDialog.setCancelable(false);
		}
	}

	public void showToast(String msg) {
		if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 1294, new Class[]{String.class}, Void.TYPE).isSupported) {
			return;
		}
		// Uses the SDK's application context, so the toast does not depend on this page's context.
		Toast.makeText(com.xiaomi.gamecenter.sdk.SdkContext.getInstance().getAppContext(), msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onLoginFailed(int code, String msg) {
		if (PatchProxy.proxy(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, 1291, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
			return;
		}
		dismissLoading();
		EventReporter.report(new EventBuilder().setEventId(4100).build());
		Handler h = handler;
		if (h != null) {
			// The message travels in obj, so MSG_LOGIN_ERROR_CODE can parse it as JSON for code
			// 8003.
			h.sendMessage(h.obtainMessage(MSG_LOGIN_ERROR_CODE, code, -1, msg));
		}
	}

	@Override
	public void onLoginData(String data) {
		if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 1293, new Class[]{String.class}, Void.TYPE).isSupported) {
			return;
		}
		dismissLoading();
		EventReporter.report(new EventBuilder().setEventId(2080).build());
		Handler h = handler;
		if (h != null) {
			// Sends data on to the real-name check, which expects uid, openId, openSession and
			// accountType keys.
			h.sendMessage(h.obtainMessage(MSG_REAL_NAME_CHECK, data));
		}
	}

	@Override
	public void onAutoLoginFailed(String msg) {
		if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 1292, new Class[]{String.class}, Void.TYPE).isSupported) {
			return;
		}
		dismissLoading();
		EventReporter.report(new EventBuilder().setEventId(4100).build());
		Handler h = handler;
		if (h != null) {
			h.sendMessage(h.obtainMessage(MSG_TOAST, "自动登录失败，请手动登录。异常信息:" + msg));
		}
		// Called directly rather than through the handler. startLoginTask only submits to the
		// executor, so this is fine from any thread.
		startLoginTask();
	}

	@Override
	public void onLoginFailedCode(String msg, int code) {
		if (PatchProxy.proxy(new Object[]{msg, new Integer(code)}, this, changeQuickRedirect, false, 1289, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		dismissLoading();
		EventReporter.report(new EventBuilder().setEventId(4100).build());
		Handler h = handler;
		if (h != null) {
			// Shows the code-specific text as a toast, then restarts the second auth step.
			h.sendMessage(h.obtainMessage(MSG_TOAST, formatErrorMessage(code, msg)));
		}
		startLoginTask();
	}

	@Override
	public void onLoginError(String msg) {
		if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 1288, new Class[]{String.class}, Void.TYPE).isSupported) {
			return;
		}
		dismissLoading();
		EventReporter.report(new EventBuilder().setEventId(4100).build());
		Handler h = handler;
		if (h != null) {
			// Shown as a tip dialog with code -1, so OK closes the page with -102.
			h.sendMessage(h.obtainMessage(MSG_ERROR_LOG, msg));
		}
	}

	@Override
	public void onLoginErrorCode(String msg, int code) {
		if (PatchProxy.proxy(new Object[]{msg, new Integer(code)}, this, changeQuickRedirect, false, 1287, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		dismissLoading();
		EventReporter.report(new EventBuilder().setEventId(4100).build());
		Handler h = handler;
		if (h != null) {
			// The handler case reads only obj. The code in arg1 is not used, and the dialog always
			// gets -1.
			h.sendMessage(h.obtainMessage(MSG_SHOW_TIP_DIALOG, code, 0, formatErrorMessage(code, msg)));
		}
	}

	/**
	 * Returns false when the saved account's channel is not in SdkUtils.supportedTypes or no
	 * session is stored for the user. Account types other than MI, QQ and WX skip the channel
	 * check. True means first-step auth was queued, and its code will arrive as MSG_AUTH_FIRST_RESULT.
	 */
	public final boolean tryAutoLogin() {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1278, new Class[0], Boolean.TYPE);
		if (proxy.isSupported) {
			return (Boolean) proxy.result;
		}
		// A saved type other than MI, QQ or WX skips the channel check.
		AccountType savedType = AccountManager.getInstance().getAccountType(appInfo.getAppId());
		if (AccountType.AccountType_MI == savedType) {
			if (!SdkUtils.supportedTypes.contains("MI")) {
				return false;
			}
		} else if (AccountType.AccountType_QQ == savedType) {
			if (!SdkUtils.supportedTypes.contains("QQ")) {
				return false;
			}
		} else if (AccountType.AccountType_WX == savedType) {
			if (!SdkUtils.supportedTypes.contains("WX")) {
				return false;
			}
		}
		// With no session stored for the listener's user, the caller falls back to the second
		// step.
		if (LoginSession.restoreForUser(loginListener.getUserId()) == null) {
			return false;
		}
		EventReporter.report(new EventBuilder().setEventId(2066).build());
		// requestAuthFirst blocks until its page answers, so it runs on the executor, never on the
		// main thread.
		SdkUtils.getExecutor().submit(new Runnable() {
			@Override
			public void run() {
				if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1321, new Class[0], Void.TYPE).isSupported) {
					return;
				}
				EventReporter.report(new EventBuilder().setEventId(2043).build());
				int method = requestAuthFirst((Activity) getContext());
				Handler h = handler;
				if (h != null) {
					h.sendMessage(h.obtainMessage(MSG_AUTH_FIRST_RESULT, method, -1));
				}
			}
		});
		return true;
	}

	public final void dismissLoading() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1281, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		// A dialog that exists but is not showing keeps its reference. Any exception from dismiss
		// is ignored.
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception e) {
		}
	}

	public final void startLoginTask() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1277, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		// Same as the auto-login thread but for the second auth step. The blocking call stays off
		// the main thread, and its result is posted as MSG_LOGIN_START.
		SdkUtils.getExecutor().submit(new Runnable() {
			@Override
			public void run() {
				if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1320, new Class[0], Void.TYPE).isSupported) {
					return;
				}
				Logger.error(TAG, "startLogin");
				EventReporter.report(new EventBuilder().setEventId(2043).build());
				int method = requestAuthSecond((Activity) getContext());
				Handler h = handler;
				if (h != null) {
					h.sendMessage(h.obtainMessage(MSG_LOGIN_START, method, -1));
				}
			}
		});
	}

	/**
	 * Inner class, so it uses the outer handler, loginListener and close. owner is the callback
	 * later handed to WebLoginTask.
	 */
	public class LoginWebListener implements WebLoginListener {
		public LoginCallback owner;
		public AccountType accountType;
		public int loginType;

		public LoginWebListener(LoginCallback caller, AccountType accountType, int loginType) {
			this.owner = caller;
			this.accountType = accountType;
			this.loginType = loginType;
		}

		@Override
		public void onWebFinish() {
			if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1327, new Class[0], Void.TYPE).isSupported) {
				return;
			}
			if (handler != null) {
				// Only removes the loading dialog. Success, error and cancel are reported through
				// the other methods.
				handler.sendMessage(handler.obtainMessage(MSG_DISMISS_LOADING));
			}
		}

		@Override
		public void onWebError(String msg) {
			if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 1325, new Class[]{String.class}, Void.TYPE).isSupported) {
				return;
			}
			Logger.error(TAG, "WebLoginListenerImpl onError:" + msg);
			if (handler != null) {
				handler.sendMessage(handler.obtainMessage(MSG_TOAST, "第三方登录出现异常"));
			}

			if (AccountType.AccountType_QQ == accountType) {
				EventReporter.report(new EventBuilder().setEventId(4022).build());
			} else if (AccountType.AccountType_MI == accountType) {
				EventReporter.report(new EventBuilder().setEventId(4020).build());
			}
			// Any web auth error ends the page with -102 after a toast.
			setActionResult(ActionResult.ACTION_OK, -102);
			close(context);
		}

		@Override
		public void onWebCancel(String msg) {
			if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 1326, new Class[]{String.class}, Void.TYPE).isSupported) {
				return;
			}
			Logger.error(TAG, "WebLoginListenerImpl onCancel:" + msg);

			if (AccountType.AccountType_QQ == accountType) {
				EventReporter.report(new EventBuilder().setEventId(14).build());
			} else if (AccountType.AccountType_MI == accountType) {
				EventReporter.report(new EventBuilder().setEventId(15).build());
			}
			// 取消第三方登录后重新发起登录

			startLoginTask();
		}

		@Override
		public void onWebSuccess(String sid, String security, String uid, String serviceToken) {
			if (PatchProxy.proxy(new Object[]{sid, security, uid, serviceToken}, this, changeQuickRedirect, false, 1328, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
				return;
			}
			Logger.error(TAG, "WebLoginListenerImpl onSuccess");
			if (handler != null) {
				handler.sendMessage(handler.obtainMessage(MSG_SHOW_LOADING, "正在登录..."));
			}
			// loginType and accountType come from the constructor, for example 201 and QQ for the
			// QQ branch.
			AccountModels.AccountInfo webAccount = new AccountModels.AccountInfo(loginType, uid, null, serviceToken, sid, security, false, accountType);

			if (AccountType.AccountType_QQ == accountType) {
				EventReporter.report(new EventBuilder().setEventId(2073).build());
			} else if (AccountType.AccountType_MI == accountType) {
				EventReporter.report(new EventBuilder().setEventId(2070).build());
			}
			// Passes owner, the activity, as the callback, so the login outcome returns through
			// the LoginCallback methods.
			new WebLoginTask(getContext(), owner, webAccount, loginListener);
		}
	}

	/**
	 * A non-empty session stores the account, type and outUid in the data action bundle and closes
	 * with 0. A null or empty session posts -102, which reaches default and closes with -102.
	 */
	public final void setLoginResult(long uid, String session, int userType, long outUid) {
		if (PatchProxy.proxy(new Object[]{new Long(uid), session, new Integer(userType), new Long(outUid)}, this, changeQuickRedirect, false, 1286, new Class[]{Long.TYPE, String.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		if (!TextUtils.isEmpty(session)) {
			LoginAccount account = new LoginAccount(uid, session, null);
			// The class loader is set so that the LoginAccount parcelable can be resolved when the
			// bundle is read back.
			getDataAction().bundle.setClassLoader(LoginAccount.class.getClassLoader());
			getDataAction().bundle.putParcelable("account", account);
			getDataAction().bundle.putInt("accountType", userType);
			getDataAction().bundle.putLong("uid", outUid);
			setActionResult(ActionResult.ACTION_OK, 0);
			close(getContext());
		} else {
			sendEmptyMessage(-102);
		}
	}
}
