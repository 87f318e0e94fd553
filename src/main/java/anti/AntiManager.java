/*
 * Keeps the current account's anti-addiction state and, while the user is a minor, checks it again
 * in the background. A single eagerly created instance owns a HandlerThread whose Handler feeds
 * check messages to handleMessage. setContext must run before initAntiState. Its query through the
 * game-center SDK service stores user and game info here and in AntiSession, and turns the loop on
 * for a non-adult. Each check queries again; once the user has become adult it flags the change,
 * refreshes AntiSession and stops rescheduling.
 */
package anti;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.IGameCenterSDK;
import com.xiaomi.gamecenter.sdk.SDKConnection;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import org.json.JSONException;
import org.json.JSONObject;

import anti2.HeartBeatReporter;
import app.notice.AppInfo;
import app.notice.ButtonInfo;
import common.Logger;

/**
 * 防沉迷管理
 */
public class AntiManager implements Handler.Callback {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final AntiManager INSTANCE = new AntiManager();

    public static AntiManager getInstance() {
        return INSTANCE;
    }

    //服务端查询用户防沉迷状态的间隔
    // 5 min
    public static final int LOOP_INTERVAL = 5 * 60_000;
    public static final int MSG_CHECK = 1;

    // 当前防沉迷状态
    public boolean antiOn;
    /**
     * Scheduled checks run on this thread's looper, while initAntiState queries on the caller's
     * thread.
     */
    public HandlerThread thread;
    public Handler handler;
    /**
     * Application context from setContext; while it is null, the package-name reads in
     * queryAntiState throw a NullPointerException that is caught, so the query returns false.
     */
    public Context context;
    /**
     * Last user and game info from a complete query; a failed or incomplete query leaves them as
     * they were.
     */
    public AppInfo userInfo;
    public ButtonInfo gameInfo;

    public AntiManager() {
        antiOn = false;
        // 循环线程，后台检查服务端的防沉迷状态
        thread = new HandlerThread(getClass().getSimpleName());
        thread.start();
        handler = new Handler(thread.getLooper(), this);
    }

    private void scheduleLoop(int delay) {
        if (PatchProxy.proxy(new Object[]{delay}, this, changeQuickRedirect, false, 374, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Logger.info("MiAntiSDK", "loop anti message delayed" + ' ' + delay);
        // The delay is the whole schedule: 0 for an immediate check, LOOP_INTERVAL (5 × 60000 =
        // 300000 ms) for a regular one.
        handler.sendEmptyMessageDelayed(MSG_CHECK, delay);
    }


    /**
     * 需要在 {@link #initAntiState()} 之前调用此方法
     *
     * @param context 上下文，保存其 ApplicationContext
     */
    public void setContext(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 368, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // Holds only the application context, so a passed Activity is not kept by the singleton; a
        // null argument throws here.
        this.context = context.getApplicationContext();
    }


    /*
     * 初始化防沉迷相关状态，如果已开启防沉迷，则启动周期检测
     */
    public void initAntiState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 370, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        boolean flag = queryAntiState();
        Logger.info("MiAntiSDK", "init anti state : " + flag);
        // On false, antiOn stays false and nothing is scheduled, so later checks are ignored.
        if (flag) {
            antiOn = true;
            scheduleDefaultLoop();
        }
    }

    /*
     * 立即开始后台循环检查服务端防沉迷状态
     */
    public void startLoop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 371, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A zero delay queues a check at once, but handleMessage acts on it only while antiOn is
        // true.
        scheduleLoop(0);
    }

    /*
     * 停止循环检测
     */
    public void stopLoop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 372, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Logger.info("MiAntiSDK", "stop loop anti message");
        handler.removeMessages(MSG_CHECK);
    }

    /*
     * 在检测间隔后再次检测防沉迷状态
     */
    private void scheduleDefaultLoop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 373, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        scheduleLoop(LOOP_INTERVAL);
    }

    /*
     * 通过 SDK 服务获取当前账户防沉迷状态
     */
    private boolean queryAntiState() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 375, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        try {
            // A null result ends the query with false before any state is touched.
            IGameCenterSDK sdk = SDKConnection.l(true);
            if (sdk == null) {
                return false;
            }
            String antiInfo = sdk.userAntiInfo();
            if (!TextUtils.isEmpty(antiInfo)) {
                JSONObject antiJson = new JSONObject(antiInfo);
                JSONObject userJson = antiJson.optJSONObject("userInfo");
                JSONObject deviceJson = antiJson.optJSONObject("deviceInfo");
                JSONObject gameJson = antiJson.optJSONObject("gameInfo");
                // All three objects must be present even though deviceInfo is never read;
                // otherwise the method returns false and keeps the old fields.
                if (!(userJson == null || deviceJson == null || gameJson == null)) {
                    this.userInfo = new AppInfo(userJson.optString("fuid"), userJson.optString("openId"), userJson.optString("openSession"));
                    this.userInfo.setToken(userJson.optString("pi"));
                    // isAdult is stored and read back below, so an adult yields
                    // false (off) and a minor yields true.
                    this.userInfo.setAdult(userJson.optBoolean("isAdult"));
                    this.userInfo.setVisitor(userJson.optBoolean("isVisitor"));
                    // If context is null this throws after userInfo has already been replaced,
                    // leaving userInfo new and gameInfo old.
                    this.gameInfo = new ButtonInfo(gameJson.optString("appId"), this.context.getPackageName(), gameJson.optBoolean("isForceRealName"), gameJson.optBoolean("isSingleSDK"));
                    AntiSession.setGameInfo(this.gameInfo);
                    AntiSession.setUserInfo(this.userInfo);
                    AntiSession.update(this.gameInfo.getPackageName());
                    // A userInfo without isAdult gives false through optBoolean, so the method
                    // returns true, as for a minor.
                    return !this.userInfo.isAdult();
                }
            }
            return false;
        } catch (RemoteException | JSONException | NullPointerException e) {
            Logger.error("MiAntiSDK", "check user anti state failed : " + Logger.getStackTraceString(e));
            return false;
        }
    }

    /**
     * 后台循环检测服务端防沉迷状态
     *
     * @param msg Loop 消息
     */
    @Override
    public boolean handleMessage(Message msg) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 369, new Class[]{Message.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (msg.what != MSG_CHECK) {
            Logger.error("MiAntiSDK", "unknown anti looper msg : " + msg);
        } else if (antiOn) {
            // In this class antiOn becomes true only after a query that stored userInfo, so
            // userInfo is set for the isAdult check below.
            boolean b = queryAntiState();
            // A different answer ends the loop; antiOn itself is left unchanged. A failed or
            // incomplete query leaves the stored user (a minor) as it was, and the loop goes on.
            if (b != antiOn && this.userInfo.isAdult()) {
                // 状态变化
                Logger.error("MiAntiSDK", "service anti state changed, sdk continue");
                // Returning true after these steps skips scheduleDefaultLoop, so no further check
                // is queued.
                ZenvaRioConfig.antiStateChanged = true;
                HeartBeatReporter.reportSwitch = true;
                AntiSession.reset(context.getPackageName());
                AntiSession.update(context.getPackageName());
                return true;
            }
            // 正常，继续循环检测
            scheduleDefaultLoop();
        }
        // Returning false lets the Handler run its own handleMessage, which for a plain Handler
        // does nothing.
        return false;
    }
}
