/*
 * A single shared instance that reads the anti-addiction session's user and game from AntiSession
 * on each call, and builds the device values from the login's AppInfo.
 */
package app.zenvario;

import anti.AntiSession;
import app.notice.AppInfo;
import app.notice.ButtonInfo;
import app.notice.DeviceInfo;

/** The anti-addiction session's state (AntiSession) with the device values and SDK version. */
public class SdkManager {
    private static final SdkManager INSTANCE = new SdkManager();

    public static SdkManager getInstance() {
        return INSTANCE;
    }

    public AppInfo getAppInfo() {
        return AntiSession.getAppInfo();
    }

    public ButtonInfo getButtonInfo() {
        return AntiSession.getButtonInfo();
    }

    public DeviceInfo getDeviceInfo() {
        // The IMSI and device number are always empty, and a null or empty OAID makes getUnionId
        // fall back to the IMEI.
        return new DeviceInfo(account.login.AppInfo.imei, "", account.login.AppInfo.getOaid(), "", account.login.AppInfo.ua);
    }

    public String getSdkVersion() {
        return "SDK_MI_SP_3.4.5";
    }
}
