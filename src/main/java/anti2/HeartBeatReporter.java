/*
 * Drives a periodic heartbeat for one package at a time. startReport queues an online message,
 * handleMessage on the work thread turns online, tick and offline messages into tasks on a cached
 * thread pool, and each task posts a request through HeartBeatRequest. Tasks feed back into the
 * handler: a reply with status 0 schedules the next tick, and no reply schedules either a tick or
 * a delayed online retry. reportingPackage gates the chain, so online and tick messages and new
 * schedules for any other package are dropped. heartBeats holds the last server reply per package,
 * which the next request echoes back, while stopHeartBeat clears the gate and may queue one
 * offline message and onFinish tears down the thread and pool.
 */
package anti2;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import anti.AntiInfoProvider;
import app.zenvario.SdkManager;
import app.notice.ButtonInfo;
import common.Logger;

/**
 * Acts as the callback for both its handlers and as the StateListener that starts and stops
 * reporting, so one object owns the message loop, the pool and the per-package cache.
 */
public class HeartBeatReporter implements Handler.Callback, StateListener {
    /**
     * Handed to every PatchProxy.proxy call in this class; when a call reports isSupported, the
     * method returns the proxy's result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int FIVE_MINUTES = 300000;
    public static final int ONE_MINUTE = 60000;
    public static final int TEN_MINUTES = 600000;
    public static final String TAG = "HeartBeatReporter";
	
	//心跳 断线
	
    public static final int MSG_OFFLINE = 0;
    public static final int MSG_ONLINE = 1;
    public static final int MSG_TICK = 2;

    /**
     * Static, so one switch covers every instance; while it is false, startReport and stopReport
     * only log and return.
     */
    public static boolean reportSwitch = false;
    public Random random = new Random();
    /**
     * Static base delay for ticks and online retries, shared by all instances; a random jitter of
     * under one minute is added on top.
     */
    public static int reportIntervalMillis = FIVE_MINUTES;
    /**
     * The one package whose online and tick chain may go on; null or empty means reporting is
     * stopped.
     */
    public String reportingPackage;
    public Context context;
    /**
     * Network requests run here rather than on the work thread, so a slow request does not block
     * message handling.
     */
    public final ExecutorService executor = Executors.newCachedThreadPool();
    public HandlerThread thread;
    public Handler workHandler;
    public Handler mainHandler;
    /**
     * Last server reply per package, read and written from pool threads; its updateTime goes back
     * to the server as lastServerTimeStamp on the next request.
     */
    public final ConcurrentHashMap<String, SessionInfo> heartBeats = new ConcurrentHashMap<>();

    public HeartBeatReporter(Context context) {
        // Keeps the application context rather than the one passed in, so requests made later from
        // pool threads do not hold the caller's context.
        this.context = context.getApplicationContext();
        this.thread = new HandlerThread(getClass().getSimpleName());
        this.thread.start();
		
        // Both handlers use this object as callback, so handleMessage runs on whichever thread
        // owns the handler a message went to; every message sent in this class goes to
        // workHandler.
        this.workHandler = new Handler(this.thread.getLooper(), this);
        this.mainHandler = new Handler(Looper.getMainLooper(), this);
    }

    @Override // anti2.StateListener
    public void startReport(String packageName) {
		
        // A report needs button info with a non-null app id and app info. reportingPackage must be
        // set before the online message is sent, because handleMessage drops online and tick
        // messages while it is empty.
        if (PatchProxy.proxy(new Object[]{packageName}, this, changeQuickRedirect, false, 458, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!reportSwitch) {
            Logger.debug(TAG, "stopReport: REPORT_SWITCH not opened " + reportSwitch);
            return;
        }
        ButtonInfo buttonInfo = SdkManager.getInstance().getButtonInfo();
        if (buttonInfo != null && buttonInfo.getAppId() != null) {
            if (SdkManager.getInstance().getAppInfo() == null) {
                return;
            }
            this.reportingPackage = packageName;
            Logger.debug(TAG, packageName + " startReport");
            sendOnlineReport(packageName);
        }
    }

    @Override // anti2.StateListener
    public void stopReport(boolean force) {
        if (PatchProxy.proxy(new Object[]{new Byte(force ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 459, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (!reportSwitch) {
            Logger.debug(TAG, "stopReport: REPORT_SWITCH not opened " + reportSwitch);
        } else if (SdkManager.getInstance().getAppInfo() == null) {
        } else {
            Logger.debug(TAG, this.reportingPackage + " stopReport");
            // force becomes arg1 of the offline message and then forceOffline of
            // OfflineReportTask; needSend is always true on this path.
            stopHeartBeat(force, true);
        }
    }

    @Override // anti2.StateListener
    public void onFinish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 461, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Nothing recreates the thread or the pool, so the reporter cannot report again after
        // this; shutdown lets running tasks finish but makes any later execute call throw
        // RejectedExecutionException.
        this.workHandler.removeCallbacksAndMessages(null);
        this.thread.quit();
        this.mainHandler.removeCallbacksAndMessages(null);
        this.executor.shutdown();
    }

    /**
     * A pending tick serves as proof that the chain is live, so the offline heartbeat goes out
     * only then and only if a cached reply exists. In every case pending ticks and online messages
     * are cancelled and the gate is cleared, so any online or tick message that still reaches
     * handleMessage is dropped.
     */
    public final void stopHeartBeat(boolean forceOffline, boolean needSend) {
        if (PatchProxy.proxy(new Object[]{new Byte(forceOffline ? (byte) 1 : (byte) 0), new Byte(needSend ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 460, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (needSend && !TextUtils.isEmpty(this.reportingPackage) && this.workHandler.hasMessages(MSG_TICK)) {
            String msg;
            // 仅在有上报记录时发送离线心跳
            SessionInfo heartbeat = this.heartBeats.get(this.reportingPackage);
            if (heartbeat != null) {
                // The offline message survives the removeMessages calls below, since they only
                // remove tick and online messages.
                Message message = this.workHandler.obtainMessage(MSG_OFFLINE);
                message.arg1 = forceOffline ? 1 : 0;
                message.obj = this.reportingPackage;
                message.sendToTarget();
                msg = " send HEART_BEAT_OFFLINE";
            } else {
                this.heartBeats.remove(this.reportingPackage);
                msg = "no success report, do not send last";
            }
            Logger.debug(TAG, msg);
        }
        this.workHandler.removeMessages(MSG_TICK);
        this.workHandler.removeMessages(MSG_ONLINE);
        this.reportingPackage = null;
    }

    @Override // android.os.Handler.Callback
    public boolean handleMessage(Message msg) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 462, new Class[]{Message.class}, Boolean.TYPE);
		
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Every message built in this class carries the package name in obj.
        String packageName = (String) msg.obj;
        switch (msg.what) {
            case MSG_OFFLINE:
                Logger.debug(TAG, packageName + " send offline message!");
                // arg1 is 1 only when stopHeartBeat was called with forceOffline true.
                this.executor.execute(new OfflineReportTask(packageName, msg.arg1 == 1));
                break;
            case MSG_ONLINE:
                // Online and tick messages are dropped once reportingPackage is cleared or is
                // another package. Offline messages are always dispatched.
                if (!TextUtils.isEmpty(this.reportingPackage) && this.reportingPackage.equals(packageName)) {
                    Logger.debug(TAG, packageName + " send online message!");
                    this.executor.execute(new ReportTask(packageName, 1));
                    break;
                } else {
                    return true;
                }
            case MSG_TICK:
                if (!TextUtils.isEmpty(this.reportingPackage) && this.reportingPackage.equals(packageName)) {
                    Logger.debug(TAG, packageName + " send tick message!");
                    this.executor.execute(new ReportTask(packageName, 2));
                    break;
                } else {
                    return true;
                }
        }
        // Returning true marks every message as handled, including unknown codes.
        return true;
    }

    /**
     * Maps the server status: 0 stays 0, and any other value becomes 2. For example, status 200
     * gives 2, which ReportTask compares with MSG_TICK.
     */
    public final int getResultCode(SessionInfo response) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 463, new Class[]{SessionInfo.class}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        if (response.getStatus() == 0) {
            return 0;
        }
        Logger.debug(TAG, "heart beat got : " + response.getStatus());
        return 2;
    }

    public final void sendOnlineReport(String packageName) {
        if (PatchProxy.proxy(new Object[]{packageName}, this, changeQuickRedirect, false, 464, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Removing first keeps at most one online message queued; this one is sent at once, unlike
        // the delayed retry.
        this.workHandler.removeMessages(MSG_ONLINE);
        Message message = this.workHandler.obtainMessage(MSG_ONLINE);
        message.obj = packageName;
        this.workHandler.sendMessage(message);
        Logger.info(TAG, packageName + " report online ");
    }

    public final void scheduleOnlineDelayed(String packageName) {
        if (PatchProxy.proxy(new Object[]{packageName}, this, changeQuickRedirect, false, 465, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Delay ranges from 300000 ms up to 359999 ms. Only the reporting package's chain goes on,
        // so a task of a package no longer reporting does not replace the current one's message.
        if (!packageName.equals(this.reportingPackage)) {
            return;
        }
        int delay = reportIntervalMillis + this.random.nextInt(ONE_MINUTE);
        this.workHandler.removeMessages(MSG_ONLINE);
        Message msg = this.workHandler.obtainMessage(MSG_ONLINE);
        msg.obj = packageName;
        this.workHandler.sendMessageDelayed(msg, delay);
        Logger.info(TAG, packageName + " report online delay " + delay);
    }

    public final void scheduleTick(String packageName) {
        if (PatchProxy.proxy(new Object[]{packageName}, this, changeQuickRedirect, false, 466, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Same jitter as the online retry: if nextInt returns 12345, the delay is 312345 ms at the
        // default interval.
        int delay = reportIntervalMillis + this.random.nextInt(ONE_MINUTE);
        sendTickDelayed(packageName, delay);
    }

    public final void sendTickDelayed(String packageName, long delay) {
        if (PatchProxy.proxy(new Object[]{packageName, new Long(delay)}, this, changeQuickRedirect, false, 467, new Class[]{String.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // At most one tick is pending at any time. A new schedule replaces the old one; a package
        // no longer reporting schedules none.
        if (!packageName.equals(this.reportingPackage)) {
            return;
        }
        this.workHandler.removeMessages(MSG_TICK);
        Message msg = this.workHandler.obtainMessage(MSG_TICK);
        msg.obj = packageName;
        this.workHandler.sendMessageDelayed(msg, delay);
        Logger.info(TAG, packageName + " heartBeat after " + delay);
    }

    /**
     * Blocks on the network and is reached only from pool tasks through sendHeartBeat; the result
     * is null when the request fails or gets a non-200 reply.
     */
    public final SessionInfo doHeartBeat(int type, SessionInfo lastResponse, String packageName, boolean forceOffline) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(type), lastResponse, packageName, new Byte(forceOffline ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 468, new Class[]{Integer.TYPE, SessionInfo.class, String.class, Boolean.TYPE}, SessionInfo.class);
        if (proxy.isSupported) {
            return (SessionInfo) proxy.result;
        }
        Logger.error(TAG, "heartBeat: " + type + "  " + packageName);
        SessionInfo response = HeartBeatRequest.reportHeartBeat(this.context, type, lastResponse, AntiInfoProvider.getAppInfo(), SdkManager.getInstance().getDeviceInfo(), AntiInfoProvider.getButtonInfo(), packageName);
        return response;
    }

    /**
     * Static bridges like this one let the inner tasks call the outer instance; each still goes
     * through PatchProxy before it delegates.
     */
    public static SessionInfo sendHeartBeat(HeartBeatReporter heartBeatReporter, int type, SessionInfo lastResponse, String packageName, boolean forceOffline) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{heartBeatReporter, new Integer(type), lastResponse, packageName, new Byte(forceOffline ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 469, new Class[]{HeartBeatReporter.class, Integer.TYPE, SessionInfo.class, String.class, Boolean.TYPE}, SessionInfo.class);
        return proxy.isSupported ? (SessionInfo) proxy.result : heartBeatReporter.doHeartBeat(type, lastResponse, packageName, forceOffline);
    }

    public static void scheduleTickFor(HeartBeatReporter heartBeatReporter, String packageName) {
        if (PatchProxy.proxy(new Object[]{heartBeatReporter, packageName}, null, changeQuickRedirect, true, 471, new Class[]{HeartBeatReporter.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        heartBeatReporter.scheduleTick(packageName);
    }

    public static int resolveResultCode(HeartBeatReporter heartBeatReporter, SessionInfo sessionInfo) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{heartBeatReporter, sessionInfo}, null, changeQuickRedirect, true, 470, new Class[]{HeartBeatReporter.class, SessionInfo.class}, Integer.TYPE);
        return proxy.isSupported ? ((Integer) proxy.result).intValue() : heartBeatReporter.getResultCode(sessionInfo);
    }

    public static void scheduleOnlineDelayedFor(HeartBeatReporter heartBeatReporter, String packageName) {
        if (PatchProxy.proxy(new Object[]{heartBeatReporter, packageName}, null, changeQuickRedirect, true, 472, new Class[]{HeartBeatReporter.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        heartBeatReporter.scheduleOnlineDelayed(packageName);
    }

    /**
     * Returns the shared map itself, so tasks change the reporter's cache directly.
     */
    public static ConcurrentHashMap getHeartBeats(HeartBeatReporter heartBeatReporter) {
        return heartBeatReporter.heartBeats;
    }

    /**
     * Sends the final heartbeat, type 0, for a package, using its cached reply and then dropping
     * it.
     */
    public class OfflineReportTask implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String packageName;
        public boolean forceOffline;

        public OfflineReportTask(String packageName, boolean forceOffline) {
            this.packageName = packageName;
            this.forceOffline = forceOffline;
        }

        @Override // java.lang.Runnable
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 474, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // Without button info no request is made, and the cache entry stays as it is.
            if (AntiInfoProvider.getButtonInfo() == null) {
                return;
            }
            SessionInfo heartbeatCache = (SessionInfo) HeartBeatReporter.getHeartBeats(HeartBeatReporter.this).get(this.packageName);
            // The entry is removed before the request, so it is gone whatever the outcome; the
            // reply that comes back is ignored.
            HeartBeatReporter.getHeartBeats(HeartBeatReporter.this).remove(this.packageName);
            HeartBeatReporter.sendHeartBeat(HeartBeatReporter.this, HeartBeatReporter.MSG_OFFLINE, heartbeatCache, this.packageName, this.forceOffline);
        }
    }

    /**
     * Sends an online (1) or tick (2) heartbeat and picks the next step from the outcome.
     */
    public class ReportTask implements Runnable {
		
        public static ChangeQuickRedirect changeQuickRedirect;
        public String packageName;
        public int reportType;

        public ReportTask(String packageName, int reportType) {
            this.packageName = packageName;
            this.reportType = reportType;
        }

        @Override // java.lang.Runnable
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 473, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            if (AntiInfoProvider.getButtonInfo() == null) {
                return;
            }
            Logger.info(HeartBeatReporter.TAG, this.packageName + " send report");
            // The cached reply, or null on the first report, supplies lastServerTimeStamp for this
            // request.
            SessionInfo response = HeartBeatReporter.sendHeartBeat(HeartBeatReporter.this, this.reportType, (SessionInfo) HeartBeatReporter.getHeartBeats(HeartBeatReporter.this).get(this.packageName), this.packageName, false);
            if (response != null) {
                HeartBeatReporter.getHeartBeats(HeartBeatReporter.this).put(this.packageName, response);
                // Only status 0 schedules another tick. Any other status leaves no tick or online
                // message queued, so reporting halts until startReport runs again, and a later
                // stopHeartBeat sees no pending tick and sends no offline heartbeat.
                if (HeartBeatReporter.resolveResultCode(HeartBeatReporter.this, response) != HeartBeatReporter.MSG_TICK) {
                    HeartBeatReporter.scheduleTickFor(HeartBeatReporter.this, this.packageName);
                    return;
                }
                return;
            }
            // A null reply means the request threw or got a non-200 answer; the previous reply
            // decides the retry path.
            SessionInfo heartbeatCached = (SessionInfo) HeartBeatReporter.getHeartBeats(HeartBeatReporter.this).get(this.packageName);
            // 缓存状态为 200 时继续心跳，否则延迟重新上报在线
			if (heartbeatCached == null || heartbeatCached.getStatus() != 200) {
                HeartBeatReporter.scheduleOnlineDelayedFor(HeartBeatReporter.this, this.packageName);
            } else {
                HeartBeatReporter.scheduleTickFor(HeartBeatReporter.this, this.packageName);
            }
            // The cache is cleared after a failure, so the next request sends lastServerTimeStamp
            // 0, and a stop before the next success finds no entry and sends no offline heartbeat.
            HeartBeatReporter.getHeartBeats(HeartBeatReporter.this).remove(this.packageName);
        }
    }
}
