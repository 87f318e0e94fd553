package entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's role that the SDK uploads to the account server: the role and the server it plays on.
 */
public class AccountInfo {
    private final String roleId;
    private final String roleName;
    private final String roleLevel;
    private final String serverId;
    private final String serverName;

    public AccountInfo(String roleId, String roleName, String roleLevel, String serverId, String serverName) {
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.serverId = serverId;
        this.serverName = serverName;
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("roleId", roleId).put("roleName", roleName).put("roleLevel", roleLevel)
                .put("serverId", serverId).put("serverName", serverName);
    }
}
