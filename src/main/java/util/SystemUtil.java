package util;

import java.util.UUID;

public class SystemUtil {
    /** A new id that ties the events of one piece of work together. */
    public static String createTraceId() {
        return UUID.randomUUID().toString();
    }
}
