package unnamed;

import android.app.Application;

import org.json.JSONObject;

/** The app's settings for the SDK (found through {@link ServiceLocator}): the application, the event sink, online use. */
public class ConfigService {
    public Application getApplication() {
        return AppCore.getApplication();
    }

    public void reportEvent(String name, JSONObject data) {
        EventTracker2.INSTANCE.reportEvent(name, data);
    }

    public boolean isOfflineMode() {
        return false;
    }
}
