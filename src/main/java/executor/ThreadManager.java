package executor;

import com.xiaomi.gamecenter.sdk.utils.ThreadPool;

import java.util.concurrent.ExecutorService;

/** The SDK's worker pool (ThreadPool) under the name the pay code uses. */
public class ThreadManager {
    private static final ThreadManager INSTANCE = new ThreadManager();

    public static ThreadManager getInstance() {
        return INSTANCE;
    }

    public ExecutorService getExecutor() {
        return ThreadPool.getExecutor();
    }
}
