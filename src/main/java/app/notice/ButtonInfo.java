package app.notice;

/**
 * The game's anti-addiction info: its app id, package, whether real names are forced and whether it
 * runs the single SDK.
 */
public class ButtonInfo {
    private final String appId;
    private final String packageName;
    private final boolean forceRealName;
    private final boolean singleSdk;

    public ButtonInfo(String appId, String packageName, boolean forceRealName, boolean singleSdk) {
        this.appId = appId;
        this.packageName = packageName;
        this.forceRealName = forceRealName;
        this.singleSdk = singleSdk;
    }

    public String getAppId() {
        return appId;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isForceRealName() {
        return forceRealName;
    }

    public boolean isSingleSdk() {
        return singleSdk;
    }
}
