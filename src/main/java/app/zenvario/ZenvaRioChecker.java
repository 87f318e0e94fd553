/*
 * Decides whether a package may run. Packages that ZenvaRioManager marks exempt always pass. When
 * ZenvaRioConfig.enabled is set, a package fails only if isRestricted finds a set user with a
 * non-empty fuid who is not an adult or is a visitor. With the switch off everything passes, and
 * each branch logs its outcome.
 */
package app.zenvario;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import anti.ZenvaRioConfig;
import common.Logger;
import app.notice.AppInfo;

public class ZenvaRioChecker implements ZenvaRioPolicy {
    public Context context;
    public PackageManager packageManager;

    public ZenvaRioChecker(Context context) {
        this.context = context;
        packageManager = context.getPackageManager();
    }

    @Override
    public boolean isAllowed(String packageName) {
        // The exemption is checked before the config switch, so exempt packages pass even when it
        // is on.
        if (ZenvaRioManager.getInstance().isExempt(packageName)) {
            return true;
        } else if (ZenvaRioConfig.enabled) {
            // isRestricted looks only at the current user, so every non-exempt package gets the
            // same answer.
            if (isRestricted(packageName)) {
                Logger.log("MiAntiSDK", packageName + " anti enabled");
                return false;
            } else {
                Logger.log("MiAntiSDK", packageName + " user is adult");
                return true;
            }
        }
        Logger.log("MiAntiSDK", packageName + " anti not enabled");
        return true;
    }

    /**
     * Returns false when no user is set or the user's fuid is empty.
     */
    public boolean isRestricted(String packageName) {
        AppInfo user = ZenvaRioManager.getInstance().getUser();
        if (user == null) {
            Logger.log("MiAntiSDK", "user not set");
            return false;
        }
        if (TextUtils.isEmpty(user.getFuid())) {
            return false;
        }
        // Otherwise a package is restricted when the user is not an adult or is a visitor.
        return !user.isAdult() || user.isVisitor();
    }
}
