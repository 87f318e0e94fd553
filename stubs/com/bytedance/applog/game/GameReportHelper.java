/*
 * Stand-in for the conversion-tracking SDK's game event helper
 * (com.bytedance.applog.game.GameReportHelper). Only the member the program calls: the event
 * goes to the log.
 */
package com.bytedance.applog.game;

import android.util.Log;

public class GameReportHelper {
    public static void onEventLogin(String method, boolean success) {
        Log.i("AppLog", "login " + method + " " + success);
    }
}
