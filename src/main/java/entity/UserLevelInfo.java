package entity;

/** The user's VIP level, as the account server answers it. */
public class UserLevelInfo {
    private final int level;

    public UserLevelInfo(int level) {
        this.level = level;
    }

    @Override
    public String toString() {
        return "UserLevelInfo{level=" + level + "}";
    }
}
