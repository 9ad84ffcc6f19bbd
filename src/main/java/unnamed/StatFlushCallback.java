package unnamed;

/** Flush callback that drops the cached stat events. */
public class StatFlushCallback {
    public Runnable create() {
        return () -> TaskExecutor.execute(() -> StatDatabaseManager.getDatabase().clearAllTables());
    }
}
