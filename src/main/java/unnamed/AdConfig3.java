/*
 * Holds the settings for one ad slot in a large mutable object, created through the nested
 * AdConfigBuilder. Its build() takes twenty tracked fields from the public default methods
 * whenever their setters were never called, and passes every other field through exactly as the
 * builder holds it. Plain getters return stored fields. The getters whose names end in Resolved,
 * together with getResolvedLogo, pass the stored value through resolveAppValue, which can swap it
 * for an appId or appKey looked up in the AdSourceConfigManager singleton's map. toBuilder copies
 * every constructor-set field back into a fresh builder, so a config can be changed and rebuilt. A
 * few setters, and getTimerSeconds, which writes its clamped value back, change an instance after
 * it is built.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.talratra.guang.adcore.ad.loader.config.AdSourceIDConfig;
import com.talratra.guang.base.log.LogConfigE;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdConfig3 {
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_SPLASH = 2;
    /**
     * TYPE_DEFAULT is bound to TYPE_VIDEO at compile time, so it equals 1 and follows TYPE_VIDEO
     * if that constant is ever changed.
     */
    public static final int TYPE_DEFAULT = TYPE_VIDEO;
    public static final int LEVEL_NONE = 0;
    /**
     * Set to 1 by build() when setSlotId was never called on the builder. An explicit setSlotId(0)
     * is kept as 0, because build() checks the set flag and not the value.
     */
    private int slotId;
    /**
     * The builder keeps no set flag for this field, so a config built without setEnabled comes out
     * false. Every field that build() does not route through a default method likewise ends up
     * false, 0 or null unless its setter was called.
     */
    private boolean enabled;
    private boolean cacheEnabled;
    private String sourceKey;
    private String sourceName;
    private String platformName;
    private String secretCode;
    private String posterUrl;
    private String titleText;
    private String descText;
    private String iconUrl;
    private String btnText;
    private String clickUrl;
    private String deeplink;
    private String packageName;
    private String tagText;
    private String extraInfo;
    private int cacheCount;
    private int timeoutMs;
    private String impressionUrl;
    private String downloadUrl;
    private AppCore.TaskCallback adType;
    private String sdkVersion;
    private String channelName;
    private String thirdSign;
    private String logoUrl;
    private String closeText;
    private String title;
    private String displayName;
    private String subtitle;
    private String sourceId;
    private String pageUrl;
    private String appName;
    private String vendorName;
    /**
     * One of only two booleans whose default is true. A builder that never calls setAutoPlay
     * yields true here, while setAutoPlay(false) yields false.
     */
    private boolean autoPlay;
    /**
     * When setServerKey is not called, build() fills this from defaultServerKey, which runs
     * StringDecoder.decode at build time. An explicit setServerKey(null) is kept as null.
     */
    private String serverKey;
    private String sourceToken;
    private List<String> tagList;
    private boolean rewardEnabled;
    private boolean skipEnabled;
    private String prefixText;
    private String suffixText;
    private String dataRef;
    private String requestUrl;
    private String ruleName;
    private String userAgent;
    private String mediaUrl;
    private String errorMsg;
    private boolean loadingEnabled;
    private boolean playSoundEnabled;
    /**
     * Marked deprecated here, on isLegacyFlag and on the builder's setLegacyFlag. build() still
     * resolves it through defaultLegacyFlag, which gives false when the setter was not used.
     */
    @Deprecated
    private boolean legacyFlag;
    private String localPath;
    private String fallbackId;
    private String mainTitle;
    private String secondaryText;
    private String cover;
    private boolean verifyEnabled;
    private boolean hideEnabled;
    /**
     * Defaults to -1 through maxCountFallback. That is the only negative default in the class, so
     * a config built without setMaxCount reports -1 from getMaxCount rather than 0.
     */
    private int maxCount;
    private boolean reloadEnabled;
    private boolean muted;
    private String channelTag;
    private boolean fullscreen;
    /**
     * Stores Class tokens rather than instances, so nothing is created when the config is built.
     * Whoever reads getActivityClass or getRewardActivityClass decides when to use them.
     */
    private Class<? extends ActivityHost> activityClass;
    private Class<? extends RewardHost> rewardActivityClass;
    private ResultListener listener;
    private ConfigCallback callback;
    private Class<? extends Activity> targetActivity;
    private ConfigTimer timer;
    private String hint;
    private String remark;
    private boolean clickable;
    /**
     * The default is null, not an empty array. When the builder never set this field, callers of
     * getLogConfigs must handle null.
     */
    private LogConfigE[] logConfigs;
    private boolean silentEnabled;
    private int retryCount;
    private List<String> whitelist;
    private int priority;
    private AdSourceInfo platformInfo;
    /**
     * The second boolean defaulting to true: build() uses visibleFallback when setVisible was
     * never called, so an untouched builder produces a visible config.
     */
    private boolean visible;
    private boolean locked;
    private boolean preloadEnabled;
    private ConfigStrategy strategy;
    /**
     * Holds whatever the constructor or setTimerSeconds stored. The first call to getTimerSeconds
     * overwrites it with the clamped value, so toBuilder copies either the raw or the clamped
     * number depending on whether the getter ran first.
     */
    private int timerSeconds;
    /**
     * When the builder never set it, this is a new empty HashMap made for this config alone. Lists
     * and maps passed in are stored by reference, so later changes by the caller show through
     * getExtraMap and getExtraList.
     */
    private Map<String, List<String>> extraMap;

    /**
     * Assigns each argument to its field in parameter order, with no checks or copies. build() is
     * the path that applies the defaults before calling this, so calling the constructor directly
     * skips every fallback.
     */
    public AdConfig3(int slotIdIn, boolean enabledIn, boolean cacheEnabledIn, String sourceKeyIn, String sourceNameIn, String platformNameIn, String secretCodeIn, String posterUrlIn, String titleTextIn, String descTextIn, String iconUrlIn, String btnTextIn, String clickUrlIn, String deeplinkIn, String packageNameIn, String tagTextIn, String extraInfoIn, int cacheCountIn, int timeoutMsIn, String impressionUrlIn, String downloadUrlIn, AppCore.TaskCallback adTypeIn, String sdkVersionIn, String channelNameIn, String thirdSignIn, String logoUrlIn, String closeTextIn, String titleIn, String displayNameIn, String subtitleIn, String sourceIdIn, String pageUrlIn, String appNameIn, String vendorNameIn, boolean autoPlayIn, String serverKeyIn, String sourceTokenIn, List<String> tagListIn, boolean rewardEnabledIn, boolean skipEnabledIn, String prefixTextIn, String suffixTextIn, String dataRefIn, String requestUrlIn, String ruleNameIn, String userAgentIn, String mediaUrlIn, String errorMsgIn, boolean loadingEnabledIn, boolean playSoundEnabledIn, boolean legacyFlagIn, String localPathIn, String fallbackIdIn, String mainTitleIn, String secondaryTextIn, String coverIn, boolean verifyEnabledIn, boolean hideEnabledIn, int maxCountIn, boolean reloadEnabledIn, boolean mutedIn, String channelTagIn, boolean fullscreenIn, Class<? extends ActivityHost> activityClassIn, Class<? extends RewardHost> rewardActivityClassIn, ResultListener listenerIn, ConfigCallback callbackIn, Class<? extends Activity> targetActivityIn, ConfigTimer timerIn, String hintIn, String remarkIn, boolean clickableIn, LogConfigE[] logConfigsIn, boolean silentEnabledIn, int retryCountIn, List<String> whitelistIn, int priorityIn, AdSourceInfo platformInfoIn, boolean visibleIn, boolean lockedIn, boolean preloadEnabledIn, ConfigStrategy strategyIn, int timerSecondsIn, Map<String, List<String>> extraMapIn) {
        this.slotId = slotIdIn;
        this.enabled = enabledIn;
        this.cacheEnabled = cacheEnabledIn;
        this.sourceKey = sourceKeyIn;
        this.sourceName = sourceNameIn;
        this.platformName = platformNameIn;
        this.secretCode = secretCodeIn;
        this.posterUrl = posterUrlIn;
        this.titleText = titleTextIn;
        this.descText = descTextIn;
        this.iconUrl = iconUrlIn;
        this.btnText = btnTextIn;
        this.clickUrl = clickUrlIn;
        this.deeplink = deeplinkIn;
        this.packageName = packageNameIn;
        this.tagText = tagTextIn;
        this.extraInfo = extraInfoIn;
        this.cacheCount = cacheCountIn;
        this.timeoutMs = timeoutMsIn;
        this.impressionUrl = impressionUrlIn;
        this.downloadUrl = downloadUrlIn;
        this.adType = adTypeIn;
        this.sdkVersion = sdkVersionIn;
        this.channelName = channelNameIn;
        this.thirdSign = thirdSignIn;
        this.logoUrl = logoUrlIn;
        this.closeText = closeTextIn;
        this.title = titleIn;
        this.displayName = displayNameIn;
        this.subtitle = subtitleIn;
        this.sourceId = sourceIdIn;
        this.pageUrl = pageUrlIn;
        this.appName = appNameIn;
        this.vendorName = vendorNameIn;
        this.autoPlay = autoPlayIn;
        this.serverKey = serverKeyIn;
        this.sourceToken = sourceTokenIn;
        this.tagList = tagListIn;
        this.rewardEnabled = rewardEnabledIn;
        this.skipEnabled = skipEnabledIn;
        this.prefixText = prefixTextIn;
        this.suffixText = suffixTextIn;
        this.dataRef = dataRefIn;
        this.requestUrl = requestUrlIn;
        this.ruleName = ruleNameIn;
        this.userAgent = userAgentIn;
        this.mediaUrl = mediaUrlIn;
        this.errorMsg = errorMsgIn;
        this.loadingEnabled = loadingEnabledIn;
        this.playSoundEnabled = playSoundEnabledIn;
        this.legacyFlag = legacyFlagIn;
        this.localPath = localPathIn;
        this.fallbackId = fallbackIdIn;
        this.mainTitle = mainTitleIn;
        this.secondaryText = secondaryTextIn;
        this.cover = coverIn;
        this.verifyEnabled = verifyEnabledIn;
        this.hideEnabled = hideEnabledIn;
        this.maxCount = maxCountIn;
        this.reloadEnabled = reloadEnabledIn;
        this.muted = mutedIn;
        this.channelTag = channelTagIn;
        this.fullscreen = fullscreenIn;
        this.activityClass = activityClassIn;
        this.rewardActivityClass = rewardActivityClassIn;
        this.listener = listenerIn;
        this.callback = callbackIn;
        this.targetActivity = targetActivityIn;
        this.timer = timerIn;
        this.hint = hintIn;
        this.remark = remarkIn;
        this.clickable = clickableIn;
        this.logConfigs = logConfigsIn;
        this.silentEnabled = silentEnabledIn;
        this.retryCount = retryCountIn;
        this.whitelist = whitelistIn;
        this.priority = priorityIn;
        this.platformInfo = platformInfoIn;
        this.visible = visibleIn;
        this.locked = lockedIn;
        this.preloadEnabled = preloadEnabledIn;
        this.strategy = strategyIn;
        this.timerSeconds = timerSecondsIn;
        this.extraMap = extraMapIn;
    }

    /**
     * Calls StringDecoder.decode afresh on each invocation, so each build() that lacks
     * setServerKey decodes again rather than reading a cached value.
     */
    private static String serverKeyFallback() {
        return StringDecoder.decode("");
    }

    /**
     * Returns 0, which getTimerSeconds keeps as 0. An unset timer therefore reads 0 rather than
     * being lifted to the 30-second floor that applies to positive values.
     */
    private static int timerSecondsFallback() {
        return 0;
    }

    /**
     * build() calls the public default methods, and each one only forwards to a private fallback.
     * Changing a default value means editing that fallback, and every builder picks it up on its
     * next build().
     */
    public static boolean defaultVisible() {
        return visibleFallback();
    }

    public static int defaultRetryCount() {
        return retryCountFallback();
    }

    public static boolean defaultLocked() {
        return lockedFallback();
    }

    public static boolean defaultPlaySoundEnabled() {
        return playSoundEnabledFallback();
    }

    /**
     * True, matching autoPlayFallback. The other boolean fallbacks in this class return false.
     */
    private static boolean visibleFallback() {
        return true;
    }

    public static LogConfigE[] defaultLogConfigs() {
        return logConfigsFallback();
    }

    public static boolean defaultClickable() {
        return clickableFallback();
    }

    private static boolean lockedFallback() {
        return false;
    }

    /**
     * Returns null rather than an empty array, so Arrays.deepToString in the builder's toString
     * prints null for an untouched builder, and getLogConfigs returns null.
     */
    private static LogConfigE[] logConfigsFallback() {
        return null;
    }

    private static int priorityFallback() {
        return 0;
    }

    private static boolean clickableFallback() {
        return false;
    }

    /**
     * With this default, a config built with no setMaxCount call gives getMaxCount() == -1, while
     * setMaxCount(0) gives 0.
     */
    private static int maxCountFallback() {
        return -1;
    }

    /**
     * The only int default that is not 0 or -1. Slot 1 is what an empty builder().build()
     * produces.
     */
    private static int slotIdFallback() {
        return 1;
    }

    public static String defaultServerKey() {
        return serverKeyFallback();
    }

    private static boolean fullscreenFallback() {
        return false;
    }

    /**
     * Declared with the raw Map type, so build() assigns it to Map<String, List<String>> through
     * an unchecked conversion. The object it returns is the HashMap created by extraMapFallback.
     */
    public static Map defaultExtraMap() {
        return extraMapFallback();
    }

    public static boolean defaultReloadEnabled() {
        return reloadEnabledFallback();
    }

    public static boolean defaultLegacyFlag() {
        return legacyFlagFallback();
    }

    private static boolean legacyFlagFallback() {
        return false;
    }

    public static int defaultSlotId() {
        return slotIdFallback();
    }

    /**
     * Creates a new HashMap on every call, so two configs built without setExtraMap never share
     * one map. getExtraList on such a config returns null for every key.
     */
    private static Map<String, List<String>> extraMapFallback() {
        return new HashMap<>();
    }

    public static boolean defaultAutoPlay() {
        return autoPlayFallback();
    }

    private static boolean playSoundEnabledFallback() {
        return false;
    }

    public static int defaultPriority() {
        return priorityFallback();
    }

    public static boolean defaultHideEnabled() {
        return hideEnabledFallback();
    }

    private static boolean hideEnabledFallback() {
        return false;
    }

    public static int defaultTimerSeconds() {
        return timerSecondsFallback();
    }

    public static boolean defaultFullscreen() {
        return fullscreenFallback();
    }

    private static boolean reloadEnabledFallback() {
        return false;
    }

    public static String defaultSourceToken() {
        return sourceTokenFallback();
    }

    public static boolean defaultPreloadEnabled() {
        return preloadEnabledFallback();
    }

    private static boolean preloadEnabledFallback() {
        return false;
    }

    public static boolean defaultMuted() {
        return mutedFallback();
    }

    private static int retryCountFallback() {
        return 0;
    }

    private static boolean mutedFallback() {
        return false;
    }

    public static int defaultMaxCount() {
        return maxCountFallback();
    }

    /**
     * Like serverKeyFallback, decodes on each call. build() only reaches it when setSourceToken
     * was never called on that builder.
     */
    private static String sourceTokenFallback() {
        return StringDecoder.decode("");
    }

    // Type 0 reads appId, 1 appKey, 2 appSecret from the source config; -1 keeps the given value
    private String resolveAppValue(String originalValue, String platformKey, int type) {
        // A type of -1 returns the stored value at once, without touching AdSourceConfigManager or
        // logging anything.
        if (type == -1) {
            return originalValue;
        }
        // Reads the singleton's map on every call, nothing being cached on this object. Entries
        // added or changed after construction affect later resolved getters.
        Map<String, AdSourceIDConfig> configMap = AdSourceConfigManager.getInstance().getConfigMap();
        // The key is upper-cased before lookup, so the map must hold upper-case keys. platformKey
        // must be non-null, because toUpperCase is called on it directly.
        String configKey = platformKey.toUpperCase();
        // containsKey and the null check together make a key mapped to a null AdSourceIDConfig
        // behave like a missing key, so the method falls through to the original value.
        if (configMap.containsKey(configKey)) {
            AdSourceIDConfig configItem = configMap.get(configKey);
            if (configItem != null) {
                String targetValue = null;
                // Any type other than 0, 1 or 2 leaves targetValue null. The method then takes the
                // fallback branch and returns originalValue, the same as a missing entry.
                switch (type) {
                    case 0:
                        targetValue = configItem.appId;
                        break;
                    case 1:
                        targetValue = configItem.appKey;
                        break;
                    case 2:
                        targetValue = configItem.appSecret;
                        break;
                    default:
                        break;
                }
                // TextUtils.isEmpty rejects both null and zero-length strings. An entry with
                // appKey set to a zero-length string therefore does not override the stored value
                // when type is 1.
                if (!TextUtils.isEmpty(targetValue)) {
                    // Logs the platform key and the value taken from the source config before
                    // returning it. The tag and separators come from StringDecoder.decode.
                    AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + platformKey + StringDecoder.decode("") + targetValue);
                    return targetValue;
                }
            }
        }
        // Reached when the key is absent, the entry is null, the type is unknown or the chosen
        // config value is empty. For example, type 0 with an entry whose appId is null logs and
        // returns originalValue unchanged.
        AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + platformKey + StringDecoder.decode("") + originalValue);
        return originalValue;
    }

    /**
     * Each call returns a new builder with every set flag false. Build() on it without any setter
     * calls yields slotId 1, autoPlay and visible true, maxCount -1 and an empty extraMap.
     */
    public static AdConfig3.AdConfigBuilder builder() {
        return new AdConfigBuilder();
    }

    private static boolean autoPlayFallback() {
        return true;
    }

    /**
     * Uses type 0, so an appId in the matching source config replaces logoUrl. The platform key
     * passed in is produced by StringDecoder.decode, and logoUrl is returned only when no
     * non-empty appId is found.
     */
    public String getResolvedLogo() {
        return resolveAppValue(logoUrl, StringDecoder.decode(""), 0);
    }

    public void setDeeplink(String text) {
        deeplink = text;
    }

    public String getBtnText() {
        return btnText;
    }

    public Class<? extends ActivityHost> getActivityClass() {
        return activityClass;
    }

    /**
     * Type 0: an appId from the source config wins over displayName, and displayName is returned
     * when the config has none.
     */
    public String getDisplayNameResolved() {
        return resolveAppValue(displayName, StringDecoder.decode(""), 0);
    }

    public String getDeeplink() {
        return deeplink;
    }

    public String getMainTitle() {
        return mainTitle;
    }

    public LogConfigE[] getLogConfigs() {
        return logConfigs;
    }

    public String getUserAgentResolved() {
        return resolveAppValue(userAgent, StringDecoder.decode(""), 0);
    }

    public String getSubtitleResolved() {
        // Type 1, so the lookup reads appKey rather than appId. getTitleTextResolved,
        // getChannelNameResolved, getCloseTextResolved, getAppNameResolved and getCoverResolved
        // use type 1 as well.
        return resolveAppValue(subtitle, StringDecoder.decode(""), 1);
    }

    public ConfigTimer getTimer() {
        return timer;
    }

    public int getPriority() {
        return priority;
    }

    public String getImpressionUrl() {
        return impressionUrl;
    }

    public String getTitleTextResolved() {
        return resolveAppValue(titleText, StringDecoder.decode(""), 1);
    }

    public AdSourceInfo getPlatformInfo() {
        return platformInfo;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns null both when the key is absent and when the map holds null for it. If extraMap
     * itself was set to null through setExtraMap, this call throws NullPointerException.
     */
    public List<String> getExtraList(String key) {
        return extraMap.get(key);
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getDescText() {
        return descText;
    }

    public List<String> getTagList() {
        return tagList;
    }

    public Map<String, List<String>> getExtraMap() {
        return extraMap;
    }

    public void setClickUrl(String text) {
        clickUrl = text;
    }

    /**
     * A null or zero-length localPath is replaced by the result of StringDecoder.decode, so this
     * getter never returns the raw empty field. toBuilder still copies the raw field.
     */
    public String getLocalPath() {
        return TextUtils.isEmpty(localPath) ? StringDecoder.decode("") : localPath;
    }

    public boolean isVerifyEnabled() {
        return verifyEnabled;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    /**
     * Calls every builder setter, so every set flag in the new builder is true, and a rebuild
     * keeps these values instead of reapplying defaults. Lists, maps, arrays and listeners are
     * passed by reference and end up shared between the old and the rebuilt config.
     */
    public AdConfigBuilder toBuilder() {
        return new AdConfigBuilder()
                .setSlotId(slotId)
                .setEnabled(enabled).setCacheEnabled(cacheEnabled)
                .setSourceKey(sourceKey).setSourceName(sourceName)
                .setPlatformName(platformName)
                .setSecretCode(secretCode).setPosterUrl(posterUrl)
                .setTitleText(titleText)
                .setDescText(descText).setIconUrl(iconUrl)
                .setBtnText(btnText)
                .setClickUrl(clickUrl)
                .setDeeplink(deeplink).setPackageName(packageName)
                .setTagText(tagText)
                .setExtraInfo(extraInfo)
                .setCacheCount(cacheCount).setTimeoutMs(timeoutMs)
                .setImpressionUrl(impressionUrl).setDownloadUrl(downloadUrl)
                .setAdType(adType).setSdkVersion(sdkVersion)
                .setChannelName(channelName)
                .setThirdSign(thirdSign).setLogoUrl(logoUrl)
                .setCloseText(closeText).setTitle(title)
                .setDisplayName(displayName).setSubtitle(subtitle)
                .setSourceId(sourceId).setPageUrl(pageUrl)
                .setAppName(appName).setVendorName(vendorName)
                .setAutoPlay(autoPlay).setServerKey(serverKey)
                .setSourceToken(sourceToken).setTagList(tagList)
                .setRewardEnabled(rewardEnabled)
                .setSkipEnabled(skipEnabled).setPrefixText(prefixText)
                .setSuffixText(suffixText).setDataRef(dataRef)
                .setRequestUrl(requestUrl)
                .setRuleName(ruleName).setUserAgent(userAgent)
                .setMediaUrl(mediaUrl).setErrorMsg(errorMsg)
                .setLoadingEnabled(loadingEnabled)
                .setPlaySoundEnabled(playSoundEnabled).setLegacyFlag(legacyFlag)
                .setLocalPath(localPath).setFallbackId(fallbackId)
                .setMainTitle(mainTitle).setSecondaryText(secondaryText)
                .setCover(cover).setVerifyEnabled(verifyEnabled)
                .setHideEnabled(hideEnabled).setMaxCount(maxCount)
                .setReloadEnabled(reloadEnabled).setMuted(muted)
                .setChannelTag(channelTag).setFullscreen(fullscreen)
                .setActivityClass(activityClass).setRewardActivityClass(rewardActivityClass)
                .setListener(listener).setCallback(callback)
                .setTargetActivity(targetActivity).setTimer(timer)
                .setHint(hint).setRemark(remark)
                .setClickable(clickable).setLogConfigs(logConfigs)
                .setSilentEnabled(silentEnabled).setRetryCount(retryCount)
                .setWhitelist(whitelist).setPriority(priority)
                .setPlatformInfo(platformInfo).setVisible(visible)
                .setLocked(locked).setPreloadEnabled(preloadEnabled)
                .setStrategy(strategy)
                .setTimerSeconds(timerSeconds)
                .setExtraMap(extraMap);
    }

    public boolean isMuted() {
        return muted;
    }

    public String getSourceIdResolved() {
        return resolveAppValue(sourceId, StringDecoder.decode(""), 0);
    }

    public boolean isHideEnabled() {
        return hideEnabled;
    }

    public String getServerKey() {
        return serverKey;
    }

    /**
     * Ignores every field of this config and returns whatever AppCore.getAppKey() gives at the
     * time of the call.
     */
    public String getAppCoreValue() {
        return AppCore.getAppKey();
    }

    public int getSlotId() {
        return slotId;
    }

    public boolean isLoadingEnabled() {
        return loadingEnabled;
    }

    public String getChannelNameResolved() {
        return resolveAppValue(channelName, StringDecoder.decode(""), 1);
    }

    public String getHint() {
        return hint;
    }

    public boolean isClickable() {
        return clickable;
    }

    public String getVendorName() {
        return vendorName;
    }

    public boolean isReloadEnabled() {
        return reloadEnabled;
    }

    public int getTimeoutMs() {
        return timeoutMs;
    }

    public String getRequestUrlResolved() {
        return resolveAppValue(requestUrl, StringDecoder.decode(""), 0);
    }

    public boolean isPreloadEnabled() {
        return preloadEnabled;
    }

    /**
     * One of the few setters on the built object, so locked can change after build(). Anything
     * holding this config sees the new value on its next isLocked call.
     */
    public void setLocked(boolean value) {
        locked = value;
    }

    public String getSecretCodeResolved() {
        return resolveAppValue(secretCode, StringDecoder.decode(""), 0);
    }

    // Positive values are clamped to 30..120, anything else becomes 0
    public int getTimerSeconds() {
        // For example, a stored 10 becomes 30, 200 becomes 120 and 45 stays 45. The clamped number
        // is written back into the field, so every later read and toBuilder sees it.
        if (timerSeconds > 0) {
            if (timerSeconds < 30) {
                timerSeconds = 30;
            } else if (timerSeconds > 120) {
                timerSeconds = 120;
            }
        } else {
            // Zero and every negative value collapse to 0 here. The field is overwritten, so a
            // stored -5 reads as 0 from then on.
            timerSeconds = 0;
        }
        return timerSeconds;
    }

    public String getPageUrlResolved() {
        return resolveAppValue(pageUrl, StringDecoder.decode(""), 0);
    }

    public String getRemark() {
        return remark;
    }

    public boolean isVisible() {
        return visible;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public List<String> getWhitelist() {
        return whitelist;
    }

    public Class<? extends RewardHost> getRewardActivityClass() {
        return rewardActivityClass;
    }

    public String getSuffixText() {
        return suffixText;
    }

    public String getErrorMsgResolved() {
        return resolveAppValue(errorMsg, StringDecoder.decode(""), 0);
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    public String getThirdSignResolved() {
        return resolveAppValue(thirdSign, StringDecoder.decode(""), 0);
    }

    public String getSdkVersionResolved() {
        return resolveAppValue(sdkVersion, StringDecoder.decode(""), 0);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public ConfigCallback getCallback() {
        return callback;
    }

    /**
     * Passes fallbackId through resolveAppValue with type 0, while getFallbackId returns the raw
     * field. The two can differ whenever the source config holds a non-empty appId.
     */
    public String getFallbackIdResolved() {
        return resolveAppValue(fallbackId, StringDecoder.decode(""), 0);
    }

    public String getRuleName() {
        return ruleName;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public String getPlatformNameResolved() {
        return resolveAppValue(platformName, StringDecoder.decode(""), 0);
    }

    public Class<? extends Activity> getTargetActivity() {
        return targetActivity;
    }

    public String getPrefixText() {
        return prefixText;
    }

    public String getPosterUrlResolved() {
        return resolveAppValue(posterUrl, StringDecoder.decode(""), 0);
    }

    @Deprecated
    public boolean isLegacyFlag() {
        return legacyFlag;
    }

    public ConfigStrategy getStrategy() {
        return strategy;
    }

    public boolean isPlaySoundEnabled() {
        return playSoundEnabled;
    }

    public int getCacheCount() {
        return cacheCount;
    }

    public ResultListener getListener() {
        return listener;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getCloseTextResolved() {
        return resolveAppValue(closeText, StringDecoder.decode(""), 1);
    }

    /**
     * Stores the value without clamping. The clamp happens only when getTimerSeconds is next
     * called, so setTimerSeconds(500) reads back as 120.
     */
    public void setTimerSeconds(int seconds) {
        timerSeconds = seconds;
    }

    public AppCore.TaskCallback getAdType() {
        return adType;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getFallbackId() {
        return fallbackId;
    }

    public boolean isLocked() {
        return locked;
    }

    public String getSourceKey() {
        return sourceKey;
    }

    public String getAppNameResolved() {
        return resolveAppValue(appName, StringDecoder.decode(""), 1);
    }

    public String getDataRefResolved() {
        return resolveAppValue(dataRef, StringDecoder.decode(""), 0);
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public String getSourceNameResolved() {
        return resolveAppValue(sourceName, StringDecoder.decode(""), 0);
    }

    public String getMediaUrlResolved() {
        return resolveAppValue(mediaUrl, StringDecoder.decode(""), 0);
    }

    /**
     * Replaces the callback on an existing config. The builder's setCallback is the other way in,
     * and toBuilder hands the current callback to the new builder.
     */
    public void setCallback(ConfigCallback callback) {
        this.callback = callback;
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    public String getTagText() {
        return tagText;
    }

    public String getChannelTag() {
        return channelTag;
    }

    public boolean isRewardEnabled() {
        return rewardEnabled;
    }

    public boolean isSkipEnabled() {
        return skipEnabled;
    }

    public String getCoverResolved() {
        return resolveAppValue(cover, StringDecoder.decode(""), 1);
    }

    public String getSourceToken() {
        return sourceToken;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public boolean isSilentEnabled() {
        return silentEnabled;
    }

    /**
     * Collects values through chained setters, each returning this. The boolean fields ending in
     * Set record which of the twenty defaulted fields were explicitly given, since a plain false,
     * 0 or null cannot tell "unset" from "set to that value".
     */
    public static class AdConfigBuilder {
        private boolean reloadEnabled;
        private int timeoutMs;
        /**
         * Becomes true in setSlotId and is never reset, so once set the builder keeps the explicit
         * slot for every later build() call.
         */
        private boolean slotIdSet;
        private String closeText;
        private boolean skipEnabled;
        private boolean preloadEnabled;
        private boolean visibleSet;
        private String thirdSign;
        private boolean rewardEnabled;
        private String mainTitle;
        private String title;
        private String vendorName;
        private boolean muted;
        private String sourceName;
        private boolean playSoundEnabledSet;
        private String channelName;
        private String sdkVersion;
        private boolean visible;
        private String cover;
        private int retryCount;
        private boolean extraMapSet;
        private String mediaUrl;
        private boolean hideEnabledSet;
        private boolean reloadEnabledSet;
        private boolean cacheEnabled;
        private boolean clickable;
        private boolean logConfigsSet;
        private boolean retryCountSet;
        private String channelTag;
        private int priority;
        private String requestUrl;
        private String secretCode;
        private int maxCount;
        private String btnText;
        private ConfigCallback callback;
        private String hint;
        private String packageName;
        private ResultListener listener;
        private boolean legacyFlag;
        private String remark;
        private String titleText;
        private String iconUrl;
        private String dataRef;
        private String pageUrl;
        private int timerSeconds;
        private String secondaryText;
        private String errorMsg;
        private boolean enabled;
        private ConfigStrategy strategy;
        private boolean silentEnabled;
        private String sourceId;
        private boolean fullscreen;
        private LogConfigE[] logConfigs;
        private boolean loadingEnabled;
        private ConfigTimer timer;
        private Class<? extends ActivityHost> activityClass;
        private String serverKey;
        private boolean autoPlaySet;
        private boolean playSoundEnabled;
        private Class<? extends RewardHost> rewardActivityClass;
        private boolean prioritySet;
        private boolean locked;
        private boolean lockedSet;
        private String localPath;
        private String extraInfo;
        private boolean fullscreenSet;
        private Class<? extends Activity> targetActivity;
        private String userAgent;
        private String impressionUrl;
        private boolean verifyEnabled;
        private String posterUrl;
        private String downloadUrl;
        private String ruleName;
        private AdSourceInfo platformInfo;
        private String prefixText;
        private String platformName;
        private String logoUrl;
        private boolean autoPlay;
        private boolean maxCountSet;
        private int slotId;
        private boolean legacyFlagSet;
        private String fallbackId;
        private String subtitle;
        private AppCore.TaskCallback adType;
        private boolean timerSecondsSet;
        private String tagText;
        private boolean clickableSet;
        private String appName;
        private List<String> whitelist;
        private boolean hideEnabled;
        private String displayName;
        private String suffixText;
        private String deeplink;
        private boolean mutedSet;
        private boolean sourceTokenSet;
        private String clickUrl;
        private String sourceKey;
        private boolean preloadEnabledSet;
        private boolean serverKeySet;
        private int cacheCount;
        private Map<String, List<String>> extraMap;
        private List<String> tagList;
        private String sourceToken;
        private String descText;

        @Override
        public String toString() {
            // Prints the builder's raw fields, not the values build() would produce. An untouched
            // builder shows slotId 0 and visible false, even though build() would yield 1 and
            // true. logConfigs goes through Arrays.deepToString so array contents appear instead
            // of an identity hash.
            return StringDecoder.decode("")
                    + slotId + StringDecoder.decode("")
                    + enabled
                    + StringDecoder.decode("") + cacheEnabled
                    + StringDecoder.decode("") + sourceKey
                    + StringDecoder.decode("") + sourceName
                    + StringDecoder.decode("") + platformName
                    + StringDecoder.decode("") + secretCode
                    + StringDecoder.decode("") + posterUrl
                    + StringDecoder.decode("") + titleText
                    + StringDecoder.decode("") + descText
                    + StringDecoder.decode("") + iconUrl
                    + StringDecoder.decode("") + btnText
                    + StringDecoder.decode("") + clickUrl
                    + StringDecoder.decode("") + deeplink
                    + StringDecoder.decode("") + packageName
                    + StringDecoder.decode("") + tagText
                    + StringDecoder.decode("") + extraInfo
                    + StringDecoder.decode("") + cacheCount
                    + StringDecoder.decode("") + timeoutMs
                    + StringDecoder.decode("") + impressionUrl
                    + StringDecoder.decode("") + downloadUrl
                    + StringDecoder.decode("") + adType
                    + StringDecoder.decode("") + sdkVersion
                    + StringDecoder.decode("") + channelName
                    + StringDecoder.decode("") + thirdSign
                    + StringDecoder.decode("") + logoUrl
                    + StringDecoder.decode("") + closeText
                    + StringDecoder.decode("")
                    + title + StringDecoder.decode("")
                    + displayName + StringDecoder.decode("")
                    + subtitle + StringDecoder.decode("") + sourceId
                    + StringDecoder.decode("") + pageUrl
                    + StringDecoder.decode("") + appName
                    + StringDecoder.decode("") + vendorName
                    + StringDecoder.decode("") + autoPlay
                    + StringDecoder.decode("")
                    + serverKey
                    + StringDecoder.decode("") + sourceToken
                    + StringDecoder.decode("")
                    + tagList + StringDecoder.decode("")
                    + rewardEnabled + StringDecoder.decode("")
                    + skipEnabled + StringDecoder.decode("")
                    + prefixText + StringDecoder.decode("")
                    + suffixText + StringDecoder.decode("")
                    + dataRef + StringDecoder.decode("") + requestUrl
                    + StringDecoder.decode("") + ruleName
                    + StringDecoder.decode("") + userAgent
                    + StringDecoder.decode("") + mediaUrl
                    + StringDecoder.decode("") + errorMsg
                    + StringDecoder.decode("")
                    + loadingEnabled
                    + StringDecoder.decode("") + playSoundEnabled
                    + StringDecoder.decode("") + legacyFlag
                    + StringDecoder.decode("") + localPath
                    + StringDecoder.decode("") + fallbackId
                    + StringDecoder.decode("") + mainTitle
                    + StringDecoder.decode("") + secondaryText
                    + StringDecoder.decode("") + cover
                    + StringDecoder.decode("") + verifyEnabled
                    + StringDecoder.decode("") + hideEnabled
                    + StringDecoder.decode("")
                    + maxCount
                    + StringDecoder.decode("")
                    + reloadEnabled + StringDecoder.decode("")
                    + muted
                    + StringDecoder.decode("")
                    + channelTag
                    + StringDecoder.decode("")
                    + fullscreen
                    + StringDecoder.decode("")
                    + activityClass
                    + StringDecoder.decode("") + rewardActivityClass
                    + StringDecoder.decode("") + listener
                    + StringDecoder.decode("") + callback
                    + StringDecoder.decode("") + targetActivity
                    + StringDecoder.decode("") + timer
                    + StringDecoder.decode("") + hint
                    + StringDecoder.decode("") + remark
                    + StringDecoder.decode("") + clickable
                    + StringDecoder.decode("")
                    + Arrays.deepToString(logConfigs)
                    + StringDecoder.decode("")
                    + silentEnabled + StringDecoder.decode("")
                    + retryCount + StringDecoder.decode("")
                    + whitelist + StringDecoder.decode("")
                    + priority + StringDecoder.decode("")
                    + platformInfo + StringDecoder.decode("")
                    + visible + StringDecoder.decode("")
                    + locked + StringDecoder.decode("")
                    + preloadEnabled
                    + StringDecoder.decode("")
                    + strategy
                    + StringDecoder.decode("")
                    + timerSeconds + StringDecoder.decode("")
                    + extraMap + StringDecoder.decode("");
        }

        public AdConfigBuilder setDisplayName(String displayName) {
            this.displayName = displayName;
            return this;
        }

        public AdConfigBuilder setFallbackId(String fallbackId) {
            this.fallbackId = fallbackId;
            return this;
        }

        public AdConfigBuilder setRuleName(String ruleName) {
            this.ruleName = ruleName;
            return this;
        }

        public AdConfigBuilder setSkipEnabled(boolean skipEnabled) {
            this.skipEnabled = skipEnabled;
            return this;
        }

        /**
         * Marks the map as set even when it is null, so build() keeps that null instead of
         * creating an empty map. getExtraList on the result then throws NullPointerException.
         */
        public AdConfigBuilder setExtraMap(Map<String, List<String>> extraMap) {
            this.extraMap = extraMap;
            this.extraMapSet = true;
            return this;
        }

        public AdConfigBuilder setFullscreen(boolean fullscreen) {
            this.fullscreen = fullscreen;
            this.fullscreenSet = true;
            return this;
        }

        /**
         * Sets the flag even for null, which here gives the same result as leaving it unset,
         * because logConfigsFallback also returns null.
         */
        public AdConfigBuilder setLogConfigs(LogConfigE[] logConfigs) {
            this.logConfigs = logConfigs;
            this.logConfigsSet = true;
            return this;
        }

        public AdConfigBuilder setRemark(String remark) {
            this.remark = remark;
            return this;
        }

        public AdConfigBuilder setLoadingEnabled(boolean loadingEnabled) {
            this.loadingEnabled = loadingEnabled;
            return this;
        }

        public AdConfigBuilder setSourceName(String sourceName) {
            this.sourceName = sourceName;
            return this;
        }

        public AdConfigBuilder setReloadEnabled(boolean reloadEnabled) {
            this.reloadEnabled = reloadEnabled;
            this.reloadEnabledSet = true;
            return this;
        }

        public AdConfigBuilder setTimeoutMs(int timeoutMs) {
            this.timeoutMs = timeoutMs;
            return this;
        }

        /**
         * Sets the flag together with the value, so setSlotId(0) produces slot 0 and not the
         * default 1.
         */
        public AdConfigBuilder setSlotId(int slotId) {
            this.slotId = slotId;
            this.slotIdSet = true;
            return this;
        }

        public AdConfigBuilder setSilentEnabled(boolean silentEnabled) {
            this.silentEnabled = silentEnabled;
            return this;
        }

        public AdConfigBuilder setStrategy(ConfigStrategy strategy) {
            this.strategy = strategy;
            return this;
        }

        public AdConfigBuilder setPriority(int priority) {
            this.priority = priority;
            this.prioritySet = true;
            return this;
        }

        public AdConfigBuilder setSuffixText(String suffixText) {
            this.suffixText = suffixText;
            return this;
        }

        public AdConfigBuilder setCallback(ConfigCallback callback) {
            this.callback = callback;
            return this;
        }

        public AdConfigBuilder setListener(ResultListener listener) {
            this.listener = listener;
            return this;
        }

        public AdConfigBuilder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        /**
         * The flag makes an explicit null stick: build() passes null through rather than calling
         * defaultServerKey.
         */
        public AdConfigBuilder setServerKey(String serverKey) {
            this.serverKey = serverKey;
            this.serverKeySet = true;
            return this;
        }

        public AdConfigBuilder setMediaUrl(String mediaUrl) {
            this.mediaUrl = mediaUrl;
            return this;
        }

        public AdConfigBuilder setSecondaryText(String secondaryText) {
            this.secondaryText = secondaryText;
            return this;
        }

        public AdConfigBuilder setSdkVersion(String sdkVersion) {
            this.sdkVersion = sdkVersion;
            return this;
        }

        public AdConfigBuilder setCacheCount(int cacheCount) {
            this.cacheCount = cacheCount;
            return this;
        }

        public AdConfigBuilder setLocalPath(String localPath) {
            this.localPath = localPath;
            return this;
        }

        public AdConfigBuilder setUserAgent(String userAgent) {
            this.userAgent = userAgent;
            return this;
        }

        /**
         * Still updates both the value and its set flag, so callers of this deprecated setter
         * affect build() like any other tracked field.
         */
        @Deprecated
        public AdConfigBuilder setLegacyFlag(boolean legacyFlag) {
            this.legacyFlag = legacyFlag;
            this.legacyFlagSet = true;
            return this;
        }

        public AdConfigBuilder setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
            return this;
        }

        public AdConfigBuilder setHideEnabled(boolean hideEnabled) {
            this.hideEnabled = hideEnabled;
            this.hideEnabledSet = true;
            return this;
        }

        public AdConfigBuilder setVerifyEnabled(boolean verifyEnabled) {
            this.verifyEnabled = verifyEnabled;
            return this;
        }

        public AdConfigBuilder setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
            return this;
        }

        public AdConfigBuilder setSourceKey(String sourceKey) {
            this.sourceKey = sourceKey;
            return this;
        }

        public AdConfigBuilder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        public AdConfigBuilder setRewardActivityClass(Class<? extends RewardHost> rewardActivity) {
            this.rewardActivityClass = rewardActivity;
            return this;
        }

        public AdConfigBuilder setErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
            return this;
        }

        public AdConfigBuilder setPlatformInfo(AdSourceInfo platformInfo) {
            this.platformInfo = platformInfo;
            return this;
        }

        public AdConfigBuilder setTagList(List<String> tagList) {
            this.tagList = tagList;
            return this;
        }

        /**
         * Because the default is already true, setAutoPlay(true) and leaving it unset give the
         * same result. Only setAutoPlay(false) changes the built config.
         */
        public AdConfigBuilder setAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
            this.autoPlaySet = true;
            return this;
        }

        public AdConfigBuilder setBtnText(String btnText) {
            this.btnText = btnText;
            return this;
        }

        /**
         * Like autoPlay, visible defaults to true, so only setVisible(false) changes the outcome
         * of build().
         */
        public AdConfigBuilder setVisible(boolean visible) {
            this.visible = visible;
            this.visibleSet = true;
            return this;
        }

        public AdConfigBuilder setActivityClass(Class<? extends ActivityHost> clazz) {
            this.activityClass = clazz;
            return this;
        }

        public AdConfigBuilder setRewardEnabled(boolean rewardEnabled) {
            this.rewardEnabled = rewardEnabled;
            return this;
        }

        public AdConfigBuilder setImpressionUrl(String impressionUrl) {
            this.impressionUrl = impressionUrl;
            return this;
        }

        public AdConfigBuilder setPageUrl(String pageUrl) {
            this.pageUrl = pageUrl;
            return this;
        }

        public AdConfigBuilder setLogoUrl(String logoUrl) {
            this.logoUrl = logoUrl;
            return this;
        }

        public AdConfigBuilder setAdType(AppCore.TaskCallback adType) {
            this.adType = adType;
            return this;
        }

        public AdConfigBuilder setVendorName(String vendorName) {
            this.vendorName = vendorName;
            return this;
        }

        public AdConfigBuilder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public AdConfigBuilder setDescText(String descText) {
            this.descText = descText;
            return this;
        }

        public AdConfigBuilder setHint(String hint) {
            this.hint = hint;
            return this;
        }

        public AdConfigBuilder setCover(String cover) {
            this.cover = cover;
            return this;
        }

        public AdConfigBuilder setRequestUrl(String requestUrl) {
            this.requestUrl = requestUrl;
            return this;
        }

        public AdConfigBuilder setPrefixText(String prefixText) {
            this.prefixText = prefixText;
            return this;
        }

        public AdConfigBuilder setMainTitle(String mainTitle) {
            this.mainTitle = mainTitle;
            return this;
        }

        public AdConfigBuilder setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            this.retryCountSet = true;
            return this;
        }

        public AdConfigBuilder setPosterUrl(String posterUrl) {
            this.posterUrl = posterUrl;
            return this;
        }

        public AdConfigBuilder setSecretCode(String secretCode) {
            this.secretCode = secretCode;
            return this;
        }

        public AdConfigBuilder setChannelName(String channelName) {
            this.channelName = channelName;
            return this;
        }

        public AdConfigBuilder setTargetActivity(Class<? extends Activity> targetActivity) {
            this.targetActivity = targetActivity;
            return this;
        }

        public AdConfigBuilder setExtraInfo(String extraInfo) {
            this.extraInfo = extraInfo;
            return this;
        }

        public AdConfigBuilder setCacheEnabled(boolean cache) {
            this.cacheEnabled = cache;
            return this;
        }

        public AdConfigBuilder setSourceId(String sourceId) {
            this.sourceId = sourceId;
            return this;
        }

        public AdConfigBuilder setClickable(boolean clickable) {
            this.clickable = clickable;
            this.clickableSet = true;
            return this;
        }

        public AdConfigBuilder setDeeplink(String deeplink) {
            this.deeplink = deeplink;
            return this;
        }

        public AdConfigBuilder setDataRef(String dataRef) {
            this.dataRef = dataRef;
            return this;
        }

        public AdConfigBuilder setWhitelist(List<String> whitelist) {
            this.whitelist = whitelist;
            return this;
        }

        public AdConfigBuilder setMuted(boolean muted) {
            this.muted = muted;
            this.mutedSet = true;
            return this;
        }

        public AdConfigBuilder setTimer(ConfigTimer timer) {
            this.timer = timer;
            return this;
        }

        public AdConfigBuilder setClickUrl(String clickUrl) {
            this.clickUrl = clickUrl;
            return this;
        }

        public AdConfigBuilder setSourceToken(String sourceToken) {
            this.sourceToken = sourceToken;
            this.sourceTokenSet = true;
            return this;
        }

        public AdConfigBuilder setPlaySoundEnabled(boolean playSoundEnabled) {
            this.playSoundEnabled = playSoundEnabled;
            this.playSoundEnabledSet = true;
            return this;
        }

        public AdConfigBuilder setPreloadEnabled(boolean preloadEnabled) {
            this.preloadEnabled = preloadEnabled;
            this.preloadEnabledSet = true;
            return this;
        }

        public AdConfigBuilder setLocked(boolean locked) {
            this.locked = locked;
            this.lockedSet = true;
            return this;
        }

        /**
         * With the flag set, any int including 0 or -1 is passed through. Without it build() uses
         * -1.
         */
        public AdConfigBuilder setMaxCount(int maxCount) {
            this.maxCount = maxCount;
            this.maxCountSet = true;
            return this;
        }

        // Fields whose flag was never set fall back to the AdConfig3 defaults
        public AdConfig3 build() {
            // Each build() creates a new AdConfig3 from the current builder state. The builder can
            // be reused, and its set flags carry over from one build() to the next.
            int finalSlotId = slotIdSet ? slotId : AdConfig3.defaultSlotId();
            boolean finalAutoPlay = autoPlaySet ? autoPlay : AdConfig3.defaultAutoPlay();
            String finalServerKey = serverKeySet ? serverKey : AdConfig3.defaultServerKey();
            String finalSourceToken = sourceTokenSet ? sourceToken : AdConfig3.defaultSourceToken();
            boolean finalPlaySoundEnabled = playSoundEnabledSet ? playSoundEnabled : AdConfig3.defaultPlaySoundEnabled();
            boolean finalLegacyFlag = legacyFlagSet ? legacyFlag : AdConfig3.defaultLegacyFlag();
            boolean finalHideEnabled = hideEnabledSet ? hideEnabled : AdConfig3.defaultHideEnabled();
            int finalMaxCount = maxCountSet ? maxCount : AdConfig3.defaultMaxCount();
            boolean finalReloadEnabled = reloadEnabledSet ? reloadEnabled : AdConfig3.defaultReloadEnabled();
            boolean finalMuted = mutedSet ? muted : AdConfig3.defaultMuted();
            boolean finalFullscreen = fullscreenSet ? fullscreen : AdConfig3.defaultFullscreen();
            boolean finalClickable = clickableSet ? clickable : AdConfig3.defaultClickable();
            LogConfigE[] finalLogConfigs = logConfigsSet ? logConfigs : AdConfig3.defaultLogConfigs();
            int finalRetryCount = retryCountSet ? retryCount : AdConfig3.defaultRetryCount();
            int finalPriority = prioritySet ? priority : AdConfig3.defaultPriority();
            // visibleFallback returns true, so this line yields true for a builder that never
            // called setVisible, and false only after setVisible(false).
            boolean finalVisible = visibleSet ? visible : AdConfig3.defaultVisible();
            boolean finalLocked = lockedSet ? locked : AdConfig3.defaultLocked();
            boolean finalPreloadEnabled = preloadEnabledSet ? preloadEnabled : AdConfig3.defaultPreloadEnabled();
            int finalTimerSeconds = timerSecondsSet ? timerSeconds : AdConfig3.defaultTimerSeconds();
            // The default branch calls defaultExtraMap on every build(), so two builds from the
            // same untouched builder get two separate empty maps.
            Map<String, List<String>> finalExtraMap = extraMapSet ? extraMap : AdConfig3.defaultExtraMap();

            // Arguments are positional and many neighbouring parameters share a type, so the order
            // here must match the constructor exactly. Swapping two String or boolean arguments
            // would still compile and silently store values in the wrong fields.
            return new AdConfig3(finalSlotId, enabled, cacheEnabled, sourceKey, sourceName,
                    platformName, secretCode, posterUrl, titleText, descText,
                    iconUrl, btnText, clickUrl, deeplink, packageName, tagText,
                    extraInfo, cacheCount, timeoutMs, impressionUrl, downloadUrl,
                    adType, sdkVersion, channelName, thirdSign, logoUrl, closeText,
                    title, displayName, subtitle, sourceId, pageUrl, appName,
                    vendorName, finalAutoPlay, finalServerKey, finalSourceToken, tagList, rewardEnabled,
                    skipEnabled, prefixText, suffixText, dataRef, requestUrl, ruleName,
                    userAgent, mediaUrl, errorMsg, loadingEnabled, finalPlaySoundEnabled,
                    finalLegacyFlag, localPath, fallbackId, mainTitle, secondaryText, cover,
                    verifyEnabled, finalHideEnabled, finalMaxCount, finalReloadEnabled, finalMuted,
                    channelTag, finalFullscreen, activityClass, rewardActivityClass,
                    listener, callback, targetActivity, timer, hint, remark,
                    finalClickable, finalLogConfigs, silentEnabled, finalRetryCount, whitelist,
                    finalPriority, platformInfo, finalVisible, finalLocked, finalPreloadEnabled,
                    strategy, finalTimerSeconds, finalExtraMap);
        }

        public AdConfigBuilder setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public AdConfigBuilder setCloseText(String closeText) {
            this.closeText = closeText;
            return this;
        }

        public AdConfigBuilder setThirdSign(String thirdSign) {
            this.thirdSign = thirdSign;
            return this;
        }

        public AdConfigBuilder setTagText(String tagText) {
            this.tagText = tagText;
            return this;
        }

        /**
         * enabled has no set flag, so leaving this setter out gives false from build(), not a
         * value from a default method.
         */
        public AdConfigBuilder setEnabled(boolean enable) {
            this.enabled = enable;
            return this;
        }

        public AdConfigBuilder setPlatformName(String platformName) {
            this.platformName = platformName;
            return this;
        }

        public AdConfigBuilder setChannelTag(String channelTag) {
            this.channelTag = channelTag;
            return this;
        }

        public AdConfigBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Stores the raw number. Clamping to 0 or 30..120 happens only in
         * AdConfig3.getTimerSeconds, after build().
         */
        public AdConfigBuilder setTimerSeconds(int timerSeconds) {
            this.timerSeconds = timerSeconds;
            this.timerSecondsSet = true;
            return this;
        }
    }
    // settings the app does not pass in this build (no builder field for them)
    private boolean preloadAllowed, skipAllowed, blocked, locationEnabled, toastEnabled, fileLogEnabled;
    private SyncConfig syncConfig;
    private int slideInterval;
    private String identifier, appSid, token, accountId, supportGroupPackages, oaidConfig;
    /**
     * No setter, builder method or toBuilder step touches these fields, so a rebuilt config does
     * not carry them over, and they read as the Java defaults false, 0 or null.
     */
    public boolean isPreloadAllowed() { return preloadAllowed; }
    public boolean isSkipAllowed() { return skipAllowed; }
    public boolean isBlocked() { return blocked; }
    public String getIdentifier() { return identifier; }
    public String getAppSid() { return appSid; }
    public int getSlideInterval() { return slideInterval; }
    public String getToken() { return token; }
    public boolean isLocationEnabled() { return locationEnabled; }
    public String getAccountId() { return accountId; }
    public boolean isToastEnabled() { return toastEnabled; }
    public String getSupportGroupPackages() { return supportGroupPackages; }
    public String getOaidConfig() { return oaidConfig; }
    public boolean isFileLogEnabled() { return fileLogEnabled; }
    public SyncConfig getSyncConfig() { return syncConfig; }

    // app ids / keys of the other ad platforms (AdPlatformManager): none in this build
    public String muted() { return null; }
    /**
     * Each of these returns null and reads no field. The like-named stored values such as
     * timeoutMs, muted or slotId are reached only through getTimeoutMs, isMuted, getSlotId and the
     * other accessors above.
     */
    public String timeoutMs() { return null; }
    public String verifyEnabled() { return null; }
    public String legacyFlag() { return null; }
    public String getTrackingFlag() { return null; }
    public String getLinkText() { return null; }
    public String isHidden() { return null; }
    public String zeroLevel() { return null; }
    public String isFinished() { return null; }
    public String isPending() { return null; }
    public String slotId() { return null; }
    public String isEnabledDefault() { return null; }
    public String visible() { return null; }
    public String isInactive() { return null; }
}
