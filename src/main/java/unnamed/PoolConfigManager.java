/*
 * Keeps one shared bottom ad pool configuration and walks its pool items one at a time, starting
 * at most one ad load per step so that each position type reaches its configured minimum cache
 * count. loadAds merges success and error items into a fresh list, and handlePoolItems and
 * requestFirstAd consume it from the head. Each load callback re-enters handlePoolItems with the
 * same list until it is empty. An empty list triggers checkPositionsAndRetry, which either
 * schedules a cooldown that later restarts the cycle through fetchHighEcpmConfig or resets the
 * failure count.
 */
package unnamed;

import com.talratra.guang.adcore.ad.data.BottomAdPoolConfig;
import com.talratra.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class PoolConfigManager {

    public static final int BOTTOM_AD_TYPE = 2;
    private static final String LOG_TAG = StringDecoder.decode("");

    /**
     * Also the margin added to each position's minimum cache count when applyHighEcpmConfig raises
     * retryLimit.
     */
    private static final int DEFAULT_RETRY_LIMIT = 2; // 默认重试次数为2次
    /**
     * Passed to enterCooldown, whose log divides by 1000, so the delay is reported as 30.
     */
    private static final int RETRY_DELAY_MS = 30000;  // 重试延迟时间为30秒

    /**
     * Created eagerly and returned by getInstance; the private constructor prevents other
     * instances.
     */
    private static final PoolConfigManager INSTANCE = new PoolConfigManager();

    /**
     * Null until updateConfig or applyHighEcpmConfig runs; loadAds refuses to start while it is
     * null, and getMinCacheCount then returns 0 for every type.
     */
    private BottomAdPoolConfig bottomAdConfig;
    /**
     * Set by enterCooldown and cleared by the delayed exitCooldown task; while set, loadAds
     * returns early.
     */
    private boolean coolingDownFlag = false;

    /**
     * Counts consecutive rounds that ended with some position still short; it goes back to 0 when
     * retryLimit is reached or when all positions are satisfied.
     */
    private final AtomicInteger failureCount = new AtomicInteger(0);
    /**
     * Guards only poolCounts, the per-position in-flight counter.
     */
    private final ReadWriteLock cacheLock = new ReentrantReadWriteLock();

    /**
     * Distinct position types taken from the success configs only; error config types never enter
     * this set, so they are never checked for retries.
     */
    private final Set<Integer> positionTypes = new HashSet<>();
    /**
     * Starts at 2 and is only ever raised, by the Math.max in applyHighEcpmConfig.
     */
    private int retryLimit = DEFAULT_RETRY_LIMIT;
    /**
     * In-flight loads per position, keyed by the type's decimal string; incremented before a load
     * starts and decremented in either load callback.
     */
    private final Map<String, Integer> poolCounts = new HashMap<>();
    /**
     * True while a list walk is in progress; cleared only when handlePoolItems sees an empty list.
     */
    private final AtomicBoolean hasItemsQueued = new AtomicBoolean(false);

    private PoolConfigManager() {
    }

    /**
     * Cleared first so types dropped from a new config disappear; repeated types collapse into one
     * entry, and a null list leaves the set empty.
     */
    private void collectPositionTypes(BottomAdPoolConfig config) {
        List<BottomAdPoolConfig.SuccessPositionConfigItem> positionConfigs = config.poolConfigs;
        positionTypes.clear();
        if (positionConfigs != null) {
            for (PositionConfigBean item : positionConfigs) {
                int positionType = item.getAdPositionType();
                positionTypes.add(positionType);
                AdLogger.debug(LOG_TAG, StringDecoder.decode("") + positionType);
            }
        }
    }

    /**
     * 加载更多的广告池
     */
    public static void loadPoolItems(PoolConfigManager manger, List<BottomAdPoolConfig.BottomAdPoolConfigItem> poolItems) {
        // Used by the load callbacks to continue the walk with the remaining items of the same
        // list, which is modified in place.
        manger.handlePoolItems(poolItems);
    }

    /**
     * 广告池数量减 1
     */
    public static void releasePoolSlot(PoolConfigManager manager, String positionKey) {
        manager.decrementPoolCount(positionKey);
    }

    /**
     * Three guards run in order: a config must exist, no walk may be in progress, and no cooldown
     * may be pending; only then does a new walk start.
     */
    public void loadAds() {
        if (bottomAdConfig == null) {
            AdLogger.warn(LOG_TAG, StringDecoder.decode(""));
            return;
        }
        if (hasQueuedItems()) {
            AdLogger.warn(LOG_TAG, StringDecoder.decode(""));
            return;
        }
        if (isCoolingDown()) {
            AdLogger.warn(LOG_TAG, StringDecoder.decode(""));
            return;
        }

        // 获取广告池子
        List<BottomAdPoolConfig.BottomAdPoolConfigItem> allPools = mergeConfigItems(bottomAdConfig);
        // An empty merged list only logs, so no retry or cooldown is scheduled from here.
        if (!allPools.isEmpty()) {
            handlePoolItems(allPools);
        } else {
            AdLogger.warn(LOG_TAG, StringDecoder.decode(""));
        }
    }

    /**
     * A null argument keeps the previous config; unlike applyHighEcpmConfig, this leaves
     * retryLimit unchanged and does not start loading.
     */
    public void updateConfig(BottomAdPoolConfig configItem) {
        if (configItem == null) {
            return;
        }
        bottomAdConfig = configItem;
        AdLogger.debug(LOG_TAG, StringDecoder.decode(""));
        collectPositionTypes(bottomAdConfig);
    }

    public void applyHighEcpmConfig(HighEcpmPositionConfigBean configResponse) {
        if (configResponse == null) {
            return;
        }
        bottomAdConfig = new BottomAdPoolConfig(configResponse.bottomAdPoolConfigs, configResponse.errorBottomAdPoolConfigs);
        AdLogger.debug(LOG_TAG, StringDecoder.decode(""));
        collectPositionTypes(bottomAdConfig);

        // Example: retryLimit 2 and types with minimums 3 and 1 give candidates 5 and 3, so
        // retryLimit becomes 5; a later config with smaller minimums keeps it at 5.
        for (int positionType : positionTypes) {
            int minCacheCount = getMinCacheCount(positionType);
            int newLimit = minCacheCount + DEFAULT_RETRY_LIMIT;
            retryLimit = Math.max(retryLimit, newLimit);
        }

    }

    /**
     * 获取高效 ecpm 请求配置
     */
    public void fetchHighEcpmConfig() {
        // When the stored config is reported expired, items are fetched first and loadAds runs on
        // success or failure; otherwise loadAds runs at once.
        if (isHighEcpmEnabled()) {
            AdLogger.warn(LOG_TAG, StringDecoder.decode(""));
            PositionCacheManager.getInstance().fetchItems(new ResultCallback2<List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem>>() {
                @Override
                public void onFail(String message) {
                    loadAds();
                }

                @Override
                public void onSuccess(List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> result) {
                    refreshPools(result);
                }

                public void refreshPools(List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> enableHighEcpmConfigs) {
                    loadAds();
                }
            });
        } else {
            loadAds();
        }
    }

    /**
     * Defaults to allowing the pool when there is no item config or no strategy pools. The first
     * strategy entry with a matching position type decides: an empty or null poolIds list allows
     * any pool, otherwise poolId must be listed. For example, type 3 with poolIds a and b rejects
     * pool c. A type with no entry is allowed.
     */
    public boolean isPoolAllowed(String poolId, PositionConfigBean itemConfig) {
        AdConfig5 strategy = AdConfigCache.loadStrategy();
        if (itemConfig == null || strategy == null || strategy.positionPools == null || strategy.positionPools.size() == 0) {
            AdLogger.warn(LOG_TAG, StringDecoder.decode(""));
            return true;
        }

        // Test-mode logging only; it does not affect the result.
        if (AppCore.isTestMode()) {
            StringBuilder logBuilder = new StringBuilder(StringDecoder.decode(""));
            for (AdConfig5.PositionPoolItem positionPool : strategy.positionPools) {
                logBuilder.append(StringDecoder.decode("")).append(positionPool.positionType).append(StringDecoder.decode(""));
                if (positionPool.poolIds != null) {
                    for (String poolId1 : positionPool.poolIds) {
                        logBuilder.append(poolId1).append(StringDecoder.decode(""));
                    }
                }
                logBuilder.append(StringDecoder.decode(""));
            }
            AdLogger.debug(LOG_TAG, logBuilder.toString());
        }

        int adPositionType = itemConfig.getAdPositionType();
        for (AdConfig5.PositionPoolItem it : strategy.positionPools) {
            if (adPositionType == it.positionType) {
                if (it.poolIds == null || it.poolIds.isEmpty()) {
                    AdLogger.debug(LOG_TAG, StringDecoder.decode("") + adPositionType + StringDecoder.decode(""));
                    return true;
                }
                boolean poolAllowed = it.poolIds.contains(poolId);
                AdLogger.debug(LOG_TAG, StringDecoder.decode("") + poolId + StringDecoder.decode("") + adPositionType + StringDecoder.decode("") + poolAllowed);
                return poolAllowed;
            }
        }

        AdLogger.debug(LOG_TAG, StringDecoder.decode("") + adPositionType + StringDecoder.decode(""));
        return true;
    }

    /**
     * A non-empty list marks a walk as running and processes its head; a null or empty list ends
     * the walk and checks whether any position is still short.
     */
    private void handlePoolItems(List<BottomAdPoolConfig.BottomAdPoolConfigItem> poolItems) {
        if (poolItems != null && !poolItems.isEmpty()) {
            hasItemsQueued.set(true);
            requestFirstAd(poolItems);
            return;
        }
        hasItemsQueued.set(false);
        AdLogger.debug(LOG_TAG, StringDecoder.decode(""));
        checkPositionsAndRetry();
    }

    /**
     * Requires a non-empty list. The head is loaded only when its position's cache is below the
     * minimum and its in-flight count is also below the minimum. For example, with minimum 2,
     * cache 1 and 2 in flight, isPoolFull is true and the head is skipped.
     */
    private void requestFirstAd(List<BottomAdPoolConfig.BottomAdPoolConfigItem> poolConfigItems) {
        BottomAdPoolConfig.BottomAdPoolConfigItem first = poolConfigItems.get(0);
        int adPositionType = first.getAdPositionType();
        String adPoolId = first.getAdPoolId();
        AdLogger.debug(LOG_TAG, StringDecoder.decode("") + adPoolId + StringDecoder.decode("") + adPositionType);

        String positionKey = String.valueOf(adPositionType);
        boolean shouldLoadAd = needsMoreAds(adPositionType);

        if (shouldLoadAd && !isPoolFull(positionKey, adPositionType)) {
            // Counted before the load starts, so the next isPoolFull check for this type already
            // sees the slot taken.
            incrementPoolCount(positionKey);
            AdRequest2 request = new AdRequest2(adPoolId);
            AdLoadController loadController;
            loadController = new AdLoadController(AppCore.getAppContext(), request, new AdContainer(), new AdLoadCallback2() {
                @Override
                public void onAdFailed(String errorMessage) {
                    super.onAdFailed(errorMessage);
                    // The slot is released before the walk continues, so the next item of the same
                    // type sees the freed count.
                    releasePoolSlot(PoolConfigManager.this, positionKey);
                    AdLogger.info(StringDecoder.decode(""), StringDecoder.decode("") + adPoolId + StringDecoder.decode("") + adPositionType);
                    loadPoolItems(PoolConfigManager.this, poolConfigItems);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    releasePoolSlot(PoolConfigManager.this,positionKey);
                    AdLogger.info(StringDecoder.decode(""), StringDecoder.decode("") + adPoolId + StringDecoder.decode("") + adPositionType);
                    loadPoolItems(PoolConfigManager.this,poolConfigItems);
                }
            });
            loadController.setRewardConfig(new AdResponse(first));
            // The head is removed here so the callback's loadPoolItems continues from the next
            // item.
            poolConfigItems.remove(first);
            AdLogger.info(LOG_TAG, StringDecoder.decode("") + adPoolId + StringDecoder.decode("") + adPositionType);
        } else {
            // The message depends on which check failed: no need for more ads, or the in-flight
            // count already at the minimum.
            String reason = StringDecoder.decode(!shouldLoadAd ? "" : "");
            AdLogger.info(LOG_TAG, StringDecoder.decode("") + reason + StringDecoder.decode("") + adPoolId + StringDecoder.decode("") + adPositionType);
            // Skipped items are dropped and the walk recurses synchronously, so a run of skips
            // nests as deep as the number of items skipped.
            poolConfigItems.remove(first);
            handlePoolItems(poolConfigItems);
        }
    }

    /**
     * Success items come before error items, so success pools are tried first; the new LinkedList
     * lets the walk remove items without touching the config's own lists.
     */
    private List<BottomAdPoolConfig.BottomAdPoolConfigItem> mergeConfigItems(BottomAdPoolConfig config) {
        List<BottomAdPoolConfig.BottomAdPoolConfigItem> mergedList = new LinkedList<>();
        List<BottomAdPoolConfig.SuccessPositionConfigItem> successItems = config.poolConfigs;
        if (successItems != null && !successItems.isEmpty()) {
            mergedList.addAll(successItems);
        }
        List<BottomAdPoolConfig.ErrorPositionConfigItem> errorItems = config.errorPoolConfigs;
        if (errorItems != null && !errorItems.isEmpty()) {
            mergedList.addAll(errorItems);
        }
        return mergedList;
    }

    /**
     * The non-short-circuit OR evaluates and logs every type. If positionTypes is empty, no retry
     * is scheduled and failures reset to 0.
     */
    private void checkPositionsAndRetry() {
        AdLogger.debug(LOG_TAG, StringDecoder.decode(""));
        boolean needsRetry = false;
        for (int positionType : positionTypes) {
            needsRetry |= needsMoreAds(positionType);
        }
        if (needsRetry) {
            scheduleRetry();
        } else {
            AdLogger.info(LOG_TAG, StringDecoder.decode(""));
            failureCount.set(0);
        }
    }

    /**
     * With retryLimit 2, the first short round gives count 1 and starts a cooldown; the next short
     * round reaches 2, resets the count and stops. Nothing restarts afterward until loadAds or
     * fetchHighEcpmConfig is called again.
     */
    private void scheduleRetry() {
        int currentFailures = failureCount.incrementAndGet();
        if (currentFailures >= retryLimit) {
            AdLogger.warn(LOG_TAG, StringDecoder.decode("") + retryLimit + StringDecoder.decode(""));
            failureCount.set(0);
        } else {
            enterCooldown(RETRY_DELAY_MS);
            AdLogger.debug(LOG_TAG, StringDecoder.decode("") + currentFailures + StringDecoder.decode("") + retryLimit);
        }
    }

    private void enterCooldown(long delay) {
        // Set before the task is posted, so loadAds calls made during the delay return early.
        coolingDownFlag = true;
        TaskExecutor3.postDelayed(() -> exitCooldown(), delay);
        AdLogger.debug(LOG_TAG, StringDecoder.decode("") + (delay / 1000) + StringDecoder.decode(""));
    }

    private void exitCooldown() {
        // Cleared before fetchHighEcpmConfig, because the loadAds it leads to checks
        // isCoolingDown.
        coolingDownFlag = false;
        AdLogger.debug(LOG_TAG, StringDecoder.decode(""));
        fetchHighEcpmConfig();
    }

    private boolean hasQueuedItems() {
        return hasItemsQueued.get();
    }

    private boolean isCoolingDown() {
        return coolingDownFlag;
    }

    /**
     * Uses a strict comparison, so a minimum of 0 (an error or unknown type) never needs more ads.
     */
    private boolean needsMoreAds(int adPositionType) {
        int cacheCount = queryCacheCount(adPositionType);
        int minCacheCount = getMinCacheCount(adPositionType);
        boolean needMore = cacheCount < minCacheCount;
        AdLogger.debug(LOG_TAG, StringDecoder.decode("") + adPositionType + StringDecoder.decode("") + cacheCount + StringDecoder.decode("") + minCacheCount + StringDecoder.decode("") + needMore);
        return needMore;
    }

    private boolean isHighEcpmEnabled() {
        HighEcpmPositionConfigBean config = AdConfigCache.loadHighEcpmConfig();
        return PositionCacheManager.getInstance().isConfigExpired(config);
    }

    private int queryCacheCount(int adPositionType) {
        return AdLoaderCache.getMkProvider().getCacheCount(String.valueOf(adPositionType), false);
    }

    /**
     * Success items are searched first, so a type listed in both lists uses the success minimum; a
     * type that is an error item or has no match yields 0.
     */
    private int getMinCacheCount(int adPositionType) {
        if (bottomAdConfig != null && bottomAdConfig.poolConfigs != null) {
            for (BottomAdPoolConfig.SuccessPositionConfigItem item : bottomAdConfig.poolConfigs) {
                if (adPositionType == item.getAdPositionType()) {
                    int minCacheAdCount = item.minCacheAdCount;
                    AdLogger.debug(LOG_TAG, StringDecoder.decode("") + adPositionType + StringDecoder.decode("") + minCacheAdCount);
                    return minCacheAdCount;
                }
            }
        }
        if (bottomAdConfig != null && bottomAdConfig.errorPoolConfigs != null) {
            for (BottomAdPoolConfig.ErrorPositionConfigItem item : bottomAdConfig.errorPoolConfigs) {
                if (adPositionType == item.getAdPositionType()) {
                    AdLogger.warn(LOG_TAG, StringDecoder.decode("") + item.getAdPoolId() + StringDecoder.decode("") + item.errorMsg + StringDecoder.decode(""));
                    return 0;
                }
            }
        }
        AdLogger.debug(LOG_TAG, StringDecoder.decode("") + adPositionType + StringDecoder.decode(""));
        return 0;
    }

    /**
     * Full when in-flight loads reach the minimum; with a minimum of 0, every pool counts as full.
     */
    private boolean isPoolFull(String positionKey, int adPositionType) {
        cacheLock.readLock().lock();
        try {
            int currentPools = poolCounts.getOrDefault(positionKey, 0);
            int minCacheCount = getMinCacheCount(adPositionType);
            return currentPools >= minCacheCount;
        } finally {
            cacheLock.readLock().unlock();
        }
    }

    private void incrementPoolCount(String positionKey) {
        cacheLock.writeLock().lock();
        try {
            poolCounts.put(positionKey, poolCounts.getOrDefault(positionKey, 0) + 1);
        } finally {
            cacheLock.writeLock().unlock();
        }
    }

    private void decrementPoolCount(String positionKey) {
        cacheLock.writeLock().lock();
        try {
            // Math.max keeps the count from going below zero.
            poolCounts.put(positionKey, Math.max(0, poolCounts.get(positionKey) - 1));
        } finally {
            cacheLock.writeLock().unlock();
        }
    }

    public static PoolConfigManager getInstance() {
        return INSTANCE;
    }
    public boolean isBackgroundEnabled(String a0, PositionConfigBean a1) { return false; }
}
