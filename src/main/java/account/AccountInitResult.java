package account;

import org.json.JSONObject;

/**
 * The account server's answer to the account init: its code (OK: the account follows, under the
 * keys of Constants, with its accountType), sub-code, message and action.
 */
public class AccountInitResult {
    public static final int OK = 200;
    private final JSONObject json;

    public AccountInitResult(JSONObject json) {
        this.json = json;
    }

    public int getCode() {
        return json.optInt("code");
    }

    public int getSubCode() {
        return json.optInt("subCode");
    }

    public String getMessage() {
        return json.optString("msg");
    }

    public int getAction() {
        return json.optInt("action");
    }

    public JSONObject getJson() {
        return json;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
