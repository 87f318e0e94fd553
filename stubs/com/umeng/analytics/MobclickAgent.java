/*
 * Stand-in for the analytics SDK's event call (com.umeng.analytics.MobclickAgent). Only the
 * member the program calls: it keeps the event ids it gets, oldest first.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MobclickAgent {
    public static final List<String> events = Collections.synchronizedList(new ArrayList<>());

    public static void onEvent(Context context, String eventId) {
        events.add(eventId);
    }
}
