package entity;

/** The user's membership, as the account server answers it: a member until expireTime (ms). */
public class MemberInfo {
    private final boolean member;
    private final long expireTime;

    public MemberInfo(boolean member, long expireTime) {
        this.member = member;
        this.expireTime = expireTime;
    }

    @Override
    public String toString() {
        return "MemberInfo{member=" + member + ", expireTime=" + expireTime + "}";
    }
}
