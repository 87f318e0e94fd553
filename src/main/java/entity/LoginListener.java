package entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The game's identity at the platform (despite the name, not a listener): its app id and the key
 * the platform gave it, which signs the account requests. The SDK's init sets it as
 * SdkContext.appInfo. The app id is also the key of the user's saved session (getUserId) and
 * the id the requests send (getDevAppId).
 */
public class LoginListener implements Parcelable {
    private final String appId;
    private final String appKey;

    public LoginListener(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public LoginListener(LoginListener appInfo) {
        this(appInfo.getAppId(), appInfo.getAppKey());
    }

    public String getAppId() {
        return appId;
    }

    public String getDevAppId() {
        return appId;
    }

    public String getUserId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getSignKey() {
        return appKey;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appId);
        dest.writeString(appKey);
    }

    public static final Creator<LoginListener> CREATOR = new Creator<LoginListener>() {
        @Override
        public LoginListener createFromParcel(Parcel in) {
            return new LoginListener(in.readString(), in.readString());
        }

        @Override
        public LoginListener[] newArray(int size) {
            return new LoginListener[size];
        }
    };
}
