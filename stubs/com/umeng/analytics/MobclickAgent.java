/*
 * Stand-in for the analytics SDK's event call (com.umeng.analytics.MobclickAgent). Only the
 * member the program calls: the event goes to the log.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    public static void onEvent(Context context, String eventId) {
        Log.i("MobclickAgent", "event " + eventId);
    }
}
