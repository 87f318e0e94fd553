package account;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The account a login gives: the open id (uid), its session and a third-party token. The login
 * page hands it over in a Bundle, the game service in its LoginResult, and the game gets it.
 */
public class LoginAccount implements Parcelable {
    private final long uid;
    private final String session;
    private final String third;

    public LoginAccount(long uid, String session, String third) {
        this.uid = uid;
        this.session = session;
        this.third = third;
    }

    public String getToken() {
        return String.valueOf(uid);
    }

    public String getOpenId() {
        return getToken();
    }

    public String getSecret() {
        return session;
    }

    @Override
    public String toString() {
        return "LoginAccount{uid=" + uid + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(uid);
        dest.writeString(session);
        dest.writeString(third);
    }

    public static final Creator<LoginAccount> CREATOR = new Creator<LoginAccount>() {
        @Override
        public LoginAccount createFromParcel(Parcel in) {
            return new LoginAccount(in.readLong(), in.readString(), in.readString());
        }

        @Override
        public LoginAccount[] newArray(int size) {
            return new LoginAccount[size];
        }
    };
}
