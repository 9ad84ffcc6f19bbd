package unnamed;

/** Runs a task in the background or on the main thread (through TaskExecutor3). */
public final class TaskRunner {
    public static void execute(Runnable task, boolean onMain) {
        TaskExecutor3.execute(task, onMain);
    }

    public static void post(Runnable task) {
        TaskExecutor3.runOnMainThread(task);
    }
}
