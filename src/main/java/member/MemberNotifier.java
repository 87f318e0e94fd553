package member;

import common.Logger;

/** Announces that the user's VIP state and membership in the login store changed. */
public class MemberNotifier {
    private static final MemberNotifier INSTANCE = new MemberNotifier();

    public static MemberNotifier getInstance() {
        return INSTANCE;
    }

    public void notifyChanged() {
        Logger.info("member state changed");
    }
}
