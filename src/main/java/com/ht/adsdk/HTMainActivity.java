/*
 * Gates ad startup behind privacy consent, runtime permissions and an optional asset unzip, then
 * shows the splash. onCreate either shows the privacy dialog or calls initSdkAndStart. initAdSdk
 * initialises the mediation SDK, retries every 10 seconds on failure, and after success fetches
 * remote config before onInitResult picks one path: request permissions, post message 21 to unzip,
 * or call loadSplash. Every UI step goes through the main-looper handler built in initViews, so
 * initViews must run before any message is sent. The unzip worker thread reports back through
 * UnzipCallback as messages 11 and 13, and the reviewing flag and AdConfigLoader.unzipDataType
 * steer each branch.
 */
package com.ht.adsdk;

import ad.support.AdSdkPrefs;
import ad.support.AssetFiles;
import ad.support.DeviceInfo;
import ad.support.LogUtil;
import ad.support.PrivacyDialogs;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.ads.AdController;

import base.BaseActivity;

import com.ht.adsdk.core.R;
import com.ht.adsdk.core.config.AdConfigLoader;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;

import java.util.Objects;

/**
 * Implements PrivacyCallback so that the privacy dialog shown in onCreate can call onAgreed.
 */
public class HTMainActivity extends BaseActivity implements PrivacyDialogs.PrivacyCallback {
    public static final String logTag = "HT_AD_" + HTMainActivity.class.getSimpleName();
    /**
     * Requested together right after the user first agrees to the privacy policy, unless reviewing
     * mode is on.
     */
    public static final String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
    /**
     * Created in initViews on the main looper; it stays null until then, so any send before
     * initViews throws a NullPointerException.
     */
    public Handler handler;
    /**
     * Refreshed from prefs on each init result; when true, permission requests and the one-time
     * storage rationale are skipped.
     */
    public boolean reviewing;
    public ViewGroup permissionIntro;
    public ViewGroup progressContainer;

    /**
     * privacyJustAgreed is true only when coming from onAgreed. On later launches it is
     * false, so only storage is requested, and only while an unzip is still pending.
     */
    public final void initAdSdk(boolean privacyJustAgreed) {
        // The listener gets either onSuccess or onFailed, and both paths capture the same
        // privacyJustAgreed flag.
        AdController.getInstance().initMiMoSdk(this.getApplicationContext(), new IMediationConfigInitListener() {

            private void retryInitAds(boolean privacyJustAgreed) {
                runInitAds(HTMainActivity.this, privacyJustAgreed);
            }

            private void onInitResult(boolean privacyJustAgreed) {
                reviewing = AdSdkPrefs.isReviewing(getApplicationContext());
				if (privacyJustAgreed) {
					if (!reviewing) {
						// When a request dialog is shown, the flow continues in
						// onRequestPermissionsResult instead of here.
						if (requestMissing(HTMainActivity.this, HTMainActivity.this, getPermissions()))  {
							return;
						}

                        // A nonzero unzipDataType means an unzip must finish first; loadSplash
                        // then runs from message 11.
                        if (AdConfigLoader.unzipDataType != 0) {
                            getHandler(HTMainActivity.this).sendEmptyMessage(21);
                            return;
                        }
					}
					else if (AdConfigLoader.unzipDataType != 0) {
                            // Reviewing mode starts the unzip without asking for storage, whether
                            // or not it is granted.
                            getHandler(HTMainActivity.this).sendEmptyMessage(21);
                            return;
					}
				}
				else {
                    // Only an unzip that has not yet completed blocks the splash on later
                    // launches.
                    if (AdConfigLoader.unzipDataType != 0 && !AdSdkPrefs.isUnzipped(getApplicationContext())) {
                        if (!reviewing) {
                            // If the storage dialog is shown, onRequestPermissionsResult posts 21
                            // later; otherwise storage is already granted and the unzip starts
                            // now.
                            if (!requestMissing(HTMainActivity.this, HTMainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}))  {
                                getHandler(HTMainActivity.this).sendEmptyMessage(21);
                            }
                        }
                        else {
                            getHandler(HTMainActivity.this).sendEmptyMessage(21);
                        }

                        // Returns so that the splash waits for message 11 from the finished unzip.
                        return;
					}
				}

				// Reached only when no permission prompt is pending and no unzip is needed.
				HTMainActivity.this.loadSplash();
            }

            @Override
            public void onFailed(int code) {
                LogUtil.logDebug(HTMainActivity.logTag, "xiao ad init fail.code=" + code);
                (new Handler(Looper.getMainLooper())).postDelayed(() -> {
                    retryInitAds(privacyJustAgreed);
                }, 10000L);
            }

            @Override
            public void onSuccess() {
                LogUtil.logDebug(HTMainActivity.logTag, "xiao ad init success.");
                // The permission and unzip decision is deferred until the remote config fetch
                // calls back.
                AdConfigLoader.fetchRemoteConfig(getApplicationContext(), () -> {
                    onInitResult(privacyJustAgreed);
                });
            }
        });
	}
	
	public final boolean requestPermissionsIfNeeded(Activity activity, String[] permissionList) {
        // Below API 23 permissions are granted at install, so this returns false and the caller
        // carries on. Message 20 shows the intro overlay, and code 100 is the one
        // onRequestPermissionsResult acts on.
        if (Build.VERSION.SDK_INT >= 23 && !hasAllPermissions(activity, permissionList)) {
            this.handler.sendEmptyMessage(20);
			activity.requestPermissions(permissionList, 100);
      		return true;
		}
		return false;
    }
	
	public final boolean isPermissionGranted(Context context, String permission) {
		if (Build.VERSION.SDK_INT >= 23) {
			if (context != null) {
				// A null context counts as not granted.
				return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
			}
			return false;
		}
        return true;
    }
	
	public final boolean hasAllPermissions(Activity activity, String[] permissionList) {
	    // An empty list counts as all granted.
	    for (String permission : permissionList) {
            if (!isPermissionGranted(activity, permission))
            	return false;
        }
		return true;
	}
	
    // 11: unzip done, 13: unzip failed, 20: permission request shown, 21: start unzip, 22: storage hint
    public final boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 11:
                progressContainer.setVisibility(View.GONE);
                // Marks the unzip as done so that later launches can skip it.
                AdSdkPrefs.putBoolean(getApplicationContext(), "KEY_UNZIP_DATA", true);
				// Refreshes the config with an empty callback; loadSplash does not wait for it.
				AdConfigLoader.fetchRemoteConfig(getApplicationContext(), () -> noop());
				loadSplash();
                break;
			case 13:
                // Only a toast is shown; the progress bar stays up and no retry is started.
                Toast.makeText(this, "初始化失败，请重新打开游戏", Toast.LENGTH_SHORT).show();
                break;
			case 20:
				this.permissionIntro.setVisibility(View.VISIBLE);
				break;
			case 21:
				startLoading();
				break;
			case 22:
				showStorageRationale(this);
				break;
        }
        return true;
    }

	/**
	 * The dialog cannot be cancelled, so the user must pick one button: deny finishes the
	 * activity, agree requests the permissions again.
	 */
	public void showPermissionRationale(Activity activity, String[] permissionList) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		TextView tipView = new TextView(activity);
        tipView.setText("很抱歉，您需要同意权限申请才能进入应用哦～");
        tipView.setTextColor(activity.getResources().getColor(R.color.com_ht_adsdk_black));
        tipView.setPadding(40, 10, 40, 30);
        tipView.setGravity(Gravity.CENTER_HORIZONTAL);
        tipView.setTextSize(16);
		TextView titleView = new TextView(activity);
        titleView.setText("温馨提示");
        titleView.setPadding(10, 30, 10, 10);
        titleView.setGravity(Gravity.CENTER_HORIZONTAL);
        titleView.setTextSize(22.0F);
        titleView.setTextColor(activity.getResources().getColor(R.color.com_ht_adsdk_black));
        builder.setCustomTitle(titleView).setView(tipView);
        builder.setNegativeButton("拒绝", (dialog, which) -> {
             finishOnDeny(activity, dialog, which);
             });
        builder.setPositiveButton("同意", (dialog, which) -> {
             requestPermissionsOnAgree(activity, permissionList, dialog, which);
             });
		AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
        // The button exists only after show().
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(activity.getResources().getColor(R.color.com_ht_adsdk_blue));
    }

    public static void finishOnDeny(Activity activity, DialogInterface dialog, int which) {
		activity.finish();
	}
	
    private void requestPermissionsOnAgree(Activity activity, String[] permissionList, DialogInterface dialog, int which) {
		requestPermissionsIfNeeded(activity, permissionList);
	}
	
	public void showStorageRationale(Activity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		TextView tipView = new TextView(activity);
        tipView.setText("需要申请读写外置存储器权限用于保存游戏进度");
        tipView.setTextColor(activity.getResources().getColor(R.color.com_ht_adsdk_black));
        tipView.setPadding(40, 10, 40, 30);
        tipView.setGravity(Gravity.CENTER_HORIZONTAL);
        tipView.setTextSize(16);
		TextView titleView = new TextView(activity);
        titleView.setText("温馨提示");
        titleView.setPadding(10, 30, 10, 10);
        titleView.setGravity(Gravity.CENTER_HORIZONTAL);
        titleView.setTextSize(22.0F);
        titleView.setTextColor(activity.getResources().getColor(R.color.com_ht_adsdk_black));
        builder.setCustomTitle(titleView).setView(tipView);
        builder.setPositiveButton("好的", (dialog, which) -> {
             this.requestStoragePermission(activity, dialog, which);
        });
		AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(activity.getResources().getColor(R.color.com_ht_adsdk_blue));
    }
	
	private void requestStoragePermission(Activity activity, DialogInterface dialog, int which) {
		requestPermissionsIfNeeded(activity, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE});
	}
	
	private void unzipData() {
        // Runs on the worker thread from startLoading; UnzipCallback posts to the handler, so UI
        // changes happen on the main thread.
        AssetFiles.unzipData(this, AdConfigLoader.unzipDataType, new UnzipCallback(this));
	}

    public final void startLoading() {
		// Set on the main thread before the worker starts, because views must not be touched from
		// the worker.
		progressContainer.setVisibility(View.VISIBLE);
        (new Thread(() -> {
            unzipData();
        })).start();
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    	// Counts every permission result, whatever its request code. permitTimes holds the count
    	// before this increment, so permitTimes + 1 <= 1 holds only for the first result: stored 0
    	// gives 1, and the rationale may show; stored 1 gives 2, and the unzip goes ahead.
    	long permitTimes = AdSdkPrefs.getLong(getApplicationContext(), "KEY_REQ_PERMIT_TIMES", 0L);
    	AdSdkPrefs.putLong(getApplicationContext(), "KEY_REQ_PERMIT_TIMES", permitTimes + 1L);
		if (requestCode == 100) {
            for (int i = 0; i < permissions.length; ++i) {
                // grantResults is parallel to permissions. The IMEI is read
                // only after the phone permission is granted.
                if (Objects.equals(permissions[i], "android.permission.READ_PHONE_STATE") && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    AdConfigLoader.extraInfo = DeviceInfo.getImei(getApplicationContext());
                }
            }
	
            // With no unzip needed, the splash shows whatever was granted.
            if (AdConfigLoader.unzipDataType == 0) {
                loadSplash();
                return;
            }

            // Only types 1 and 4 treat a storage denial as blocking, and only once, outside
            // reviewing mode.
            if (AdConfigLoader.unzipDataType == 1 || AdConfigLoader.unzipDataType == 4) {
                for (int i = 0; i < permissions.length; ++i) {
                    if (Objects.equals(permissions[i], "android.permission.WRITE_EXTERNAL_STORAGE") && grantResults[i] != PackageManager.PERMISSION_GRANTED
                            && !reviewing && permitTimes + 1L <= 1L) {
                        showPermissionRationale(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE});
                        return;
                    }
                }
            }

            // In every other case the unzip starts, even when storage was denied.
            this.handler.sendEmptyMessage(21);
        }
    }

    @Override
    public void onAgreed() {
        // Consent is saved before init, so later launches skip the dialog and pass false.
        AdSdkPrefs.putBoolean(getApplicationContext(), "KEY_PRIVACY", true);
        initSdkAndStart(true);
    }

    public final void initSdkAndStart(boolean privacyJustAgreed) {
        // initAds runs before the mediation SDK is initialised through initAdSdk.
        AdController.getInstance().initAds(getApplicationContext());
        initAdSdk(privacyJustAgreed);
    }

    @Override
    public void initViews() {
        super.initViews();
        this.handler = new Handler(Looper.getMainLooper(), (msg) -> {
             return handleMessage(msg);
        });
        permissionIntro = findViewById(R.id.com_ht_adsdk_main_permission_intro);
        progressContainer = findViewById(R.id.com_ht_adsdk_main_progressbar_container);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishes when the activity is not the root of its task, so a second launch into an
        // existing task does not restart the flow.
        if (!isTaskRoot()) {
            finish();
            return;
        }
		else {
			setContentView(R.layout.com_ht_adsdk_activity_main);
            initViews();
		}

        // Without saved consent, the whole flow waits for onAgreed.
        if (!AdSdkPrefs.isPrivacyAccepted(getApplicationContext())) {
            PrivacyDialogs.showPrivacyDialog(this, this);
        }
        else {
            initSdkAndStart(false);
        }
    }

    public static String getLogTag() {
        return logTag;
    }

    /**
     * These static accessors let the anonymous listener and UnzipCallback reach the activity's
     * members.
     */
    public static void runInitAds(HTMainActivity activity, boolean privacyJustAgreed) {
        activity.initAdSdk(privacyJustAgreed);
    }

    public static boolean isReviewing(HTMainActivity activity) {
        return activity.reviewing;
    }

    public static boolean setReviewing(HTMainActivity activity, boolean reviewing) {
        return activity.reviewing = reviewing;
    }

    public static String[] getPermissions() {
        return permissions;
    }

    public static boolean requestMissing(HTMainActivity activity, Activity target, String[] permissionList) {
        return activity.requestPermissionsIfNeeded(target, permissionList);
    }

    public static Handler getHandler(HTMainActivity activity) {
        return activity.handler;
    }

    public static boolean checkAllPermissions(HTMainActivity activity, Activity target, String[] permissionList) {
        return activity.hasAllPermissions(target, permissionList);
    }

    /**
     * Serves as the empty completion callback for the config refresh in handleMessage.
     */
    public static void noop() {
    }
}
