package report;

import common.Logger;

/**
 * Reports statistics events. The tree names no statistics server, so each event is written to the
 * log with its fields and the current user and trace id.
 */
public class EventReporter {
    public static final String TAG = "MiGameSDK.Event";
    private static volatile String userId;
    private static volatile String traceId;

    public static void setUserId(String id) {
        userId = id;
    }

    public static void setTraceId(String id) {
        traceId = id;
    }

    public static void report(Event event) {
        if (event != null) {
            Logger.info(TAG, event + " user=" + userId + " trace=" + traceId);
        }
    }
}
