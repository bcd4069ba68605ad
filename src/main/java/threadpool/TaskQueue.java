/*
 * Serves as both work queue and rejection handler. offer always refuses, so the pool adds threads
 * up to its maximum first, and only a rejected task is queued, at the tail while insertFirst is 0.
 */
package threadpool;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

public class TaskQueue extends LinkedBlockingDeque<Runnable> implements RejectedExecutionHandler {
    private int insertFirst = 0;

    public TaskQueue() {
    }

    public boolean offer(Runnable runnable) {
        return offerTask(runnable);
    }

    public boolean offerTask(Runnable taskTask) {
        return false;
    }

    public void rejectedExecution(Runnable task, ThreadPoolExecutor executor) {
        if (insertFirst == 0) {
            offerLast(task);
        } else {
            offerFirst(task);
        }
    }
}
