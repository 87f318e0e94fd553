package model;

/**
 * The game's app info that it pays with: its app id at the platform, the key under which the
 * login keeps the account type and the saved session (getAccountName).
 */
public class AppInfo {
    private final String appId;

    public AppInfo(String appId) {
        this.appId = appId;
    }

    public String getAccountName() {
        return appId;
    }
}
