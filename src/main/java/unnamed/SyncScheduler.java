package unnamed;

/** Runs a sync of a type now or periodically (before Android 12, where the upload does not use a Timer). */
public class SyncScheduler {
    private final Timer2 timer = new Timer2();
    private SyncCallback callback;

    public interface SyncCallback {
        void onSync(int syncType);
    }

    public void performSync(int syncType) {
        if (callback != null) callback.onSync(syncType);
    }

    public void schedulePeriodic(int syncType, long delay, long period, boolean replace, SyncCallback callback) {
        if (replace) timer.cancel();
        this.callback = callback;
        timer.schedule(() -> performSync(syncType), delay, period);
    }
}
