package account;

/**
 * The account requests' keys (placeholders: each build sets its own) and the field names of the
 * login result that a saved session (LoginSession) keeps.
 */
public class Constants {
    /** Encrypts the account init's requests and every reply of the account server. */
    public static final String KEY = "YOUR_ACCOUNT_KEY";
    /** Encrypts the third-party sign-in's and the device init's requests. */
    public static final String ENCRYPT_KEY = "YOUR_ENCRYPT_KEY";
    /** Encrypts the saved session's file. */
    public static final String FILE_KEY = "YOUR_FILE_KEY";
    /** Ends each field of a saved session's record; no JSON text or device info holds it. */
    public static final String SEPARATOR = "\u0001";
    /** The start of the saved sessions' file names. */
    public static final String SESSION_DIR = "login_session_";
    public static final String UID_KEY = "uid";
    public static final String NICKNAME_KEY = "nickname";
    public static final String FUID_KEY = "fuid";
    public static final String ACCESS_TOKEN_KEY = "accessToken";
    public static final String SESSION_ID_KEY = "sessionId";
    public static final String OPEN_ID_KEY = "openId";
    public static final String EXPIRES_AT_KEY = "expiresAt";
}
