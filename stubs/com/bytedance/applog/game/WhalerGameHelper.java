/*
 * Stand-in for the conversion-tracking SDK's ad event helper
 * (com.bytedance.applog.game.WhalerGameHelper). Only the members the program calls: each event
 * goes to the log.
 */
package com.bytedance.applog.game;

import android.util.Log;

import java.util.HashMap;

public class WhalerGameHelper {
    public static void adButtonClick(String adType, String position, String mainName, HashMap<String, Object> params) {
        Log.i("AppLog", "ad_button_click " + adType + " " + position + " " + mainName + " " + params);
    }

    public static void adShow(String adType, String position, String mainName, HashMap<String, Object> params) {
        Log.i("AppLog", "ad_show " + adType + " " + position + " " + mainName + " " + params);
    }

    public static void adShowEnd(String adType, String position, String mainName, String result, HashMap<String, Object> params) {
        Log.i("AppLog", "ad_show_end " + adType + " " + position + " " + mainName + " " + result + " " + params);
    }
}
