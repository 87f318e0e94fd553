package account.login;

/** The device's ids that the patch service is told: the IMEI ("" where the system refuses it) and the OAID. */
public class DeviceInfo {
    public static String getDeviceId() {
        return AppInfo.imei;
    }

    public static String getOaid() {
        return AppInfo.getOaid();
    }
}
