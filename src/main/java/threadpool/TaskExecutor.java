/*
 * Runs a Runnable; both the pool and the direct executors implement it.
 */
package threadpool;

public interface TaskExecutor {
    void execute(Runnable runnable);
}
