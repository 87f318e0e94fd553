package account.login;

/** The game's callback of a role upload: success, or -124 (no answer) and -122 (refused). */
public interface RoleCallback {
    void onSuccess();

    void onFailure(int code);
}
