package state;

import app.model.parcel.ParcelInfo;
import entity.LoginResult;
import entity.UserVipState;

/**
 * The current login: the game service's last result, the account's props (title is the service
 * token, timestamp the fuid) and the VIP state fetched for the user. store.ParcelStore reads the
 * same props.
 */
public class LoginStore {
    private static final LoginStore INSTANCE = new LoginStore();

    private volatile LoginResult result;
    private volatile ParcelInfo props;
    private volatile UserVipState state;

    public static LoginStore getInstance() {
        return INSTANCE;
    }

    public void reset() {
        result = null;
        props = null;
        state = null;
    }

    public void saveResult(LoginResult result) {
        this.result = result;
    }

    public LoginResult getResult() {
        return result;
    }

    public void saveProps(ParcelInfo props) {
        this.props = props;
    }

    public ParcelInfo getProps() {
        return props;
    }

    public void setState(UserVipState state) {
        this.state = state;
    }
}
