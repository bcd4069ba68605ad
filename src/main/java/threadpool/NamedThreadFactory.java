package threadpool;

import java.util.concurrent.ThreadFactory;

/**
 * Names threads as prefix-n and applies the given Android priority once each thread starts
 * running.
 */
public class NamedThreadFactory implements ThreadFactory {
    /**
     * The counter is static, so numbers are unique across every factory; it is guarded by the class
     * lock.
     */
    private static int threadNumber = 0;
    private String namePrefix;
    private int priority;

    public NamedThreadFactory(String prefix, int priority) {
        this.namePrefix = prefix;
        this.priority = priority;
    }

    public synchronized Thread newThread(Runnable task) {
        int n;
        synchronized (NamedThreadFactory.class) {
            n = threadNumber++;
        }
        return new Thread(task, this.namePrefix + "-" + n) {
            public void run() {
                // Set inside run because Process.setThreadPriority affects the calling thread
                // only.
                android.os.Process.setThreadPriority(NamedThreadFactory.this.priority);
                super.run();
            }
        };
    }
}
