package auth;

import java.util.EnumMap;
import java.util.Map;

import common.Logger;

/** Times each page: start when it opens, finish when it answers; the time is logged. */
public class AuthTaskStats {
    private static final Map<AuthTask, Long> STARTS = new EnumMap<>(AuthTask.class);

    public static synchronized void start(AuthTask task) {
        STARTS.put(task, System.currentTimeMillis());
    }

    public static synchronized void finish(AuthTask task) {
        Long start = STARTS.remove(task);
        if (start != null) {
            Logger.info("page " + task + " took " + (System.currentTimeMillis() - start) + " ms");
        }
    }
}
