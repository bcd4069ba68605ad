/*
 * Hands out thread pools shared by name, creating each on its first request and returning the same
 * executor on later calls.
 */
package threadpool;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class ExecutorProvider {
    private static final Map executors = Collections.synchronizedMap(new HashMap());
    private static final TaskExecutor directExecutor = new DirectExecutor();

    public static TaskExecutor feedbackDbExecutor() {
        // One core and one maximum thread run database tasks one at a time.
        return getExecutor("feedback-db", 1, 1);
    }

    public static TaskExecutor feedbackDownloadExecutor() {
        // No core threads and up to ten; idle threads exit after 60 seconds.
        return getExecutor("feedback-download", 0, 10);
    }

    private static TaskExecutor getExecutor(String name, int corePoolSize, int maximumPoolSize) {
        TaskExecutor exe = (TaskExecutor) executors.get(name);
        if (exe == null) {
            synchronized (executors) {
                // Rechecked under the lock so two racing callers build only one pool; the sizes
                // from the first call for a name win.
                exe = (TaskExecutor) executors.get(name);
                if (exe == null) {
                    exe = new ThreadPoolTaskExecutor(name, corePoolSize, maximumPoolSize);
                    executors.put(name, exe);
                }
            }
        }

        return (TaskExecutor) exe;
    }

    // Runs tasks on the calling thread.
    private static class DirectExecutor implements TaskExecutor {
        private DirectExecutor() {
        }

        public void execute(Runnable runnable) {
            runnable.run();
        }
    }
}
