/*
 * Runs submitted tasks on a ThreadPoolExecutor whose queue and rejection handler are the same
 * TaskQueue, with threads named and prioritised by NamedThreadFactory.
 */
package threadpool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolTaskExecutor implements TaskExecutor {
    private TaskQueue taskQueue = new TaskQueue();
    private ExecutorService executorService;

    public ThreadPoolTaskExecutor(String name, int corePoolSize, int maximumPoolSize) {
        // Priority 10 is handed to each new thread through setThreadPriority.
        this(name, 10, corePoolSize, maximumPoolSize);
    }

    public ThreadPoolTaskExecutor(String name, int priority, int corePoolSize, int maximumPoolSize) {
        long keepAliveTime = 60L;
        // Equal sizes mean a fixed pool with no keep-alive; otherwise threads above core exit
        // after 60 idle seconds.
        if (corePoolSize == maximumPoolSize) {
            keepAliveTime = 0L;
        }

        this.executorService = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, TimeUnit.SECONDS, this.taskQueue, new NamedThreadFactory(name, priority), this.taskQueue);
    }

    public void execute(Runnable runnable) {
        // Tasks that are already wrapped are not wrapped again.
        if (!(runnable instanceof TaskWrapper)) {
            runnable = new TaskWrapper((Runnable) runnable);
        }

        this.executorService.execute((Runnable) runnable);
    }
}
