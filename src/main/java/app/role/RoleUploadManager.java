/*
 * Uploads role information for an account on a dedicated background thread. uploadRole stores the
 * latest account info and callback, then posts an upload message carrying the entry listener: at
 * once for the first upload, or after five minutes later on. RoleHandler runs on that thread's
 * looper and reads the account info from the shared static field when it handles the message. It
 * calls the account API, turns the return code into a callback and a report event, and closes the
 * tracking span. resetFirstUpload makes the next upload go out immediately again.
 */
package app.role;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import report.Event;
import report.EventReporter;

import com.xiaomi.gamecenter.sdk.SdkContext;
import com.xiaomi.gamecenter.sdk.log.StatTracker;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import account.AccountApi;
import account.login.RoleCallback;

import entity.AccountInfo;
import entity.LoginListener;

import common.Logger;
import util.SystemUtil;

/**
 * 角色信息上传管理类
 */
public class RoleUploadManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final String tag = "RoleUploadManager";
    public final int msgUpload = 1;
    public final String appEntryKey = "AppEntry";
    /**
     * True until the first upload message is sent. Only uploadRole clears it, and only
     * resetFirstUpload sets it back.
     */
    public boolean firstUpload = true;
    /**
     * Kept across calls, because uploadRole replaces it only with a non-null callback.
     */
    public RoleCallback callback = null;

    public static RoleUploadManager getInstance() {
        // When a patch handles the call, its result is returned instead of the singleton.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1061, new Class[0], RoleUploadManager.class);
        if (result.isSupported) {
            return (RoleUploadManager) result.result;
        }
        return SingletonHolder.getInstance();
    }

    public static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Created when SingletonHolder is first initialized, which also starts the handler thread.
         */
        public static final RoleUploadManager instance = new RoleUploadManager();

        public static RoleUploadManager getInstance() {
            return instance;
        }
    }

    public RoleUploadManager() {
        // The thread is started here and is not quit anywhere in this class.
        HandlerThread handlerThread = new HandlerThread(tag);
        handlerThread.start();
        handler = new RoleHandler(handlerThread.getLooper());
    }

    public void uploadRole(AccountInfo accountInfo, RoleCallback callback, LoginListener appEntry) {
        if (PatchProxy.proxy(new Object[]{accountInfo, callback, appEntry}, this, changeQuickRedirect, false, 1062, new Class[]{AccountInfo.class, RoleCallback.class, LoginListener.class}, Void.TYPE).isSupported) {
            return;
        }
        Logger.info(tag, "RoleUploadManager_uploadRole_begin_firstUpload:" + this.firstUpload);
        Handler handler = this.handler;
        if (handler == null) {
            return;
        }
        if (callback != null) {
            this.callback = callback;
        }
        // The handler reads this static field when it handles the message, so a later call changes
        // the info that an already queued message uploads.
        pendingAccountInfo = accountInfo;
        //用户覆盖，相同消息，只保留最新一条
        if (!this.firstUpload && handler.hasMessages(msgUpload)) {
            // A message is already queued, so the new account info and callback stored above are
            // picked up by that message.
            Logger.info(tag, "RoleUploadManager_uploadRole_only_update_roleInfo");
        } else {
            //正常上报
            String traceId = SystemUtil.createTraceId();
            // Each message that gets scheduled gets a fresh trace id and tracking start, which
            // trackEnd in the handler closes.
            EventReporter.setTraceId(traceId);
            StatTracker.getInstance().trackStart(SdkContext.getInstance().getAppInfo(), "role", traceId);
            Message message = handler.obtainMessage(msgUpload);
            Bundle bundle = new Bundle();
            bundle.putParcelable(appEntryKey, appEntry);
            message.setData(bundle);
            //第一次角色信息，立即上传
            Logger.info(tag, "RoleUploadManager_uploadRole_begin_firstUpload:" + firstUpload);
            // Example: the first call sends at once. A call one minute later queues a message
            // delayed 300000 ms. Further calls inside that window only replace the account info.
            if (firstUpload) {
                firstUpload = false;
                handler.sendMessage(message);
            } else if (!handler.hasMessages(msgUpload)) {
                //再次上传，非第一次需要5分钟
                handler.sendMessageDelayed(message, 5 * 60 * 1000);
            }
        }
    }

    /**
     * Does not remove a message that is already queued. The next uploadRole then sends
     * immediately, and the delayed message still fires later.
     */
    public void resetFirstUpload() {
        firstUpload = true;
    }

    public class RoleHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;

        public RoleHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void dispatchMessage(Message message) {
            if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 1063, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            // Messages with any other what fall through to the default dispatch.
            if (message.what == msgUpload) {
                Logger.info(tag, "Role_upload_start");
                // A missing bundle, a missing listener or null account info skips the upload, but
                // the tracking span is still ended below.
                if (message.getData() != null && message.getData().containsKey(appEntryKey)) {
                    LoginListener appEntry = (LoginListener) message.getData().getParcelable(appEntryKey);
                    //上报
                    if (appEntry != null && getAccountInfo() != null) {
                        EventReporter.report(new Event.EventBuilder().setCode(2325).build());
                        Logger.info(tag, "RoleHandler_uploadRole_by_local_begin");
                        // Runs synchronously on the handler thread, so queued uploads are
                        // processed one at a time.
                        int ret = AccountApi.uploadGameRole(getAccountInfo(), appEntry);
                        Logger.info(tag, "RoleHandler_uploadRole_by_local_end_ret:" + ret);

                        Event event;
                        // A return of 200 gives onSuccess and event 2328. Zero gives
                        // onFailure(-124) and event 2340. Any other code gives onFailure(-122) and
                        // event 2329, with the code as extra.
                        if (ret == 200) {
                            Logger.info(tag, "RoleHandler_uploadRole_by_local_success_return_to_CP");
                            if (getCallback(RoleUploadManager.this) != null) {
                                getCallback(RoleUploadManager.this).onSuccess();
                            }
                            event = new Event.EventBuilder().setCode(2328).build();
                        } else {
                            Logger.info(tag, "RoleHandler_uploadRole_by_local_fail_return_to_CP_retCode=" + ret);
                            if (ret != 0) {
                                if (getCallback(RoleUploadManager.this) != null) {
                                    getCallback(RoleUploadManager.this).onFailure(-122);
                                }
                                event = new Event.EventBuilder().setCode(2329).setExtra(String.valueOf(ret)).build();
                            } else {
                                if (getCallback(RoleUploadManager.this) != null) {
                                    getCallback(RoleUploadManager.this).onFailure(-124);
                                }
                                event = new Event.EventBuilder().setCode(2340).build();
                            }
                        }
                        EventReporter.report(event);
                    }
                }
                Logger.info(tag, "RoleHandler_MSG_ROLO_UPLOAD_end");
                // Reached for every upload message, whether or not the upload ran.
                StatTracker.getInstance().trackEnd(SdkContext.getInstance().getAppInfo(), "role");
            } else {
                super.dispatchMessage(message);
            }
        }
    }

    /**
     * Static, so it is shared by all instances and read only when the message is handled.
     */
    public static AccountInfo pendingAccountInfo;

    public static AccountInfo getAccountInfo() {
        return pendingAccountInfo;
    }

    public final Handler handler;

    public static RoleCallback getCallback(RoleUploadManager manager) {
        return manager.callback;
    }
}
