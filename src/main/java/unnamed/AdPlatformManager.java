/*
 * Keeps one shared registry of ad platform objects, keyed by id, plus a static table of source
 * info keyed by app name. The first createInstance call builds the registry: initPlatforms
 * registers a fixed list of ids, and each id is skipped when any of the values it takes from the
 * config is empty. resolvePlatform supplies each platform object from PlatformRegistry, or a
 * FallbackPlatform when none is found. Ids whose platform is real are recorded in loadedIds.
 * initFromConfig later adds the ids from AdSourceConfigManager that are not yet loaded, and
 * startPlatform or initPlatform bring up single platforms on demand.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.loader.config.AdSourceIDConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AdPlatformManager {

    /**
     * Maps a platform id to a class that createPlatform instantiates by reflection. initFromConfig
     * uses membership in this map to choose between createPlatform and addPlatform.
     */
    private static final Map<String, Class<? extends AdRequestParams>> platformClasses = new HashMap<>();
    /**
     * Static and shared by all callers, keyed by AdSourceInfo.appName.
     */
    private static final Map<String, AdSourceInfo> platformInfos = new HashMap<>();

    /**
     * 注册平台信息
     */
    public static void registerInfo(final AdSourceInfo info) {
        // Null infos and infos with an empty appName are ignored, and a second info with the same
        // appName replaces the first.
        if (info != null && !TextUtils.isEmpty(info.appName)) {
            platformInfos.put(info.appName, info);
        }
    }

    /**
     * 根据平台名称获取 AdSourceInfo
     */
    @Nullable
    public static AdSourceInfo getInfo(final String platformName) {
        return platformInfos.get(platformName);
    }

    /**
     * The ids that initAll walks through; the array holds a single entry.
     */
    private final String[] pendingIds = {StringDecoder.decode("")};
    private AdConfig3 config;
    /**
     * Holds upper-cased ids of platforms that resolved to a real implementation or were created by
     * reflection, never FallbackPlatform ids.
     */
    private Set<String> loadedIds;
    /**
     * Set by initAll after its first pass so that later calls return at once, whether or not any
     * init succeeded.
     */
    private boolean finished = false;
    /**
     * Keyed by the id passed to registerPlatform, but by instance.getName() for reflectively
     * created platforms, so getPlatform must be given the matching key.
     */
    private Map<String, AdRequestParams> platforms;

    private static AdPlatformManager instance;

    /**
     * loadedIds must exist before initPlatforms runs, because addPlatform writes into it.
     */
    private AdPlatformManager(AdConfig3 sn) {
        this.config = sn;
        loadedIds = new HashSet<>();
        initPlatforms();
    }

    /**
     * Returns true only when an app config exists and AppConfigManager.isAllowed() is false.
     */
    private boolean isSdkReady() {
        if (AppCore.getAppConfig() == null) {
            return false;
        }
        if (AppConfigManager.getInstance().isAllowed()) {
            return false;
        }
        return true;
    }

    /**
     * Double-checked creation: the config argument is used only by the first call, and later calls
     * return the existing instance unchanged.
     */
    public static AdPlatformManager createInstance(AdConfig3 sn) {
        if (instance == null) {
            synchronized (AdPlatformManager.class) {
                if (instance == null) {
                    instance = new AdPlatformManager(sn);
                }
            }
        }
        return instance;
    }

    /**
     * Throws until createInstance has been called, so createInstance must run first.
     */
    public static AdPlatformManager getInstance() {
        if (instance == null) {
            throw new RuntimeException(StringDecoder.decode(""));
        }
        return instance;
    }

    /**
     * Clearing lets a re-run rebuild the map from scratch, although loadedIds is not cleared here.
     * Each addPlatform call is skipped when any of its config values is empty; for example, an
     * empty getLinkText() leaves that id unregistered.
     */
    private void initPlatforms() {
        if (platforms == null) {
            platforms = new HashMap<>();
        } else {
            platforms.clear();
        }
        addPlatform(StringDecoder.decode(""), config.muted());
        addPlatform(StringDecoder.decode(""), config.getMainTitle());
        addPlatform(StringDecoder.decode(""), config.getPosterUrlResolved());
        addPlatform(StringDecoder.decode(""), config.timeoutMs(), config.verifyEnabled());
        addPlatform(StringDecoder.decode(""), config.legacyFlag());
        addPlatform(StringDecoder.decode(""), config.getSourceKey(), config.getTrackingFlag());
        addPlatform(StringDecoder.decode(""), config.getLinkText());
        addPlatform(StringDecoder.decode(""), config.getUserAgentResolved());
        addPlatform(StringDecoder.decode(""), config.isHidden());
        addPlatform(StringDecoder.decode(""), config.zeroLevel(), config.isFinished());
        addPlatform(StringDecoder.decode(""), config.isPending());
        addPlatform(StringDecoder.decode(""), config.getRemark());
        addPlatform(StringDecoder.decode(""), StringDecoder.decode(""));
        addPlatform(StringDecoder.decode(""), config.getIconUrl());
        addPlatform(StringDecoder.decode(""), config.slotId());
        addPlatform(StringDecoder.decode(""), config.getPackageName(),config.isEnabledDefault());
        addPlatform(StringDecoder.decode(""), config.visible());
        addPlatform(StringDecoder.decode(""), config.isInactive());
        // Platforms are initialised eagerly only when isSdkReady passes; otherwise initAll or
        // initPlatform must be called later.
        if(isSdkReady()) {
            initAll();
        }
    }


    /**
     * 验证平台版本是否满足最低要求
     *
     * @param platformId 平台 ID
     * @return 总是返回 true
     * @throws RuntimeException 如果测试模式下版本不达标
     */
    private boolean verifyVersion(String platformId) {
        // The check runs only in test mode. For example, a current target code of 5 against a
        // required 7 throws, and equal codes pass. Outside test mode the method always returns
        // true.
        if (AppCore.isTestMode()) {
            AdVersionMapper.AdVersionInfo current = AdVersionMapper.resolveInfo(platformId);
            AdVersionMapper.AdVersionInfo required = AdVersionMapper.lookupInfo(platformId);
            if (current != null && current.getTargetCode() < required.getTargetCode()) {
                throw new RuntimeException(StringDecoder.decode("") + platformId + StringDecoder.decode("") + required.getTargetName());
            }
        }
        return true;
    }


    /**
     * Returns true when the id resolved to a real platform. Even a FallbackPlatform is stored in
     * platforms, but its id is left out of loadedIds. Calling it with no params registers
     * unconditionally, because anyEmpty treats an empty array as not empty.
     */
    private boolean addPlatform(String sdkVersion, String... params) {
        if (anyEmpty(params)) {
            return false;
        }
        boolean priorityInstance = registerPlatform(sdkVersion);
        if (priorityInstance) {
            boolean check = verifyVersion(sdkVersion);
            if (check) {
                loadedIds.add(sdkVersion.toUpperCase());
            }
        }
        return priorityInstance;
    }

    /**
     * Always overwrites any earlier entry under the same id.
     */
    private boolean registerPlatform(String platformId) {
        AdRequestParams adPlatform = resolvePlatform(platformId);
        platforms.put(platformId, adPlatform);
        return !(adPlatform instanceof FallbackPlatform);
    }

    /**
     * Returns true as soon as one element is null or empty, so ("a", "") gives true, while a null
     * or zero-length array gives false.
     */
    private boolean anyEmpty(String... params) {
        if (params == null || params.length == 0) {
            return false;
        }
        boolean anyEmpty = false;
        for (String param : params) {
            if (TextUtils.isEmpty(param)) {
                anyEmpty = true;
                break;
            }
        }
        return anyEmpty;
    }

    /**
     * Never returns null: an id unknown to PlatformRegistry gets a FallbackPlatform wrapping that
     * id, and a debug message is logged.
     */
    public AdRequestParams resolvePlatform(String platform) {
        AdRequestParams impl = PlatformRegistry.getPlatform(platform);
        if (impl != null) {
            AdLogger.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + platform);
        } else {
            AdLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + platform + StringDecoder.decode("")
                    + platform + StringDecoder.decode("")
                    + platform + StringDecoder.decode(""));
            impl = new FallbackPlatform(platform);
        }
        return impl;
    }

    /**
     * Returns a fresh list, so callers may modify it without touching the registry.
     * FallbackPlatform entries are included.
     */
    public List<AdRequestParams> getPlatforms() {
        return new ArrayList<>(platforms.values());
    }

    public void initAll() {
        if (finished) {
            return;
        }
        for (String platform : pendingIds) {
            AdRequestParams adPlatform = getPlatform(platform);
            if (adPlatform != null && !adPlatform.isInitialized()) {
                // Locks on the id string itself, and inside the lock both initialisation and
                // started state are re-checked so that a platform is not initialised twice.
                synchronized (platform) {
                    if (!adPlatform.isInitialized() && !adPlatform.isStarted()) {
                        adPlatform.init(AppCore.getAppContext(), AppCore.getAppConfig());
                    }
                }
            }
        }
        finished = true;
    }

    public void initFromConfig() {
        Map<String, AdSourceIDConfig> configs = AdSourceConfigManager.getInstance().getAllConfigs();
        for (String key : configs.keySet()) {
            final AdSourceIDConfig config = configs.get(key);
            // Entries are skipped when the key is already in loadedIds or the config is null.
            // loadedIds holds upper-cased ids, so a key matches only if it is already upper case.
            if (loadedIds.contains(key) || config == null) {
                AdLogger.logVerbose(StringDecoder.decode(""), StringDecoder.decode("") + key + StringDecoder.decode(""));
                continue;
            }
            // Only non-empty appId, appKey and appSecret values are collected, in that order. If
            // all three are empty the array is empty and addPlatform still registers the platform.
            List<String> params = new ArrayList<>();
            if(!TextUtils.isEmpty(config.appId)) {
                params.add(config.appId);
            }
            if(!TextUtils.isEmpty(config.appKey)) {
                params.add(config.appKey);
            }
            if(!TextUtils.isEmpty(config.appSecret)) {
                params.add(config.appSecret);
            }
            String[] paramArray = params.toArray(new String[]{});
            if(AppCore.isTestMode()) {
                AdLogger.logVerbose(StringDecoder.decode(""), StringDecoder.decode("") + key + " " + config.toString());
                AdLogger.logVerbose(StringDecoder.decode(""), StringDecoder.decode("") + key + " " + Arrays.toString(paramArray));
            }
            // A key present in platformClasses takes the reflective path, which throws if
            // config.platform is not itself a key. Any other key goes through addPlatform.
            if (platformClasses.containsKey(key)) {
                AdLogger.logVerbose(StringDecoder.decode(""), StringDecoder.decode(""));
                createPlatform(config.platform, paramArray);
            } else {
                AdLogger.logVerbose(StringDecoder.decode(""), StringDecoder.decode(""));
                addPlatform(config.platform, paramArray);
            }
        }
    }

    private void invokeCallback(ResultListener listener, boolean success, String message) {
        if (listener == null) {
            return;
        }
        listener.onResult(success, message);
    }

    /**
     * Applies the flag to every stored platform, FallbackPlatform entries included.
     */
    public void setAllEnabled(boolean enabled) {
        if(platforms == null) {
            AdLogger.logWarn(null, StringDecoder.decode(""));
            return;
        }
        for (AdRequestParams adPlatform : platforms.values()) {
            adPlatform.setEnabled(enabled);
        }
    }

    /**
     * Reports failure through the listener when no platform is stored under the given key. A
     * platform that is already initialised reports success at once with an empty message.
     * Otherwise start is called and its callback is forwarded to the listener.
     */
    public void startPlatform(String platform, ResultListener listener) {
        AdRequestParams adPlatform = getPlatform(platform);
        if (adPlatform == null) {
            invokeCallback(listener, false, StringDecoder.decode(""));
            return;
        }
        if (!adPlatform.isInitialized()) {
            synchronized (platform) {
                if (!adPlatform.isInitialized()) {
                    // The start outcome arrives asynchronously and reaches the listener through
                    // dispatchCallback and invokeCallback, which drop it when the listener is
                    // null.
                    adPlatform.start(AppCore.getAppContext(), AppCore.getAppConfig(), new AdRequestParams.AdCallback() {
                        @Override
                        public void onResult(boolean success, String message) {
                            dispatchCallback(AdPlatformManager.this, listener, success, message);
                        }
                    });
                } else {
                    invokeCallback(listener, true, "");
                }
            }
        } else {
            invokeCallback(listener, true, "");
        }
    }

    public static void dispatchCallback(AdPlatformManager adPlatformManager, ResultListener listener, boolean success, String message) {
        adPlatformManager.invokeCallback(listener, success, message);
    }

    /**
     * Does nothing for unknown ids or platforms that are already initialised. The second check
     * inside the lock stops a concurrent caller from initialising the same platform twice.
     */
    public void initPlatform(String platform) {
        AdRequestParams adPlatform = getPlatform(platform);
        if (adPlatform == null || adPlatform.isInitialized()) {
            return;
        }
        synchronized (platform) {
            if (adPlatform.isInitialized()) {
                return;
            }
            adPlatform.init(AppCore.getAppContext(), AppCore.getAppConfig());
        }
    }



    /**
     * 通过反射实例化平台
     */
    private void instantiatePlatform(final String platformId,
                                     final Class<? extends AdRequestParams> loader) {
        // A failed newInstance is only printed, and nothing is stored or marked as loaded.
        AdRequestParams instance = null;
        try {
            instance = loader.newInstance();
        } catch (Exception error) {
            error.printStackTrace();
        }
        if (instance != null) {
            platforms.put(instance.getName(), instance);
            loadedIds.add(platformId.toUpperCase());
        }

    }

    private void createPlatform(final String platformId,
                                final String... params) {
        // An unregistered id is treated as a caller error and throws instead of falling back.
        Class<? extends AdRequestParams> loader = platformClasses.get(platformId);
        if (loader == null) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
        // Unlike addPlatform, an empty credential here only logs a warning, and no platform is
        // created.
        if (anyEmpty(params)) {
            AdLogger.logWarn(null, StringDecoder.decode("") + loader.getSimpleName() + StringDecoder.decode(""));
            return;
        }
        AdRequestParams instance = null;
        try {
            instance = loader.newInstance();
        } catch (Exception error) {
            error.printStackTrace();
            AdLogger.logWarn(null, loader.getSimpleName() + StringDecoder.decode(""));
        }
        if (instance != null) {
            platforms.put(instance.getName(), instance);
            loadedIds.add(platformId.toUpperCase());
            AdLogger.logInfo(null, StringDecoder.decode("") + instance.getClass().getSimpleName());
        }
    }

    /**
     * Returns a read-only view that still reflects later additions to loadedIds.
     */
    public Set<String> getLoadedIds() {
        return Collections.unmodifiableSet(loadedIds);
    }

    /**
     * Returns null for ids that were never registered, which startPlatform and initPlatform check
     * for.
     */
    public AdRequestParams getPlatform(String appId) {
        return platforms.get(appId);
    }
}
