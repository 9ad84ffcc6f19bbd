/*
 * Holds the app's ad configuration as one shared instance. A strategy object is taken from a saved
 * copy when it is fresh enough, or otherwise requested over the network. applyConfig unpacks it
 * into fields such as the allowed sources, the random threshold, the ratios and the positions by
 * id, then posts it on the event bus. A product-to-position id mapping is kept in two maps under
 * one read-write lock, and the remote map wins once it has entries. A second sync path runs
 * through refreshConfig, guarded by an atomic flag, and its timestamps drive re-fetching after
 * twelve hours or after a failure. Many getters read the saved strategy again on each call rather
 * than using the fields.
 */
package unnamed;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ResourceUtils;
import com.talratra.guang.adcore.ad.loader.config.AdProdID2PosAdIDBean;
import com.talratra.guang.adcore.ad.loader.config.AdSourceIDConfig;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.greenrobot.eventbus.EventBus;

public class AdConfigManager {
    /**
     * Guards both id maps: the asset loader and the remote fetch write under the write lock, and
     * hasCachedKey and getCachedValue read under the read lock.
     */
    private final ReadWriteLock cacheLock = new ReentrantReadWriteLock();
    //加载广告列表
    private final Map<String, String> remoteCache = new HashMap<>();
    //缓存广告列表
    private final Map<String, String> localCache = new HashMap<>();
    //当前生效的广告源列表
    public List<String> allowedIds;
    /**
     * Static, so a key reported once stays suppressed for the life of the process; entries are
     * only ever added.
     */
    private static final Set<String> reportedKeys = new HashSet<>();
    //上次同步时间
    private long lastSyncTime = -1;
    //上次刷新时间
    private long lastRequestTime = -1;

    /**
     * Taken from config_id of each applied strategy; null until a strategy is applied.
     */
    private String configId;
    //缓存有效期
    private static final long CACHE_EXPIRE_MILLIS = 12 * 60 * 60 * 1000;
    private static final long RETRY_INTERVAL_MILLIS = 5 * 60 * 1000;
    /**
     * Parsed from strings in applyConfig. A parse failure keeps the previous value, and the
     * getters fall back to 1 while the value is still null.
     */
    private BigDecimal minRatio;
    private BigDecimal floorRatio;
    /**
     * Positions from applied strategies keyed by positionId; entries are added or replaced but
     * never removed, so ids dropped from a newer strategy remain.
     */
    private final Map<Integer, AdConfig5.StrategyPosition> sourcesById = new HashMap<>();

    private List<String> whitelist;

    /**
     * Set by refreshOnResume when preloading is allowed but the delayed mapping fetch is not
     * scheduled; scheduleRefresh consumes it and runs that fetch once.
     */
    private boolean refreshDeferred = false;
    /**
     * Only markRefreshPending sets it and nothing here clears it, so once set, shouldSkipSync
     * always returns true.
     */
    private boolean refreshPending;
    @Deprecated
    private boolean fallbackFlag;

    /**
     * Stops overlapping refreshConfig calls and makes reportKey return early while a sync runs;
     * either sync callback clears it.
     */
    private final AtomicBoolean isFetching = new AtomicBoolean(false);
    private final AtomicBoolean isLoadingFromCache = new AtomicBoolean(false);

    private AdConfigManager() {}

    /**
     * Holder idiom: the JVM creates INSTANCE on first access to this nested class, and class
     * initialisation makes that creation happen once across threads.
     */
    public static class InstanceHolder {
        private static final AdConfigManager INSTANCE = new AdConfigManager();

        private InstanceHolder() {}

        public static AdConfigManager getInstance() {
            return INSTANCE;
        }
    }
    public static AdConfigManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Seeds localCache from a JSON array bundled in assets. A null read or a parse error leaves
     * the map unchanged, and duplicate productIDs keep the last entry.
     */
    private void loadCacheData() {
        List<AdProdID2PosAdIDBean> list = null;

        String s = ResourceUtils.readAssets2String(StringDecoder.decode(""));

        if (s != null) {
            try {
                list = JSON.parseArray(s, AdProdID2PosAdIDBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (list != null) {
                try {
                    this.cacheLock.writeLock().lock();
                    for (int i = 0; i < list.size(); i++) {
                        AdProdID2PosAdIDBean item = list.get(i);
                        this.localCache.put(item.productID, item.positionId);
                    }
                } finally {
                    this.cacheLock.writeLock().unlock();
                }
            }
        }
    }

    /**
     * Prefers the saved mapping; when none is stored, or it is empty, the bundled asset is parsed
     * on a background task instead.
     */
    private void loadDataCache() {
        Map<String, String> data = AdConfigCache.loadSourceIdMap();
        if (data != null && !data.isEmpty()) {
            this.localCache.putAll(data);
        } else {
            TaskExecutor.execute(() -> loadCacheData());
        }
    }

    /**
     * Gate used by shouldLoadAd. The default of 100 lets every source through, because the random
     * draw tops out at 98.
     */
    public int randomThreshold = 100;
    /**
     * Raw value from the strategy; getRetryCount replaces anything below 1 with 3.
     */
    public int retryCount = 3;

    public static void refreshFromServer(AdConfigManager manager) {
        manager.fetchRemoteConfig();
    }

    // 拉取产品ID与广告位ID的映射并写入远程缓存
    private void fetchRemoteConfig() {
        // Times the request with uptime for the stat report. On failure the stat carries code -1
        // and both maps stay untouched.
        final ConfigRequestStat stat = new ConfigRequestStat();
        stat.setStartTime(SystemClock.uptimeMillis());
        PositionMappingRequester.getInstance(AppCore.getAppContext()).requestMappings(new ResultCallback2() {
            @Override
            public void onFail(String msg) {
                stat.setResultCode(-1);
                stat.setEndTime(SystemClock.uptimeMillis());
                StatsReporter.reportRequestStat(stat);
            }

            @Override
            public void onSuccess(Object result) {
                handleMappings((List<AdProdID2PosAdIDBean>) result);
            }

            // An empty list returns before any stat is reported, so nothing is recorded for it.
            // Otherwise entries merge into remoteCache, and once it holds anything, localCache is
            // cleared and the whole remote map is saved.
            public void handleMappings(List<AdProdID2PosAdIDBean> list) {
                if (list.isEmpty()) {
                    return;
                }
                stat.setEndTime(SystemClock.uptimeMillis());
                stat.setResultCode(0);
                StatsReporter.reportRequestStat(stat);
                try {
                    cacheLock.writeLock().lock();
                    for (int i = 0; i < list.size(); i++) {
                        AdProdID2PosAdIDBean item = list.get(i);
                        remoteCache.put(item.productID, item.positionId);
                    }
                    if (!remoteCache.isEmpty()) {
                        localCache.clear();
                        AdConfigCache.saveSourceIdMap(remoteCache);
                    }
                } finally {
                    cacheLock.writeLock().unlock();
                }
            }
        });
    }

    /**
     * lastRequestTime is -1 before any sync, 0 after a failed one, and an elapsedRealtime stamp
     * after success. A refresh runs on 0, or when a stamp is over 12 hours old: for example, stamp
     * 1,000 and now 43,201,001 gives a gap of 43,200,001, above 43,200,000.
     */
    private void refreshIfExpired() {
        // 上次请求失败或已超过缓存有效期时重新拉取
        if (lastRequestTime == 0 ||
                (lastRequestTime > 0 && SystemClock.elapsedRealtime() - lastRequestTime > CACHE_EXPIRE_MILLIS)) {
            AdLogger.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
            refreshConfig();
        }
    }

    /**
     * A null strategy resets only the allowed list (to empty) and the threshold (to 100); every
     * other field keeps its value. The event is posted in both cases, carrying null on the null
     * path.
     */
    private void applyConfig(AdConfig5 data) {
        if (data != null) {
            allowedIds = data.allowedIds;
            randomThreshold = data.randomThreshold != null ? data.randomThreshold : 100;
            if (data.settings != null) {
                whitelist = data.settings.whitelist;
                fallbackFlag = data.settings.fallbackEnabled;
            }
            // Both ratios are parsed in one try block, so if the minimum parses and the floor
            // fails, only the minimum changes. A null string also lands in the catch.
            try {
                minRatio = new BigDecimal(data.minRatioStr);
                floorRatio = new BigDecimal(data.floorRatioStr);
            } catch (Exception ignore) {

            }
            String adSourceJson = data.adSourceJson;
            this.configId = data.config_id;
            // Only a non-empty source list is saved and triggers source and platform reloading.
            // Errors from platform init or the bid type lookup are swallowed, so the rest of the
            // strategy still applies.
            if (!TextUtils.isEmpty(adSourceJson)) {
                AdConfigCache.saveAdSourceList(adSourceJson);
                AdSourceConfigManager.refreshSources();
                try {
                    AdPlatformManager.getInstance().initFromConfig();
                    applyBidType();
                } catch (Exception e) {

                }
            }

            if (data.positions != null && !data.positions.isEmpty()) {
                for (AdConfig5.StrategyPosition source : data.positions) {
                    sourcesById.put(source.positionId, source);
                }
            }
            AdCacheManager.updateConfigs(data);
            // Copied without a check; getRetryCount maps values below 1 to 3.
            retryCount = data.retryCount;
        } else {
            allowedIds = new ArrayList<>();
            randomThreshold = 100;
        }

        EventBus.getDefault().post(new ConfigEvent(data));
    }

    /**
     * Leaves bidType unchanged when no source config is found, so getBidType can try again later.
     */
    private void applyBidType() {
        AdSourceIDConfig source = AdSourceConfigManager.getInstance().getSourceConfig(StringDecoder.decode(""));
        if (source != null) {
            bidType = source.bidType;
        }
    }

    /**
     * Success callback of refreshConfig: it clears the in-flight flag, saves the fetched page and
     * stamps lastRequestTime, so refreshIfExpired waits another 12 hours.
     */
    private void onSyncSuccess(PageIndex page) {
        if (AdLogger.isDebugEnabled()) {
            AdLogger.logDebug(StringDecoder.decode(""),
                    StringDecoder.decode("") + PageFormatter.format(page));
        }
        isFetching.set(false);
        AdConfigCache.saveSdkConfig(page);
        this.lastRequestTime = SystemClock.elapsedRealtime();
    }

    /**
     * Setting lastRequestTime to 0 makes the next refreshIfExpired call retry at once.
     */
    private void onSyncFailure(VolleyError error) {
        AdLogger.logWarn(StringDecoder.decode(""), StringDecoder.decode("") + error.getMessage());
        isFetching.set(false);
        this.lastRequestTime = 0L;
    }

    /**
     * Reads the saved strategy on each call; false when nothing is saved.
     */
    public static boolean isPreloadEnabled() {
        AdConfig5 sdkConfig = AdConfigCache.loadStrategy();
        if (sdkConfig != null && sdkConfig.settings != null)
            return sdkConfig.settings.preloadEnabled;
        return false;
    }

    /**
     * Empty string when no strategy is saved, but a saved strategy with a null key still returns
     * null.
     */
    public String getPlacementKey() {
        AdConfig5 sdkConfig = AdConfigCache.loadStrategy();
        if (sdkConfig != null) {
            return sdkConfig.placementKey;
        }
        return "";
    }

    public String getStrategyKey() {
        AdConfig5 sdkConfig = AdConfigCache.loadStrategy();
        if (sdkConfig != null) {
            return sdkConfig.strategyKey;
        }
        return "";
    }

    public int getRetryCount() {
        if (retryCount < 1) {
            return 3;
        }
        return retryCount;
    }

    /**
     * With the SDK enabled and test mode off, a refresh is skipped on matching devices between
     * 00:00 and 00:10, or when a stored wall-clock stamp is under two hours old. A skip still
     * stamps lastRequestTime, which postpones refreshIfExpired by 12 hours. Otherwise, including
     * when the SDK is disabled, refreshConfig runs.
     */
    public void checkNightlyRefresh() {
        if (AdConfigCache.isSdkEnabled()) {
            if (!AppCore.isTestMode()) {
                Calendar cal = Calendar.getInstance();
                int hour = cal.get(Calendar.HOUR_OF_DAY);
                int minute = cal.get(Calendar.MINUTE);
                if (DeviceInfo2.isManufacturerTargetAlt()) {
                    if (hour == 0 && minute >= 0 && minute <= 10) {
                        AdLogger.logDebug(null, StringDecoder.decode(""));
                        lastRequestTime = SystemClock.elapsedRealtime();
                        return;
                    }
                }
                // A missing value decodes as 0, which bypasses the two-hour check. For example, a
                // stamp at 10:00 and now 11:30 gives 5,400,000 ms, under 7,200,000, so the refresh
                // is skipped.
                long lastTime = MmkvProvider2.getMmkv(StringDecoder.decode("")).decodeLong(StringDecoder.decode(""));
                if (lastTime > 0) {
                    long now = System.currentTimeMillis();
                    // 距上次记录不足两小时则跳过
                    if (now - lastTime < 7200000L) {
                        AdLogger.logDebug(null, StringDecoder.decode(""));
                        lastRequestTime = SystemClock.elapsedRealtime();
                        return;
                    }
                }
            }
        }
        refreshConfig();
    }

    /**
     * Uses the saved strategy without a request only if test mode is off and it was saved less
     * than 30 minutes ago. A missing or non-positive save time, or an age of 1,800,000 ms or more,
     * goes to the network.
     */
    public void loadConfigOnStart() {
        isLoadingFromCache.set(true);
        AdConfig5 adConfig = AdConfigCache.loadStrategy();
        boolean lastResult = false;
        if (adConfig != null && !AppCore.isTestMode()) {
            long timeSavedTime = AdConfigCache.getSavedTimestamp();
            // 缓存配置保存不足半小时时直接使用
            if (timeSavedTime <= 0 || System.currentTimeMillis() - timeSavedTime >= 1800000L) {
                lastResult = false;
            } else {
                lastResult = true;

            }
        }

        if (lastResult) {
            isLoadingFromCache.set(false);
            applyConfig(adConfig);
            // Stamping lastSyncTime makes shouldLoadAd re-request after 12 hours.
            this.lastSyncTime = SystemClock.elapsedRealtime();
            AdLogger.logDebug(null, StringDecoder.decode(""));
        } else {
            isLoadingFromCache.set(false);
            fetchConfigFromNetwork();
        }
    }

    /**
     * On success the new strategy is applied, saved and stamped. On failure the saved one is
     * re-applied (null resets to defaults) and lastSyncTime becomes 0, so shouldLoadAd re-requests
     * whenever the device has been up more than 12 hours.
     */
    public void fetchConfigFromNetwork() {
        ConfigRequester.getInstance(AppCore.getAppContext()).requestConfig(new ResultCallback2() {
            @Override
            public void onSuccess(Object result) {
                handleResponse((AdConfig5) result);
            }

            public void handleResponse(AdConfig5 data) {
                applyConfig(data);
                AdConfigCache.saveStrategy(data);
                setLastSyncTime(SystemClock.elapsedRealtime());
                AdConfig5.ConfigSettings settings = data.settings;
                if (settings != null) {
                    AccountReporter.reportAccount(settings.accountId, settings.accountName, settings.accountToken, settings.accountRegion);
                }
            }

            @Override
            public void onFail(String msg) {
                AdConfig5 data = AdConfigCache.loadStrategy();
                applyConfig(data);
                setLastSyncTime(0);
            }
        });
    }

    /**
     * Unknown ids return the placeholder from StrategyPosition.empty() rather than null.
     */
    public AdConfig5.StrategyPosition getSourceById(int sourceId) {
        if (sourcesById.containsKey(sourceId)) {
            return sourcesById.get(sourceId);
        }
        return AdConfig5.StrategyPosition.empty();
    }

    public String getConfigId() {
        return configId;
    }

    /**
     * Each call may start two syncs: a strategy request when lastSyncTime is set and over 12 hours
     * old, and the refreshConfig path through refreshIfExpired. Sources in allowedIds always pass.
     * Others pass when a draw from 0 to 98 is below randomThreshold; for example, threshold 30
     * lets draws 0 to 29 through, 30 of the 99 values.
     */
    public boolean shouldLoadAd(String sourceCode) {
        if (lastSyncTime >= 0 && SystemClock.elapsedRealtime() - lastSyncTime > CACHE_EXPIRE_MILLIS) {
            fetchConfigFromNetwork();
        }
        refreshIfExpired();
        if (allowedIds != null && allowedIds.contains(sourceCode)) {
            AdLogger.logDebug(StatsReporter.TAG, sourceCode + StringDecoder.decode(""));
            return true;
        } else {
            int r = new Random().nextInt(99);
            System.out.println(r);
            AdLogger.logDebug(StatsReporter.TAG, sourceCode + StringDecoder.decode("") + randomThreshold);
            if (r < randomThreshold) {
                AdLogger.logDebug(StatsReporter.TAG, sourceCode + StringDecoder.decode(""));
                return true;
            }
            AdLogger.logDebug(StatsReporter.TAG, sourceCode + StringDecoder.decode(""));
            return false;
        }
    }

    private void setLastSyncTime(long time) {
        this.lastSyncTime = time;
    }

    public void reportStartup() {
    }

    public void refreshConfig() {
        // compareAndSet lets only one caller start a sync; later callers return until a callback
        // clears the flag.
        if (!isFetching.compareAndSet(false, true)) {
            return;
        }
        AdLogger.logDebug(StringDecoder.decode(""),
                StringDecoder.decode(""));

        StrategyLoader.getInstance().load(this::onSyncSuccess,
                this::onSyncFailure);
    }


    /**
     * Reloads the sources and the local id map. If preloading is allowed, the remote map is
     * fetched after 3 seconds, but only while initializing and when skipping is not allowed;
     * otherwise the fetch is left for scheduleRefresh.
     */
    public void refreshOnResume() {
        AdSourceConfigManager.reload();
        loadDataCache();

        if (AppCore.getAppConfig().isPreloadAllowed()) {
            if (AppCore.isInitializingState() && !AppCore.getAppConfig().isSkipAllowed()) {
                TaskExecutor3.executeDelayed(() -> fetchRemoteConfig(), 3000L);
            } else {
                refreshDeferred = true;
            }
        }
    }

    public void markRefreshPending() {
        refreshPending = true;
    }

    public void scheduleRefresh() {
        if (refreshDeferred) {
            refreshDeferred = false;
            TaskExecutor3.execute(() -> AdConfigManager.refreshFromServer(AdConfigManager.this));
        }
    }

    /**
     * An empty id, or an unset or empty whitelist, gives false.
     */
    public boolean isWhitelisted(String afId) {
        if (TextUtils.isEmpty(afId)) return false;
        if (whitelist != null && whitelist.size() > 0) {
            boolean contains = whitelist.contains(afId);
            AdLogger.logDebug(StringDecoder.decode(""),
                    StringDecoder.decode("") + afId + StringDecoder.decode("") + contains);
            return contains;
        }
        return false;
    }

    /**
     * With no saved list, fallbackFlag decides. With a list, matching ignores case and the flag
     * plays no part, so an empty list gives false.
     */
    public boolean matchesList(String val) {
        List<String> rules = null;
        AdConfig5 config = AdConfigCache.loadStrategy();
        if (config != null && config.settings != null) {
            rules = config.settings.matchValues;
        }
        if (rules == null) { // 无列表时使用默认开关
            return fallbackFlag;
        }
        for (String item : rules) {
            if (item.equalsIgnoreCase(val)) return true;
        }
        return false;
    }

    public boolean isWhitelistMode() {
        return fallbackFlag;
    }

    /**
     * A pending refresh takes precedence over the saved skipSync setting.
     */
    public boolean shouldSkipSync() {
        if (refreshPending) {
            AdLogger.logInfo(StatsReporter.TAG, StringDecoder.decode(""));
            return true;
        }
        AdConfig5 config = AdConfigCache.loadStrategy();
        if (config != null && config.settings != null) {
            return config.settings.skipSync;
        }
        return false;
    }

    /**
     * Defaults to 1 and keeps that value until applyConfig parses one.
     */
    public BigDecimal getBidRatio() {
        if (minRatio == null) {
            minRatio = BigDecimal.valueOf(1L);
        }
        return minRatio;
    }

    public BigDecimal getFloorRatio() {
        if (floorRatio == null) {
            floorRatio = BigDecimal.valueOf(1L);
        }
        return floorRatio;
    }

    /**
     * Null when no strategy is saved.
     */
    public AdConfig5.FloorConfig getDefaultSettings() {
        AdConfig5 baseData = AdConfigCache.loadStrategy();
        AdConfig5.FloorConfig settings = baseData != null ? baseData.floorConfig : null;
        return settings;
    }

    /**
     * Returns null rather than a default when nothing is saved, so callers must check before
     * unboxing.
     */
    public static Double getFloorPrice() {
        AdConfig5 baseData = AdConfigCache.loadStrategy();
        if (baseData != null && baseData.settings != null) {
            return baseData.settings.floorPrice;
        }
        return null;
    }

    private Integer bidType;

    /**
     * Tries the source config again while unset. Returns 1 when the value is still unknown, which
     * isBidEnabled reads as bidding off.
     */
    public int getBidType() {
        if (bidType == null) {
            applyBidType();
        }
        if (bidType == null) {
            return 1;
        }
        return bidType;
    }

    public boolean isAdEnabled() {
        AdConfig5 config = AdConfigCache.loadStrategy();
        if (config != null && config.settings != null) {
            return config.settings.adEnabled;
        }
        return false;
    }

    /**
     * Picks remoteCache whenever it has entries, otherwise localCache, the same choice
     * getCachedValue makes.
     */
    public boolean hasCachedKey(String key) {
        this.cacheLock.readLock().lock();
        try {
            Map<String, String> cache = localCache;
            if (this.remoteCache != null && !this.remoteCache.isEmpty())
                cache = this.remoteCache;
            if (cache == null)
                return false;
            return cache.containsKey(key);
        } finally {
            this.cacheLock.readLock().unlock();
        }
    }

    /**
     * Returns the key itself when it is absent or maps to an empty value. For example, key A
     * mapped to B gives B, and an unknown key C gives C.
     */
    public String getCachedValue(String key) {
        String result = key;
        cacheLock.readLock().lock();
        try {
            Map<String, String> cache = localCache;
            if (remoteCache != null && !remoteCache.isEmpty()) {
                cache = remoteCache;
            }
            if (cache != null && cache.containsKey(key)) {
                String sourceCode = cache.get(key);
                if (!TextUtils.isEmpty(sourceCode)) {
                    result = sourceCode;
                }
            }
        } finally {
            cacheLock.readLock().unlock();
        }
        return result;
    }

    /**
     * synchronized makes the check-then-add on reportedKeys atomic per instance. A key is not
     * recorded when a sync is running or the device is offline, so a later call can try it again.
     * Otherwise the key is recorded and refreshConfig runs.
     */
    public synchronized void reportKey(String key) {
        if (StringDecoder.decode("").equals(key)) return;
        if (reportedKeys.contains(key)) return;
        if (isFetching.get()) return;
        if (!DeviceInfo2.isNetworkConnected(AppCore.getAppContext())) {
            AdLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + key + StringDecoder.decode(""));

            return;
        }
        AdLogger.logWarn(StringDecoder.decode(""), StringDecoder.decode("")
                + key + StringDecoder.decode(""));
        reportedKeys.add(key);
        refreshConfig();
    }

    public boolean isNightlyRefreshEnabled() {
        AdConfig5 config = AdConfigCache.loadStrategy();
        if (config != null && config.settings != null) {
            return config.settings.nightlyRefresh;
        }
        return false;
    }
    /**
     * Reads the same preloadEnabled setting as isPreloadEnabled.
     */
    public boolean isCacheEnabled() {
        AdConfig5 config = AdConfigCache.loadStrategy();
        return config != null && config.settings != null && config.settings.preloadEnabled;
    }

    /** Bidding (refresh) loaders take part unless the source config asks for waterfall only (bid type 1). */
    public static boolean isBidEnabled() {
        return getInstance().getBidType() != 1;
    }

    /**
     * True only for a saved position entry that is enabled and has an equal id; TextUtils.equals
     * treats two null ids as equal.
     */
    public boolean isPositionFilterEnabled(String positionId) {
        AdConfig5 config = AdConfigCache.loadStrategy();
        if (config == null || config.settings == null || config.settings.positions == null) return false;
        for (AdConfig5.PositionConfig position : config.settings.positions) {
            if (position.enabled && TextUtils.equals(position.positionId, positionId)) return true;
        }
        return false;
    }

    /**
     * Same flag as isWhitelistMode; only applyConfig sets it, and only from non-null settings.
     */
    public boolean isFallbackEnabled() {
        return fallbackFlag;
    }
}
