/*
 * Stand-in for androidx.multidex (served only as an AAR this build cannot reach): from Android 5
 * (API 21, this app's minimum) the runtime loads every dex file itself, so install has nothing to do.
 */
package androidx.multidex;

import android.content.Context;

public class MultiDex {
    public static void install(Context context) {
    }
}
