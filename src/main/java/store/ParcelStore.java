package store;

import app.model.parcel.ParcelInfo;
import state.LoginStore;

/** The login store under the name the role upload reads it by: the props LoginManager saved. */
public class ParcelStore {
    private static final ParcelStore INSTANCE = new ParcelStore();

    public static ParcelStore getInstance() {
        return INSTANCE;
    }

    public ParcelInfo getCurrent() {
        return LoginStore.getInstance().getProps();
    }
}
