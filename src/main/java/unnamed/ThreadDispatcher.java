package unnamed;

/** Runs a task in the background and hands its callback to the main thread. */
public class ThreadDispatcher {
    public static void runAsync(Runnable task) { TaskExecutor3.execute(task); }

    public static void runCallback(Runnable callback) {
        if (callback != null) TaskExecutor3.runOnMainThread(callback);
    }
}
