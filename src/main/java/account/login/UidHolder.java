package account.login;

/** The logged-in user's uid (0 when the service gave none). */
public class UidHolder {
    public static volatile long uid;

    public static void setUid(long value) {
        uid = value;
    }
}
