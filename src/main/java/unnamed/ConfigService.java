package unnamed;

import com.blankj.utilcode.util.AppUtils;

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

    // the app's ids for the ad SDK's device report (DeviceInfoHelper, DeviceInfo2); none for the SDK-only ids
    public String getDeviceId() { return AppCore.getDeviceId(); }
    /** Server environment: 0 = release. */
    public int getMode() { return 0; }
    public boolean isDebug() { return AppConfig.INSTANCE.isDebug(); }
    public String getChannel() { return AppConfig.INSTANCE.getChannel(); }
    public String getAppId() { return AppConfig.INSTANCE.appId(); }
    public String getProductId() { return String.valueOf(AppConfig.INSTANCE.getPrdId()); }
    public int getSDKVersionCode() { return AppUtils.getAppVersionCode(); }
    public String getSdkVersion() { return AppUtils.getAppVersionName(); }
    public int getBuildNumber() { return AppUtils.getAppVersionCode(); }
    public String getUserAgent() { return System.getProperty("http.agent"); }
    public String getSdkName() { return null; }
    public String getSdkChannel() { return null; }
    public String getAgentId() { return null; }
    public String getExtraId() { return null; }
    public String getIdKey() { return null; }
    public String getOverrideId() { return null; }
    public boolean isDeviceInfoBlocked() { return false; }
    public boolean isImeiDisabled() { return false; }
    /** Whether stat events wait in StatReporter until flushed. */
    public boolean isEnabled() { return false; }
}
