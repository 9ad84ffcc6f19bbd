package unnamed;

/** Ad position switch: enabled once the app's ad config is ready. */
public class AppSettings {
    private static final AppSettings INSTANCE = new AppSettings();
    private boolean enabled;

    public static AppSettings getInstance() {
        return INSTANCE;
    }

    public static boolean isInitialized() {
        return AppCore.getAppConfig() != null;
    }

    public boolean isConfigReady() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
