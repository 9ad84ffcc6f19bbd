package unnamed;

import java.util.*;
import org.json.*;
import android.content.Context;
import android.app.*;
import android.view.*;
import com.talratra.guang.adcore.ad.data.*;
import com.talratra.guang.adcore.ad.loader.*;
import com.talratra.guang.adcore.ad.loader.config.*;
import com.talratra.guang.adcore.global.*;
import com.talratra.guang.base.beans.*;
import com.talratra.guang.base.net.*;

public class ConfigService {
    public Object appMode;
    public Object getAppMode() { return appMode; }
    public String overrideId;
    public String getOverrideId() { return overrideId; }
    public boolean debug;
    public boolean isDebug() { return debug; }
    public String idKey;
    public String getIdKey() { return idKey; }
    public boolean deviceInfoBlocked;
    public boolean isDeviceInfoBlocked() { return deviceInfoBlocked; }
    public boolean imeiDisabled;
    public boolean isImeiDisabled() { return imeiDisabled; }
    public Application application;
    public Application getApplication() { return application; }
    public String deviceId;
    public String getDeviceId() { return deviceId; }
    public int mode;
    public int getMode() { return mode; }
    public boolean offlineMode;
    public boolean isOfflineMode() { return offlineMode; }
    public Object channel;
    public Object getChannel() { return channel; }
    public Object sdkName;
    public Object getSdkName() { return sdkName; }
    public Object sdkChannel;
    public Object getSdkChannel() { return sdkChannel; }
    public String appId;
    public String getAppId() { return appId; }
    public Object sDKVersionCode;
    public Object getSDKVersionCode() { return sDKVersionCode; }
    public Object buildNumber;
    public Object getBuildNumber() { return buildNumber; }
    public Object agentId;
    public Object getAgentId() { return agentId; }
    public String extraId;
    public String getExtraId() { return extraId; }
    public String userAgent;
    public String getUserAgent() { return userAgent; }
    public String productId;
    public String getProductId() { return productId; }
    public Object sdkVersion;
    public Object getSdkVersion() { return sdkVersion; }
    public void reportEvent(String a0, JSONObject a1) { }
    public boolean enabled;
    public boolean isEnabled() { return enabled; }
}
