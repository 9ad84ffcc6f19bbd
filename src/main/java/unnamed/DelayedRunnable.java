/*
 * Runs a wrapped task until it first completes, and swallows any throwable it raises.
 */
package unnamed;

public class DelayedRunnable implements Runnable {
    private Runnable task;

    public long delayMillis;

    public DelayedRunnable(Runnable pTask, long pDelayMillis) {
        task = pTask;
        delayMillis = pDelayMillis;
    }

    @Override
    public void run() {
        try {
            Runnable runnable = task;
            if (runnable != null) {
                runnable.run();
                // The task is cleared only after a normal return, so a task that threw runs again
                // on the next call.
                task = null;
            }
        } catch (Throwable tr) {
            if (!(tr instanceof NoClassDefFoundError)) {
                tr.printStackTrace();
            }
        }
    }
}
