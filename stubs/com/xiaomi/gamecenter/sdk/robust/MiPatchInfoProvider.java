/*
 * Stand-in for the platform's hot-fix service (its patch manager's info provider): what the app
 * tells the service about itself. MiPatchManager is the stand-in that reads it.
 */
package com.xiaomi.gamecenter.sdk.robust;

import java.util.HashMap;

public interface MiPatchInfoProvider {
    String getAppId();

    String getExtra();

    HashMap<String, String> getProperties();

    String getVersionCode();

    boolean isTestEnvironment();
}
