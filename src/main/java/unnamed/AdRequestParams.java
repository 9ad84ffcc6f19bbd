/*
 * Base for an ad platform's start-up state. A subclass supplies startAdSdk; init and start mark
 * the platform started before calling into it, while initialized turns true only through
 * notifyStarted. enabled defaults to true. The name-like getters fall back, through getSdkName, to
 * the runtime class's simple name, and getSourceId falls back to getAppId, which is null unless
 * overridden.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 * An ad platform (its SDK start-up and identity), registered through AdPlatformManager; the loaders of the
 * platform get it as the source of their ad units.
 */
public abstract class AdRequestParams {
    /** Result of starting the platform. */
    public interface AdCallback extends PrivacyCallback {}

    /**
     * Volatile, so a flag written on one thread is seen by readers on another.
     */
    private volatile boolean initialized;
    private volatile boolean started;
    private boolean enabled = true;
    public boolean permissionPending;

    public abstract void startAdSdk(Context context, AdConfig3 config, PrivacyCallback callback);

    /**
     * Starts the SDK with no callback and, unlike init, leaves started as it was.
     */
    public void initSdk(Context context, AdConfig3 config) {
        startAdSdk(context, config, null);
    }

    public void init(Context context, AdConfig3 config) {
        started = true;
        initSdk(context, config);
    }

    public void start(Context context, AdConfig3 config, AdCallback callback) {
        started = true;
        startAdSdk(context, config, callback);
    }

    /**
     * isInitialized and isSdkAvailable read this one flag, so start alone never makes the SDK
     * count as available.
     */
    public void notifyStarted() { initialized = true; }
    public boolean isInitialized() { return initialized; }
    public boolean isSdkAvailable() { return initialized; }
    public boolean isStarted() { return started; }
    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public void setPrivacyAgreed(boolean agreed) {}
    /**
     * Only sets the flag; nothing here clears it again.
     */
    public void onActivityPrepared(Activity activity) { permissionPending = true; }
    public boolean isTargetStatus(int status) { return false; }
    public boolean isRetryStatus(int status) { return false; }
    public int getSdkVersion() { return 0; }
    public String getAppId() { return null; }
    /**
     * For a subclass named MyPlatform, getAppIdKey, getSdkName, getName, getPlatform, getId and
     * the others all return "MyPlatform" unless overridden, and overriding getSdkName changes
     * every getter that chains through it.
     */
    public String getAppIdKey() { return getClass().getSimpleName(); }
    public String getSdkName() { return getAppIdKey(); }
    public String getName() { return getSdkName(); }
    public String getSourceName() { return getSdkName(); }
    public String getPlatform() { return getSdkName(); }
    public String getSourceType() { return getSdkName(); }
    public String getSourceId() { return getAppId(); }
    public String getId() { return getSdkName(); }
    public String getDescription() { return getSdkName(); }
    public String getAdType() { return getSdkName(); }
}
