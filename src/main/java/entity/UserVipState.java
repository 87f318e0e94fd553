package entity;

/** The VIP level and membership fetched for one user (uuid), by a service or a local login. */
public class UserVipState {
    public final long uuid;
    public final boolean serviceLogin;
    public final UserLevelInfo levelInfo;
    public final MemberInfo memberInfo;

    public UserVipState(long uuid, boolean serviceLogin, UserLevelInfo levelInfo, MemberInfo memberInfo) {
        this.uuid = uuid;
        this.serviceLogin = serviceLogin;
        this.levelInfo = levelInfo;
        this.memberInfo = memberInfo;
    }
}
