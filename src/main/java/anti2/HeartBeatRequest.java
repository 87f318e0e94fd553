/*
 * Builds and posts one signed heartbeat request and turns a 200 reply into a SessionInfo that
 * holds the server's status and timestamp. reportHeartBeat gathers ids from the app, device and
 * button info, signs a few of them and sends the body as JSON. It yields null on any failure, and
 * HeartBeatReporter then picks a retry path.
 */
package anti2;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.request.QHttpRequest;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.nio.charset.StandardCharsets;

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

public class HeartBeatRequest {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Debug mode selects the staging endpoint over the production one.
     */
    public static String getUrl() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 457, new Class[0], String.class);
        return proxy.isSupported ? (String) proxy.result : SdkEnvironment.isDebugMode() ? "http://api-staging.example/behavior/heartbeatV2" : "https://api.example/behavior/heartbeatV2";
    }

    public static SessionInfo reportHeartBeat(Context ctx, int type, SessionInfo sessionInfo, AppInfo appInfo, DeviceInfo deviceInfo, ButtonInfo buttonInfo, String packageName) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{ctx, new Integer(type), sessionInfo, appInfo, deviceInfo, buttonInfo, packageName}, null, changeQuickRedirect, true, 456, new Class[]{Context.class, Integer.TYPE, SessionInfo.class, AppInfo.class, DeviceInfo.class, ButtonInfo.class, String.class}, SessionInfo.class);
        if (proxy.isSupported) {
            return (SessionInfo) proxy.result;
        }
        JSONObject obj = new JSONObject();
        try {
            // Echoes the server timestamp of the previous reply; 0 on the first request or after
            // the cache was cleared.
            obj.put("lastServerTimeStamp", sessionInfo != null ? sessionInfo.getUpdateTime() : 0L);
            obj.put("heartbeatType", type);
            obj.put("packageName", packageName);
            // uid stays 0 without app info, and that 0 then leads the sign input.
            long uid = 0;
            if (appInfo != null) {
                // A non-numeric fuid throws NumberFormatException, which the catch below turns
                // into a null result.
                uid = Long.parseLong(appInfo.getFuid());
                obj.put("fuid", uid);
                obj.put("di", uid);
                obj.put("openSession", appInfo.getOpenSession());
                obj.put("pi", appInfo.getToken());
                obj.put("visitor", !appInfo.isVisitor() ? 0 : 2);
            }
            if (deviceInfo != null) {
                obj.put("imei", deviceInfo.getImei());
                obj.put("imsi", deviceInfo.getImsi());
                obj.put("oaid", deviceInfo.getOaid());
                obj.put("deviceNo", deviceInfo.getDeviceNo());
                obj.put("ua", deviceInfo.getUa());
            }
            if (buttonInfo != null) {
                obj.put("gameId", buttonInfo.getAppId());
            }
            obj.put("sdkVersion", SdkManager.getInstance().getSdkVersion());
            long currentTime = System.currentTimeMillis();
            obj.put("clientTimeStamp", currentTime);
            // The sign covers uid, gameId, openSession and lastServerTimeStamp joined as text: uid
            // 42, gameId g1, openSession s1 and timestamp 1000 give 42g1s11000.
            String input = uid + obj.optString("gameId") + obj.optString("openSession") + obj.optLong("lastServerTimeStamp");
            // The key depends on debug mode, and the encrypted bytes pass through BytesEncoder
            // before they are stored as sign.
            obj.put("sign", BytesEncoder.encode(CipherUtil.encrypt(input, (SdkEnvironment.isDebugMode() ? "YOUR_STAGING_SIGN_KEY" : "YOUR_SIGN_KEY").getBytes(StandardCharsets.UTF_8))));
            String params = obj.toString();
            Logger.info(HeartBeatReporter.TAG, "report heartbeat " + type + " : " + packageName);
            QHttpRequest request = QHttpRequest.create(getUrl(), QHttpRequest.RequestMethod.POST, params.getBytes(StandardCharsets.UTF_8), "application/json", true);
            HttpUtils httpUtil = new HttpUtils();
            // Synchronous send on the calling thread, which for heartbeats is a pool thread of
            // HeartBeatReporter.
            HttpResponse response = httpUtil.send(request, false);
            if (response != null) {
                Logger.info(HeartBeatReporter.TAG, "report response code : " + response.getResponseCode());
                if (response.getResponseCode() == 200) {
                    String responseStr = new String(response.getContent());
                    Logger.info(HeartBeatReporter.TAG, "report response : " + responseStr);
                    JSONObject rspObj = new JSONObject(responseStr);
                    SessionInfo result = new SessionInfo();
                    // optInt gives 0 when code is absent, and getResultCode treats 0 as success.
                    result.setStatus(rspObj.optInt("code"));
                    result.setUpdateTime(rspObj.optLong("serverTimeStamp"));
                    result.setName(packageName);
                    Logger.debug(HeartBeatReporter.TAG, "heart beat rsp : " + result.getStatus());
                    Logger.debug(HeartBeatReporter.TAG, "heart beat rsp : " + rspObj.optString("message"));
                    return result;
                }
            }
        } catch (Exception e) {
        }
        // Reached on a null or non-200 response and on any exception in the block, such as a JSON
        // parsing error.
        return null;
    }
}
