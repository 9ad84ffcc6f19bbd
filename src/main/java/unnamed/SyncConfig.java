package unnamed;

/** The server's timing of the periodic upload; the callback gets the delay and period once known. */
public class SyncConfig {
    private ConfigCallback callback;

    public interface ConfigCallback {
        void onConfig(long delay, long period);
    }

    public void setCallback(ConfigCallback callback) {
        this.callback = callback;
    }
}
