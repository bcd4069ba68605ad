package threadpool;

import android.util.Log;

/**
 * Runs a pool task and logs what it throws, so a failing task doesn't end its worker thread.
 */
public class TaskWrapper implements Runnable {
    private final Runnable task;

    public TaskWrapper(Runnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        try {
            task.run();
        } catch (RuntimeException e) {
            Log.e("TaskWrapper", "task failed: " + task, e);
        }
    }
}
