/*
 * Keeps one logged-in session, held in memory for a single account type and persisted as an
 * encrypted file per type in the app's files directory. create parses a login JSON string into a
 * session, makes it the cached one and writes the raw string to that type's file. loadSession
 * returns the cache when its type matches; otherwise it reads the file through loadFromFile, which
 * decrypts it and calls create again. The static fields current and accountType form the shared
 * cache and are set or cleared together. clearForType deletes a file and empties the cache, and
 * the ...ByAccount methods first map an app id to its type.
 */
package account;

import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import com.xiaomi.gamecenter.sdk.utils.AccountType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;

import org.json.JSONObject;

import app.util.AccountManager;
import app.util.CipherUtil;
import app.util.DeviceNetwork;

public final class LoginSession {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Only one session is cached at a time, across all types, so loading another type's file
     * replaces it.
     */
    public static LoginSession current;
    public String uid;
    public String nickname;
    public String fuid;
    public String accessToken;
    public String openId;
    public String sessionId;
    /**
     * Read with optLong, so it is 0 when the key is absent or not a number.
     */
    public long expiresAt = 0L;
    public long loginTime;
    public static AccountType accountType;

    public static LoginSession getCurrent() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1030, new Class[0],
                LoginSession.class);
        if (result.isSupported) {
            return (LoginSession) result.result;
        }
        // Uses the account type that AccountManager returns for the SDK's client id.
        return loadSession(AccountManager.getInstance().getAccountType(com.xiaomi.gamecenter.sdk.SdkContext.getInstance().getClientId()));
    }

    public static LoginSession loadSession(AccountType type) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{type}, null, changeQuickRedirect, true, 1031,
                new Class[]{AccountType.class}, LoginSession.class);
        if (result.isSupported) {
            return (LoginSession) result.result;
        }
        // The cache is used only when the cached type matches the requested one. Otherwise the
        // file is read, and a successful read replaces current; a failed one returns null.
        if (type != null && accountType != null && current != null && accountType.ordinal() == type.ordinal()) {
            return current;
        }
        File file = getFile(type);
        if (file != null && file.exists()) {
            loadFromFile(type);
        } else {
            current = null;
            accountType = null;
        }
        // After a read, current belongs to the requested type only if create set accountType to
        // it. A missing file leaves both fields null. A device mismatch or a failed read leaves
        // the earlier cache untouched, and in that case null is returned.
        return accountType == type ? current : null;
    }

    public static LoginSession loadSessionByAccount(String appId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{appId}, null, changeQuickRedirect, true, 1029,
                new Class[]{String.class}, LoginSession.class);
        if (result.isSupported) {
            return (LoginSession) result.result;
        }
        // An empty id returns null without touching the cache.
        if (TextUtils.isEmpty(appId)) {
            return null;
        }
        return loadSession(AccountManager.getInstance().getAccountType(appId));
    }

    public static LoginSession create(String loginResult, long time, AccountType type) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{loginResult, new Long(time), type}, null, changeQuickRedirect, true,
                1032, new Class[]{String.class, long.class, AccountType.class}, LoginSession.class);
        if (result.isSupported) {
            return (LoginSession) result.result;
        }
        // If loginResult is not valid JSON, null is returned, and neither the cache nor the file
        // changes.
        if (TextUtils.isEmpty(loginResult)) {
            return null;
        }
        LoginSession session = null;
        try {
            session = new LoginSession();
            JSONObject jsonObject = new JSONObject(loginResult);
            session.uid = jsonObject.optString(Constants.UID_KEY);
            session.nickname = jsonObject.optString(Constants.NICKNAME_KEY);
            session.fuid = jsonObject.optString(Constants.FUID_KEY);
            session.accessToken = jsonObject.optString(Constants.ACCESS_TOKEN_KEY);
            session.sessionId = jsonObject.optString(Constants.SESSION_ID_KEY);
            // A missing key gives an empty openId; the fields above use optString, which also
            // returns an empty string for a missing key.
            session.openId = jsonObject.has(Constants.OPEN_ID_KEY) ? jsonObject.optString(Constants.OPEN_ID_KEY) : "";
            session.expiresAt = jsonObject.optLong(Constants.EXPIRES_AT_KEY);
            session.loginTime = time;
            // The cache is set before the save, and saveToFile swallows its own errors, so the
            // session is still returned and cached when the file write fails.
            current = session;
            accountType = type;
            // When called from loadFromFile, this rewrites the file it was just read from with the
            // same string and time.
            saveToFile(loginResult, time, type);
        } catch (Exception ignored) {
            session = null;
        }
        return session;
    }

    public static void clearForType(AccountType type) {
        if (PatchProxy.proxy(new Object[]{type}, null, changeQuickRedirect, true, 1033, new Class[]{AccountType.class},
                void.class).isSupported) {
            return;
        }
        File file = getFile(type);
        if (file != null && file.exists()) {
            file.delete();
        }
        // The cache is cleared even when it held a different type from the one whose file was
        // deleted.
        current = null;
        accountType = null;
    }

    public static void clearByAccount(String appId) {
        if (PatchProxy.proxy(new Object[]{appId}, null, changeQuickRedirect, true, 1034, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        clearForType(AccountManager.getInstance().getAccountType(appId));
    }

    public static void saveToFile(String loginResult, long time, AccountType type) {
        if (PatchProxy.proxy(new Object[]{loginResult, new Long(time), type}, null, changeQuickRedirect, true, 1035,
                new Class[]{String.class, long.class, AccountType.class}, void.class).isSupported) {
            return;
        }
        File file = getFile(type);
        if (file == null) {
            return;
        }
        String deviceId = DeviceNetwork.getDeviceInfo();
        // The record is deviceId, the login string and the time, each followed by SEPARATOR, and
        // loadFromFile expects the fields in this order. If SEPARATOR were |, device d, login
        // {...} and time 42 would give d|{...}|42|.
        String contentStr = deviceId + Constants.SEPARATOR + loginResult + Constants.SEPARATOR + time + Constants.SEPARATOR;
        FileOutputStream output = null;
        try {
            // The whole record is encrypted with Constants.FILE_KEY, and FileOutputStream opens
            // the file without append, so any earlier record is overwritten.
            byte[] encContent = CipherUtil.encryptWithKey(contentStr.getBytes(), Constants.FILE_KEY.getBytes());
            output = new FileOutputStream(file);
            output.write(encContent);
        } catch (Exception ignored) {
        } finally {
            try {
                output.close();
            } catch (Exception ignored) {
            }
        }
    }

    public static void loadFromFile(AccountType type) {
        if (PatchProxy.proxy(new Object[]{type}, null, changeQuickRedirect, true, 1037, new Class[]{AccountType.class},
                void.class).isSupported) {
            return;
        }
        File file = getFile(type);
        if (file == null || !file.exists()) {
            return;
        }
        RandomAccessFile randomFile = null;
        try {
            randomFile = new RandomAccessFile(file, "r");
            // The buffer is sized to the file length and filled with a single read.
            byte[] bytes = new byte[(int) randomFile.length()];
            randomFile.read(bytes);
            byte[] contentBytes = CipherUtil.decryptWithKey(bytes, Constants.FILE_KEY.getBytes());
            String contentStr = new String(contentBytes);
            // split treats SEPARATOR as a regular expression and drops trailing empty strings, so
            // the separator that saveToFile writes after the time adds no field.
            String[] fields = contentStr.split(Constants.SEPARATOR);
            String deviceId = DeviceNetwork.getDeviceInfo();
            // Only sessions saved on this device are restored
            if (fields[0].equals(deviceId)) {
                // fields[1] is the login string and fields[2] the time. A record for this device
                // with fewer fields is deleted and the cache cleared; a time that does not parse
                // throws and is ignored.
                if (fields.length > 2) {
                    create(fields[1], Long.parseLong(fields[2]), type);
                } else {
                    clearForType(type);
                }
            }
        } catch (Exception ignored) {
        } finally {
            try {
                randomFile.close();
            } catch (Exception ignored) {
            }
        }
    }

    public static File getFile(AccountType type) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{type}, null, changeQuickRedirect, true, 1036,
                new Class[]{AccountType.class}, File.class);
        if (result.isSupported) {
            return (File) result.result;
        }
        // No file for an account type that AccountManager does not know.
        if (type == null) {
            return null;
        }
        // Each type gets its own file named after its enum ordinal, so ordinal 2 gives SESSION_DIR
        // + "type_2". Reordering the AccountType constants would point existing files at other
        // types.
        String key = Constants.SESSION_DIR + "type_" + type.ordinal();
        return new File(com.xiaomi.gamecenter.sdk.SdkContext.getInstance().getAppContext().getFilesDir(), key);
    }

    public String getUid() {
        return this.uid;
    }

    public String getNickname() {
        return this.nickname;
    }

    public String getFuid() {
        return this.fuid;
    }

    public String getAccessToken() {
        return this.accessToken;
    }

    public String getOpenId() {
        return this.openId;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public Long getLoginTime() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1038, new Class[0],
                Long.class);
        if (result.isSupported) {
            return (Long) result.result;
        }
        return this.loginTime;
    }
}
