package app.notice;

/**
 * The user's anti-addiction info: fuid (getAppId), open id (getAppKey) and open session
 * (getChannel), the pi token, whether the user is an adult (enabled) and a visitor (loaded).
 */
public class AppInfo {
    private final String fuid;
    private final String openId;
    private final String openSession;
    private String token;
    private boolean enabled;
    private boolean loaded;

    public AppInfo(String fuid, String openId, String openSession) {
        this.fuid = fuid;
        this.openId = openId;
        this.openSession = openSession;
    }

    public String getAppId() {
        return fuid;
    }

    public String getAppKey() {
        return openId;
    }

    public String getChannel() {
        return openSession;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }
}
