/*
 * Reports play time for a package and turns the server's 200 reply into a SessionInfo with limit
 * data: status, limit type, time left, day limit and derived play time. The body is one form-style
 * p= field that holds signed JSON, and the caller gets null when the reply is missing or not 200.
 */
package anti2;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.request.QHttpRequest;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.zenvario.SdkManager;
import app.notice.AppInfo;
import app.notice.ButtonInfo;
import app.notice.DeviceInfo;
import app.util.BytesEncoder;
import app.util.CipherUtil;
import http.HttpResponse;
import http.HttpUtils;
import common.Logger;
import common.SdkEnvironment;

public class TimeReportRequest {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getUrl() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 476, new Class[0], String.class);
        // Debug mode selects the staging endpoint over the production one.
        return proxy.isSupported ? (String) proxy.result : SdkEnvironment.isDebugMode() ? "http://api-staging.example/anti-addiction/timeReportV2" : "https://api.example/anti-addiction/timeReportV2";
    }

    /**
     * Returns null on a null or non-200 response and on JSON or encoding errors. Other exceptions
     * are not caught, so a non-numeric fuid makes Long.parseLong throw to the caller.
     */
    public static SessionInfo reportTime(Context context, SessionInfo sessionInfo, AppInfo appInfo, DeviceInfo deviceInfo, ButtonInfo buttonInfo, String packageName, long deltaTime) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, sessionInfo, appInfo, deviceInfo, buttonInfo, packageName, new Long(deltaTime)}, null, changeQuickRedirect, true, 475, new Class[]{Context.class, SessionInfo.class, AppInfo.class, DeviceInfo.class, ButtonInfo.class, String.class, Long.TYPE}, SessionInfo.class);
        if (proxy.isSupported) {
            return (SessionInfo) proxy.result;
        }
        JSONObject obj = new JSONObject();
        try {
            // Echoes updateTime of the previous result as serviceTimeStamp, or 0 when there is
            // none.
            obj.put("serviceTimeStamp", sessionInfo != null ? sessionInfo.getUpdateTime() : 0L);

            obj.put("deltaTime", deltaTime);
            obj.put("packageName", packageName);
            // uid stays 0 without app info, and that 0 still goes into the sign input below.
            long uid = 0;
            if (appInfo != null) {
                uid = Long.parseLong(appInfo.getFuid());
                obj.put("fuid", uid);
                obj.put("openSession", appInfo.getOpenSession());
                obj.put("openId", appInfo.getOpenId());
                obj.put("pi", appInfo.getToken());
                // A visitor is sent as visitor 1 here, while the heartbeat body uses 2.
                obj.put("visitor", !appInfo.isVisitor() ? 0 : 1);
            }
            if (deviceInfo != null) {
                obj.put("imei", deviceInfo.getImei());
                obj.put("imsi", deviceInfo.getImsi());
                obj.put("oaid", deviceInfo.getOaid());
                obj.put("deviceNo", deviceInfo.getDeviceNo());
                obj.put("ua", deviceInfo.getUa());
            }
            if (buttonInfo != null) {
                obj.put("devAppId", buttonInfo.getAppId());
                obj.put("isForceRealName", buttonInfo.isForceRealName());
                // This AppInfo is a different class from the imported one, which is why it is
                // written with its full name; it is given the context to find the channel.
                obj.put("channel", account.login.AppInfo.getChannel(context));
				obj.put("isSingleSdk", buttonInfo.isSingleSdk());
            }
            obj.put("sdkVersion", SdkManager.getInstance().getSdkVersion());

            long currentTime = System.currentTimeMillis();
            obj.put("clientTimeStamp", currentTime);
            // Joined as text: deltaTime 60000, package com.a, uid 42 and time 1000 give
            // 60000com.a421000. Unlike the heartbeat sign, this one covers the client time instead
            // of the server timestamp.
            String input = deltaTime + packageName + uid + currentTime;
            // The sign is URL-encoded because the body is sent as a p= form field, where
            // characters with meaning in form encoding must be escaped.
            obj.put("sign", URLEncoder.encode(BytesEncoder.encode(CipherUtil.encrypt(input, (SdkEnvironment.isDebugMode() ? "YOUR_STAGING_SIGN_KEY" : "YOUR_SIGN_KEY").getBytes(StandardCharsets.UTF_8))), "utf-8"));
            String toString = "p=" + obj;
            Logger.info("AntiSDK", "report time " + deltaTime + " : " + packageName);
            // No content type is given here, unlike the JSON body of the heartbeat request.
            QHttpRequest request = QHttpRequest.create(getUrl(), QHttpRequest.RequestMethod.POST, toString.getBytes("UTF-8"), null, true);
            HttpUtils httpUtil = new HttpUtils();
            HttpResponse response = httpUtil.send(request, false);
            if (response != null && response.getResponseCode() == 200) {
                String responseStr = new String(response.getContent());
                Logger.info("AntiSDK", "report response : " + responseStr);
                JSONObject rspObj = new JSONObject(responseStr);
                SessionInfo result = new SessionInfo(packageName);
                result.setFuid(uid);
                result.setLocal(false);

                // optInt and optLong give 0 for any missing field, so a reply without leftMillis
                // makes playTime equal to the whole day limit.
                result.setStatus(rspObj.optInt("retCode"));
                result.setLevel(rspObj.optInt("limitType"));
                // nanoTime divided by one million gives milliseconds on a monotonic clock, not
                // wall time, so createTime is fit only for measuring intervals on this device.
                result.setCreateTime(System.nanoTime() / 1000 / 1000);
                result.setLeftTime(rspObj.optLong("leftMillis"));
                result.setUpdateTime(rspObj.optLong("serverTimeStamp"));
                result.setDayLimit(rspObj.optLong("totalMillis"));
                // The day's limit less the time left gives playTime, the
                // time already used. For example, total 5400000 and left 1800000 give 3600000.
                result.setPlayTime(result.getDayLimit() - result.getLeftTime());
                return result;
            }
        } catch (JSONException | UnsupportedEncodingException e) {
        }
        return null;
    }
}
