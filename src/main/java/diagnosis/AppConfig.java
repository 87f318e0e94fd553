package diagnosis;

/**
 * The mediation app's configuration as the diagnosis checks it: its app id.
 */
public class AppConfig {
    public final String appId;

    public AppConfig(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }
}
