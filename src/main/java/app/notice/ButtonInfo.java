package app.notice;

/**
 * The game's anti-addiction info: its app id (getName), package (getUrl), whether real names are
 * forced (isVisible) and whether it runs the single SDK (isCancelable).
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

    public String getName() {
        return appId;
    }

    public String getUrl() {
        return packageName;
    }

    public boolean isVisible() {
        return forceRealName;
    }

    public boolean isCancelable() {
        return singleSdk;
    }
}
