package unnamed;

/** The SDK's app-wide state: whether its user is signed in and the overlay permission status. */
public final class AppConfigManager {
    private static final AppConfigManager instance = new AppConfigManager();
    private boolean loggedIn;
    private int overlayStatus;

    public static AppConfigManager getInstance() {
        return instance;
    }

    /** true holds back the ad SDKs' start; nothing in this build restricts them. */
    public boolean isAllowed() {
        return false;
    }

    public void onLoginChanged(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    /** 1: overlays need no permission on this Android version; 2: the permission is asked. */
    public void dispatchStatus(int status) {
        overlayStatus = status;
    }
}
