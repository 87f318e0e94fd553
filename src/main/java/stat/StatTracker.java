package stat;

import com.xiaomi.gamecenter.sdk.SdkContext;

/** The SDK's module timer (log.StatTracker) for the current app, under the name the pay code uses. */
public class StatTracker {
    public static void startTrack(String module) {
        com.xiaomi.gamecenter.sdk.log.StatTracker.getInstance().trackStart(SdkContext.appInfo, module, null);
    }

    public static void endTrack(String module) {
        com.xiaomi.gamecenter.sdk.log.StatTracker.getInstance().trackEnd(SdkContext.appInfo, module);
    }
}
