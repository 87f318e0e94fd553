/*
 * Stand-in for androidx.multidex (an AAR on a registry this build cannot reach). The app's
 * minSdk is 21, from which the platform itself loads every dex file of the app, so install
 * has nothing left to do.
 */
package androidx.multidex;

import android.content.Context;

public final class MultiDex {
    public static void install(Context context) {
    }
}
