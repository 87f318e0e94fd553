/*
 * Stand-in for the platform's hot-fix service, whose patch server cannot be had here and which
 * keeps no patch. init runs the stages of a patch run for the app the provider names: the local
 * stage finds no stored patch, the remote stage asks for one and gets none, so no download or file
 * stage follows; each stage is told to the callback.
 */
package com.xiaomi.gamecenter.sdk.robust;

import android.content.Context;

public class MiPatchManager {
    public void init(Context context, MiPatchInfoProvider provider, MiPatchCallback callback) {
        callback.onMiPatchStart();
        callback.onMiPatchLocalStart();
        callback.onMiPatchLocalEnd(false, "no local patch");
        callback.onMiPatchRemoteStart();
        callback.onPatchRequestStart();
        callback.log("MiPatch", "patch request: app " + provider.getAppId() + ", version " + provider.getVersionCode()
                + ", test " + provider.isTestEnvironment() + ", properties " + provider.getProperties());
        callback.onPatchRequestEnd(false, "no remote patch");
        callback.onMiPatchRemoteEnd(false, "no remote patch");
        callback.onMiPatchEnd(false, "no patch");
    }
}
