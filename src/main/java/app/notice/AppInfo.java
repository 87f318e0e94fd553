package app.notice;

/**
 * The user's anti-addiction info: fuid, open id and open session, the pi token, and whether the
 * user is an adult and a visitor.
 */
public class AppInfo {
    private final String fuid;
    private final String openId;
    private final String openSession;
    private String token;
    private boolean adult;
    private boolean visitor;

    public AppInfo(String fuid, String openId, String openSession) {
        this.fuid = fuid;
        this.openId = openId;
        this.openSession = openSession;
    }

    public String getFuid() {
        return fuid;
    }

    public String getOpenId() {
        return openId;
    }

    public String getOpenSession() {
        return openSession;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isAdult() {
        return adult;
    }

    public void setAdult(boolean adult) {
        this.adult = adult;
    }

    public boolean isVisitor() {
        return visitor;
    }

    public void setVisitor(boolean visitor) {
        this.visitor = visitor;
    }
}
