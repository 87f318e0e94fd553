package app.login.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.xiaomi.gamecenter.sdk.SdkContext;

/**
 * The local login's saved session for an app id: the user's uuid and service token, kept in the
 * "login_session" preferences under "<appId>.uuid" and "<appId>.token". null when none is saved.
 * The local login's tasks save it.
 */
public class LoginSession {
    private final long uuid;
    private final String serviceToken;

    private LoginSession(long uuid, String serviceToken) {
        this.uuid = uuid;
        this.serviceToken = serviceToken;
    }

    public static LoginSession restoreForUser(String appId) {
        SharedPreferences prefs = SdkContext.getInstance().getAppContext().getSharedPreferences("login_session", Context.MODE_PRIVATE);
        String token = prefs.getString(appId + ".token", null);
        return token == null ? null : new LoginSession(prefs.getLong(appId + ".uuid", 0), token);
    }

    public static void save(String appId, long uuid, String serviceToken) {
        SdkContext.getInstance().getAppContext().getSharedPreferences("login_session", Context.MODE_PRIVATE).edit().putLong(appId + ".uuid", uuid).putString(appId + ".token", serviceToken).apply();
    }

    public long getUuid() {
        return uuid;
    }

    public String getServiceToken() {
        return serviceToken;
    }
}
