/*
 * Two account data holders. AccountRecord pairs a numeric uid with a service token and an account
 * type. AccountInfo carries the web sign-in credentials and can be written into an Android Parcel
 * and rebuilt from one. Its writeToParcel and the CREATOR's createAccountInfo must agree on field
 * order: one int followed by seven strings. Reading out of step would shift every later field into
 * the wrong slot. Marker has no members.
 */
package app.login.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import com.xiaomi.gamecenter.sdk.utils.AccountType;

public class AccountModels {
    /**
     * Plain holder filled once by its constructor. The constructor does not set version, so each
     * record starts at 4.
     */
    public static class AccountRecord {
        public static ChangeQuickRedirect changeQuickRedirect;
        public long uid;
        public String serviceToken;
        public AccountType accountType;
        public int version = 4;

        public AccountRecord(long uid, String serviceToken, AccountType accountType) {
            this.uid = uid;
            this.serviceToken = serviceToken;
            this.accountType = accountType;
        }

        public int getVersion() {
            return this.version;
        }

        public long getUid() {
            return this.uid;
        }

        public String getServiceToken() {
            return this.serviceToken;
        }

        public AccountType getAccountType() {
            return this.accountType;
        }
    }

    /**
     * 账号实体类
     */
    public static class AccountInfo implements Parcelable {
        /**
         * Handed to each PatchProxy.proxy call in this class together with a per-method number.
         * When the proxy result reports isSupported, the method body below is skipped.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The login type: 4 for the platform account's web sign-in, 201 for QQ's.
         */
        public int loginType;
        public String webUid;
        public String passToken;
        public String webServiceToken;
        public String sid;
        public String security;
        public boolean verified;
        public AccountType accountType;

        /**
         * Used by CREATOR, which starts from this blank instance and fills every field through the
         * static setters.
         */
        public AccountInfo() {
        }

        public AccountInfo(int loginType, String webUid, String passToken, String webServiceToken, String sid, String security, boolean verified, AccountType accountType) {
            this.loginType = loginType;
            this.webUid = webUid;
            this.passToken = passToken;
            this.webServiceToken = webServiceToken;
            this.sid = sid;
            this.security = security;
            this.verified = verified;
            this.accountType = accountType;
        }

        /**
         * The static setters assign the field and return the assigned value. CREATOR uses them to
         * fill an instance in the same order that writeToParcel wrote the fields.
         */
        public static int setLoginType(AccountInfo instance, int value) {
            return instance.loginType = value;
        }

        public static AccountType setAccountType(AccountInfo instance, AccountType value) {
            return instance.accountType = value;
        }

        public static String setWebUid(AccountInfo instance, String value) {
            return instance.webUid = value;
        }

        public static boolean setVerified(AccountInfo instance, boolean value) {
            return instance.verified = value;
        }

        public static String setPassToken(AccountInfo instance, String value) {
            return instance.passToken = value;
        }

        public static String setWebServiceToken(AccountInfo instance, String value) {
            return instance.webServiceToken = value;
        }

        public static String setSid(AccountInfo instance, String value) {
            return instance.sid = value;
        }

        public static String setSecurity(AccountInfo instance, String value) {
            return instance.security = value;
        }

        public int getLoginType() {
            return this.loginType;
        }

        /**
         * Returning 0 declares that the parcel content holds no special objects such as file
         * descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        public String getWebUid() {
            return this.webUid;
        }

        public String getPassToken() {
            return this.passToken;
        }

        public String getWebServiceToken() {
            return this.webServiceToken;
        }

        public String getSid() {
            return this.sid;
        }

        public AccountType getAccountType() {
            return this.accountType;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // When the proxy reports the call as supported, nothing is written here and the
            // caller's parcel is left as it was.
            if (PatchProxy.proxy(new Object[]{dest, flags}, this, changeQuickRedirect, false, 944, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // The write order is the wire format: loginType, webUid, passToken, webServiceToken,
            // sid, security, verified, accountType. createAccountInfo reads them back in exactly
            // this sequence.
            dest.writeInt(this.loginType);
            dest.writeString(this.webUid);
            dest.writeString(this.passToken);
            dest.writeString(this.webServiceToken);
            dest.writeString(this.sid);
            dest.writeString(this.security);
            // verified and accountType travel as strings. Boolean.valueOf turns "true" back into
            // true and any other text into false. No account type travels as the text null and
            // reads back as null; any other text is the constant's name.
            dest.writeString(String.valueOf(this.verified));
            dest.writeString(String.valueOf(this.accountType));
        }

        public String getSecurity() {
            return this.security;
        }

        public boolean getVerified() {
            return this.verified;
        }

        /**
         * Android looks up this static field by name to rebuild AccountInfo objects.
         * createFromParcel and newArray first consult PatchProxy, then delegate to the typed
         * helpers below.
         */
        public static final Creator<AccountInfo> CREATOR = new Creator() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public AccountInfo createAccountInfo(Parcel source) {
                // A supported proxy result is cast and returned instead of reading the parcel.
                PatchProxyResult result = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 945, new Class[]{Parcel.class}, AccountInfo.class);
                if (result.isSupported) {
                    return (AccountInfo) result.result;
                }
                AccountInfo response;
                // The blank instance is created inline and its loginType is set from the leading
                // int before the strings are read.
                setLoginType(response = new AccountInfo(), source.readInt());
                setWebUid(response, source.readString());
                setPassToken(response, source.readString());
                setWebServiceToken(response, source.readString());
                setSid(response, source.readString());
                setSecurity(response, source.readString());
                setVerified(response, Boolean.valueOf(source.readString()));
                // Read into a local first so that the text null can be checked before conversion.
                String type = source.readString();
                setAccountType(response, "null".equals(type) ? null : AccountType.valueOf(type));
                return response;
            }

            // Returns an array of the requested length whose slots are all null.
            public AccountInfo[] newAccountInfoArray(int size) {
                return new AccountInfo[size];
            }

            @Override
            public Object createFromParcel(Parcel source) {
                // A supported proxy result is returned as is; otherwise reading falls through to
                // createAccountInfo.
                PatchProxyResult result = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 947, new Class[]{Parcel.class}, Object.class);
                if (result.isSupported) {
                    return result.result;
                }
                return createAccountInfo(source);
            }

            @Override
            public Object[] newArray(int size) {
                // As in createFromParcel, a supported result replaces the array built below.
                PatchProxyResult result = PatchProxy.proxy(new Object[]{size}, this, changeQuickRedirect, false, 946, new Class[]{Integer.TYPE}, Object[].class);
                if (result.isSupported) {
                    return (Object[]) result.result;
                }
                return newAccountInfoArray(size);
            }
        };
    }

    public static class Marker {
    }
}
