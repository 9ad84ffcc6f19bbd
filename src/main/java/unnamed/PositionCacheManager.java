/*
 * Keeps ad positions topped up to a per-position minimum cache count, using a high-eCPM position
 * config that is fetched from the network or reused from a cache. startLoading fetches that
 * config, queues its items in positionItems, starts up to a given number of requests, and each
 * load callback pulls the next queued item through processNext until the queue and all in-flight
 * requests are done. After each load result, scheduleAdLoad sets up a delayed retry whose delay
 * grows with a per-position retry count; the retry re-fetches config through reloadPosition. The
 * running flag, the in-flight key set and the pending-retry set keep a position from being
 * requested twice at once.
 */
package unnamed;

import com.talratra.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class PositionCacheManager {
    private static final String TAG = StringDecoder.decode("");
    private long lastLoadTime;
    /**
     * Set only when a network config fetch succeeds. It starts at 0, so the first isConfigExpired
     * check always reports expired and forces a network load.
     */
    private long lastUpdateTime;
    /**
     * Stamped at the start of every config fetch; it and lastLoadTime are handed to each
     * AdLoadController through setHighEcpmConfig.
     */
    private long lastRequestTime;
    /**
     * Work queue for the batch started by startLoading. Items leave the queue when they already
     * have enough cache, when a request starts for them, or when a request is already in flight
     * for their position.
     */
    private List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> positionItems = new ArrayList<>();
    /**
     * Position types with a request started but not yet reported back. A key is added after
     * startRequest and removed in both load callbacks.
     */
    private final Set<String> loadedKeys = new HashSet<>();
    /**
     * Retry attempt count per position type. A successful load resets it to 0, so the next retry
     * waits the minimum delay again.
     */
    private final Map<String, Integer> retryCounts = new HashMap<>();
    /**
     * Position types with a delayed retry scheduled and not yet run. The synchronized wrapper
     * makes each single add, contains or remove call atomic.
     */
    private final Set<String> pendingKeys = Collections.synchronizedSet(new HashSet<>());
    /**
     * Guards only loadedKeys; the other collections are not accessed under it.
     */
    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    private final List<AdEventListener<AdSlotInfo>> listeners = new ArrayList<>();
    /**
     * True while a startLoading batch is working. It is cleared on config failure, on an empty or
     * already satisfied queue, or once processNext finds nothing queued and nothing in flight.
     */
    private final AtomicBoolean running = new AtomicBoolean(false);

    public static PositionCacheManager getInstance() {
        return InstanceHolder.getInstance();
    }

    private boolean isLoaded(String poolId) {
        try {
            lock.readLock().lock();
            return loadedKeys.contains(poolId);
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * Single-position entry point. It does nothing while a batch is running or while a retry for
     * this position is pending. Otherwise it requests the position when the cached config has no
     * matching item or when the item is below its minimum cache count.
     */
    public void triggerLoad(String positionType, String source) {
        if (running.get()) {
            AdLogger.w(TAG, StringDecoder.decode(""));
            return;
        }
        if (pendingKeys.contains(positionType)) {
            AdLogger.w(TAG, StringDecoder.decode("") + positionType + StringDecoder.decode(""));
            return;
        }
        // Reads only the cached config and never the network. It returns null once that config is
        // expired, which sends the call through to requestAdPosition and a fresh network fetch.
        HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item = findItemByPosition(positionType);
        if (item == null || !hasEnoughCache(item)) {
            AdLogger.d(TAG, StringDecoder.decode("") + source + StringDecoder.decode("") + positionType + StringDecoder.decode(""));
            getInstance().requestAdPosition(positionType);
        }
    }

    /**
     * Runs after every load result. reset is true on success, so the retry count drops to 0 before
     * the delay is worked out. The call returns early if the cache is already full or a retry is
     * already pending, so at most one delayed retry exists per position.
     */
    private void scheduleAdLoad(boolean reset, String positionType, HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item) {
        if (reset) {
            resetRetryCount(positionType);
        }
        if (hasEnoughCache(item)) {
            AdLogger.d(TAG, StringDecoder.decode("") + item.getAdPositionType() + StringDecoder.decode(""));
            return;
        }
        if (pendingKeys.contains(positionType)) {
            AdLogger.w(TAG, StringDecoder.decode("") + positionType + StringDecoder.decode(""));
            return;
        }
        // Example: the stored count is 2 after two failed retries, so this attempt is 3 and its
        // delay is the third step of computeDelayMillis.
        int retryCount = getRetryCount(positionType) + 1;
        int delay = computeDelayMillis(retryCount, item);
        AdLogger.i(TAG, StringDecoder.decode("") + positionType + StringDecoder.decode("") + delay + StringDecoder.decode("") + retryCount);
        TaskExecutor3.schedule(() -> loadAdForPosition(item, positionType, retryCount), delay);
        // Marks the retry as pending, which blocks triggerLoad and further scheduleAdLoad calls
        // for this position until loadAdForPosition clears it.
        pendingKeys.add(positionType);
    }

    /**
     * concurrentCount caps how many queued positions are requested at the same moment; later ones
     * start as earlier requests call back.
     */
    public void startLoading(int concurrentCount) {
        AdLogger.i(TAG, StringDecoder.decode(""));
        // Set before the config fetch so that triggerLoad calls made meanwhile are refused.
        running.compareAndSet(false, true);
        fetchConfig(new ResultCallback2<List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem>>() {
            @Override
            public void onSuccess(List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> list) {
                PositionCacheManager positionCacheManager = PositionCacheManager.this;
                positionCacheManager.positionItems = list;
                positionCacheManager.refreshItems(concurrentCount);
            }

            @Override
            public void onFail(String error) {
                AdLogger.i(StringDecoder.decode(""), StringDecoder.decode("") + error);
                PositionCacheManager.this.running.compareAndSet(true, false);
            }
        });
    }

    /**
     * Body of a delayed retry. It first checks the cache again, because other loads may have
     * filled it during the delay. In that case it resets the count and drops the pending mark
     * without issuing a request.
     */
    private void loadAdForPosition(HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item, String positionType, int retryCount) {
        AdLogger.d(TAG, StringDecoder.decode("") + item.getAdPositionType() + StringDecoder.decode(""));
        if (hasEnoughCache(item)) {
            AdLogger.d(TAG, StringDecoder.decode("") + item.getAdPositionType() + StringDecoder.decode(""));
            resetRetryCount(positionType);
            pendingKeys.remove(positionType);
            return;
        }
        // Saves this attempt number, so a later failure schedules attempt retryCount + 1 with a
        // longer delay.
        putRetryCount(positionType, retryCount);
        pendingKeys.remove(positionType);
        // Goes through reloadPosition, so the retry uses fresh or still-valid config and is
        // skipped until AdPreloadManager reports initialized.
        reloadPosition(positionType);
    }

    /**
     * Requests one position outside the batch queue. It does not touch positionItems or call
     * processNext. Unlike processConfigItem, it passes no container and reschedules after every
     * failure.
     */
    private void requestAd(HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item) {
        final String positionType = String.valueOf(item.getAdPositionType());
        final String adSourceId = item.getAdPoolId();
        AdRequest2 adRequest2 = new AdRequest2(adSourceId);
        // A key in loadedKeys means a request for this position is still in flight, so no second
        // one is started.
        if (isLoaded(positionType)) {
            AdLogger.i(TAG, StringDecoder.decode("") + positionType + StringDecoder.decode("") + adSourceId);
        } else {
            AdLoadController adLoadController = new AdLoadController(AppCore.getAppContext(), adRequest2, null);
            adLoadController.startRequest(new AdLoadCallback2() {
                @Override
                public void onAdLoaded() {
                    AdLogger.i(StringDecoder.decode(""), StringDecoder.decode("") + adSourceId);
                    PositionCacheManager.this.removeLoadedKey(positionType);
                    PositionCacheManager.this.notifyListeners(adLoadController.getAdConfig(), item.getAdPositionType());
                    PositionCacheManager.this.scheduleAdLoad(true, positionType, item);
                }

                @Override
                public void onAdFailed(String reason) {
                    AdLogger.i(StringDecoder.decode(""), StringDecoder.decode("") + adSourceId);
                    PositionCacheManager.this.removeLoadedKey(positionType);
                    PositionCacheManager.this.scheduleAdLoad(false, positionType, item);
                }
            });
            AdLogger.i(TAG, StringDecoder.decode("") + adSourceId);
            adLoadController.setHighEcpmConfig(item, lastRequestTime, lastLoadTime);
            // The position is marked in flight only after startRequest has been called.
            addLoadedKey(positionType);
        }
    }

    private void addLoadedKey(String key) {
        lock.writeLock().lock();
        try {
            loadedKeys.add(key);
        } finally {
            lock.writeLock().unlock();
        }
    }

    private void removeLoadedKey(String key) {
        lock.writeLock().lock();
        try {
            loadedKeys.remove(key);
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Each listener gets its own AdSlotInfo built from the loaded ad config, a fixed value of 2
     * and the numeric position type.
     */
    private void notifyListeners(AdResult adItems, int status) {
        for (AdEventListener<AdSlotInfo> listener : listeners) {
            listener.onEvent(new AdSlotInfo(adItems, 2, status));
        }
    }

    /**
     * Turns both a missing key and a key mapped to null into 0, so getRetryCount can unbox the
     * value without a NullPointerException.
     */
    private void ensureRetryEntry(String positionType) {
        if (retryCounts.containsKey(positionType)) {
            if (retryCounts.get(positionType) == null) {
                retryCounts.put(positionType, 0);
            }
        } else {
            retryCounts.put(positionType, 0);
        }
    }

    /**
     * Drops items whose cache is already full, then starts min(queue size, concurrentCount)
     * requests. If nothing is left, it clears running and initializes AdPreloadManager.
     */
    private void refreshItems(int concurrentCount) {
        if (positionItems == null || positionItems.isEmpty()) {
            AdLogger.i(TAG, StringDecoder.decode(""));
            running.compareAndSet(true, false);
            AdPreloadManager.getInstance().init();
            return;
        }
        List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> completedItems = new ArrayList<>();
        for (HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item : positionItems) {
            if (hasEnoughCache(item)) {
                completedItems.add(item);
            }
        }
        // positionItems comes from collectItems, which builds a new list, so removing from it
        // leaves the config bean's own lists unchanged.
        positionItems.removeAll(completedItems);
        if (positionItems.isEmpty()) {
            AdLogger.i(TAG, StringDecoder.decode(""));
            AdPreloadManager.getInstance().init();
            running.compareAndSet(true, false);
            return;
        }
        // Example: 5 queued items and concurrentCount 3 give 3 requests now; 2 queued items and
        // concurrentCount 3 give 2. With concurrentCount 0 no request starts here.
        int count = positionItems.size() < concurrentCount ? positionItems.size() : concurrentCount;
        // Each processConfigItem call removes the item it handles, so get(0) is the next unhandled
        // item on every pass. The isEmpty check stops the loop if nested processNext calls have
        // already drained the queue.
        for (int i = 0; i < count && !positionItems.isEmpty(); i++) {
            processConfigItem(positionItems.get(0));
        }
    }

    /**
     * Called from each batch load callback and after skipping an in-flight item. It starts the
     * next queued item, or it ends the batch once nothing is queued and no request is in flight.
     */
    private void processNext() {
        if (!positionItems.isEmpty()) {
            processConfigItem(positionItems.get(0));
            return;
        }
        // Other requests are still outstanding; the last of them to call back ends the batch.
        if (hasPendingItems()) {
            return;
        }
        AdLogger.d(TAG, StringDecoder.decode(""));
        running.compareAndSet(true, false);
        AdPreloadManager.getInstance().init();
    }

    /**
     * Compares the current cached ad count for the position type against the item's minCacheCount.
     * A count equal to the minimum already counts as enough.
     */
    private boolean hasEnoughCache(HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item) {
        String positionType = String.valueOf(item.getAdPositionType());
        int count = AdLoaderCache.getPkProvider().getCacheCount(positionType, true);
        int minCacheCount = item.minCacheCount;
        boolean result = count >= minCacheCount;
        AdLogger.d(TAG, StringDecoder.decode("") + positionType + StringDecoder.decode("") + count + StringDecoder.decode("") + minCacheCount);
        return result;
    }

    /**
     * Starts the batch request for one queued item, or skips it when the position is already in
     * flight.
     */
    private void processConfigItem(HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item) {
        final String positionType = String.valueOf(item.getAdPositionType());
        final String adSourceId = item.getAdPoolId();
        if (isLoaded(positionType)) {
            AdLogger.i(TAG, StringDecoder.decode("") + positionType + StringDecoder.decode("") + adSourceId);
            // The skipped item is removed so that processNext moves on to a different item instead
            // of looping on this one.
            positionItems.remove(item);
            processNext();
        } else {
            AdRequest2 adRequest2 = new AdRequest2(adSourceId);
            AdContainer adLoadEntity = new AdContainer();
            AdLoadController adLoadController = new AdLoadController(AppCore.getAppContext(), adRequest2, adLoadEntity);
            adLoadController.startRequest(new AdLoadCallback2() {
                @Override
                public void onAdLoaded() {
                    AdLogger.i(StringDecoder.decode(""), StringDecoder.decode("") + positionType + StringDecoder.decode("") + adSourceId);
                    // The key is removed before processNext so that hasPendingItems no longer
                    // counts this finished request when deciding whether the batch is over.
                    PositionCacheManager.this.removeLoadedKey(positionType);
                    PositionCacheManager.this.processNext();
                    PositionCacheManager.this.notifyListeners(adLoadController.getAdConfig(), item.getAdPositionType());
                    PositionCacheManager.this.scheduleAdLoad(true, positionType, item);
                }

                @Override
                public void onAdFailed(String reason) {
                    AdLogger.w(StringDecoder.decode(""), StringDecoder.decode("") + positionType + StringDecoder.decode("") + adSourceId);
                    PositionCacheManager.this.removeLoadedKey(positionType);
                    PositionCacheManager.this.processNext();
                    // A failed item is retried only when it has at least one non-empty ad config
                    // list or bid config list; with both null or empty, retrying could not produce
                    // a load.
                    boolean hasBid = true;
                    ArrayList<PositionConfigBean.PositionConfigItem> adConfig = item.getAdConfig();
                    ArrayList<PositionConfigBean.PositionConfigItem> bidConfig = item.getBidConfigs();
                    if ((adConfig == null || adConfig.isEmpty()) && (bidConfig == null || bidConfig.isEmpty())) {
                        hasBid = false;
                    }
                    if (hasBid) {
                        PositionCacheManager.this.scheduleAdLoad(false, positionType, item);
                    }
                }
            });
            AdLogger.i(TAG, StringDecoder.decode("") + positionType + StringDecoder.decode("") + adSourceId);
            adLoadController.setAdSourceTag(StringDecoder.decode("") + adSourceId);
            adLoadController.setHighEcpmConfig(item, lastRequestTime, lastLoadTime);
            // The item leaves the queue and is marked in flight after the request has started.
            positionItems.remove(item);
            addLoadedKey(positionType);
        }
    }

    private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem findItemByPosition(String positionId) {
        HighEcpmPositionConfigBean.HighEcpmPositionConfigItem adPosition = null;
        HighEcpmPositionConfigBean bid = AdConfigCache.loadHighEcpmConfig();
        if (!isConfigExpired(bid)) {
            for (HighEcpmPositionConfigBean.HighEcpmPositionConfigItem adPosition1 : collectItems(bid)) {
                if (String.valueOf(adPosition1.getAdPositionType()).equals(positionId)) {
                    adPosition = adPosition1;
                    break;
                }
            }
        }
        return adPosition;
    }

    /**
     * True while any position has a request in flight, used by processNext to hold the batch open.
     */
    private boolean hasPendingItems() {
        try {
            lock.readLock().lock();
            return loadedKeys.size() > 0;
        } finally {
            lock.readLock().unlock();
        }
    }

    public void addListener(AdEventListener<AdSlotInfo> listener) {
        listeners.add(listener);
    }

    public boolean removeListener(AdEventListener<AdSlotInfo> listener) {
        return listeners.remove(listener);
    }

    /**
     * Always fetches config from the network through fetchItems, unlike reloadPosition. It then
     * requests the matching item only when its cache is below the minimum.
     */
    public void requestAdPosition(String positionId) {
        AdLogger.i(TAG, StringDecoder.decode("") + positionId);
        fetchItems(new ResultCallback2<List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem>>() {
            @Override
            public void onSuccess(List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> items) {
                if (items == null || items.isEmpty()) {
                    AdLogger.i(StringDecoder.decode(""), StringDecoder.decode("") + positionId + StringDecoder.decode(""));
                    return;
                }
                HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item = null;
                for (HighEcpmPositionConfigBean.HighEcpmPositionConfigItem candidate : items) {
                    if (positionId.equals(String.valueOf(candidate.getAdPositionType()))) {
                        item = candidate;
                        break;
                    }
                }
                if (item != null) {
                    if (hasEnoughCache(item)) {
                        AdLogger.d(StringDecoder.decode(""), StringDecoder.decode("") + positionId + StringDecoder.decode(""));
                        return;
                    } else {
                        requestAd(item);
                        return;
                    }
                }
                AdLogger.i(StringDecoder.decode(""), StringDecoder.decode("") + positionId + StringDecoder.decode(""));
            }

            @Override
            public void onFail(String reason) {
                AdLogger.i(StringDecoder.decode(""), StringDecoder.decode("") + reason);
            }
        });
    }

    /**
     * Returns false only when the strategy pool for the config's position type lists sourceId. A
     * null config, a missing strategy, no pools, an empty source list or no matching pool all
     * allow the source.
     */
    public boolean isAllowedByConfig(String sourceId, PositionConfigBean adConfig) {
        boolean result = true;
        AdConfig5 response = AdConfigCache.loadStrategy();
        if (adConfig == null || response == null || response.positionPools == null || response.positionPools.size() == 0) {
            AdLogger.w(TAG, StringDecoder.decode(""));
            return true;
        }
        // In test mode every pool's position type and source ids are written to one debug log
        // line.
        if (AppCore.isTestMode()) {
            StringBuilder sb = new StringBuilder();
            sb.append(StringDecoder.decode(""));
            for (AdConfig5.PositionPoolItem adStrategyGroup : response.positionPools) {
                sb.append(StringDecoder.decode(""));
                sb.append(adStrategyGroup.positionType);
                sb.append(StringDecoder.decode(""));
                List<String> channelIds = adStrategyGroup.sourceIds;
                if (channelIds != null) {
                    for (String channelId : channelIds) {
                        sb.append(channelId);
                        sb.append(StringDecoder.decode(""));
                    }
                }
                sb.append(StringDecoder.decode(""));
            }
            AdLogger.d(TAG, sb.toString());
        }
        int positionType = adConfig.getAdPositionType();
        // The first pool whose position type matches decides the result; later pools with the same
        // type are never consulted.
        for (AdConfig5.PositionPoolItem adStrategyGroup2 : response.positionPools) {
            if (positionType == adStrategyGroup2.positionType) {
                if (adStrategyGroup2.sourceIds == null || adStrategyGroup2.sourceIds.isEmpty()) {
                    AdLogger.d(TAG, StringDecoder.decode("") + positionType + StringDecoder.decode(""));
                    return true;
                }
                if (adStrategyGroup2.sourceIds.contains(sourceId)) {
                    result = false;
                }
                AdLogger.d(TAG, StringDecoder.decode("") + sourceId + StringDecoder.decode("") + positionType + StringDecoder.decode("") + result);
                return result;
            }
        }
        AdLogger.d(TAG, StringDecoder.decode("") + positionType + StringDecoder.decode(""));
        return true;
    }

    /**
     * Always asks AdConfigLoader for fresh config. The cached copy is read before the request so
     * that it can serve as a fallback if the request fails.
     */
    public void fetchItems(final ResultCallback2<List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem>> callback) {
        lastRequestTime = System.currentTimeMillis();
        final HighEcpmPositionConfigBean config = AdConfigCache.loadHighEcpmConfig();
        AdConfigLoader.getInstance(AppCore.getAppContext()).loadHighEcpmConfig(new ResultCallback2<HighEcpmPositionConfigBean>() {
            @Override
            public void onSuccess(HighEcpmPositionConfigBean configBean) {
                lastUpdateTime = System.currentTimeMillis();
                // On success the new config is applied to PoolConfigManager and passed to the
                // callback before it is written to the cache.
                lastLoadTime = System.currentTimeMillis();
                PoolConfigManager.getInstance().applyHighEcpmConfig(configBean);
                callback.onSuccess(collectItems(configBean));
                AdConfigCache.saveHighEcpmConfig(configBean);
            }

            @Override
            public void onFail(String error) {
                lastLoadTime = System.currentTimeMillis();
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.tag = StringDecoder.decode("");
                errorInfo.message = error;
                StatsReporter.reportError(errorInfo);
                // On failure the error is reported, and the cached config, if any, is used.
                // lastUpdateTime is not advanced, so that config still counts as expired later.
                if (config != null) {
                    AdLogger.i(StringDecoder.decode(""), StringDecoder.decode(""));
                    PoolConfigManager.getInstance().applyHighEcpmConfig(config);
                    callback.onSuccess(collectItems(config));
                } else {
                    AdLogger.i(StringDecoder.decode(""), StringDecoder.decode(""));
                    callback.onFail(error);
                }
            }
        });
    }

    // Uses the cached config while it is still valid, otherwise reloads it
    private void fetchConfig(final ResultCallback2<List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem>> callback) {
        // Same fetch-and-fallback flow as fetchItems, except that the network is skipped while
        // isConfigExpired is false.
        lastRequestTime = System.currentTimeMillis();
        final HighEcpmPositionConfigBean config = AdConfigCache.loadHighEcpmConfig();
        if (isConfigExpired(config)) {
            AdConfigLoader.getInstance(AppCore.getAppContext()).loadHighEcpmConfig(new ResultCallback2<HighEcpmPositionConfigBean>() {
                @Override
                public void onSuccess(HighEcpmPositionConfigBean configBean) {
                    lastUpdateTime = System.currentTimeMillis();
                    lastLoadTime = System.currentTimeMillis();
                    PoolConfigManager.getInstance().applyHighEcpmConfig(configBean);
                    callback.onSuccess(collectItems(configBean));
                    AdConfigCache.saveHighEcpmConfig(configBean);
                }

                @Override
                public void onFail(String error) {
                    lastLoadTime = System.currentTimeMillis();
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.tag = StringDecoder.decode("");
                    errorInfo.message = error;
                    StatsReporter.reportError(errorInfo);
                    if (config != null) {
                        PoolConfigManager.getInstance().applyHighEcpmConfig(config);
                        callback.onSuccess(collectItems(config));
                    } else {
                        callback.onFail(error);
                    }
                }
            });
        } else {
            // Cache hit: lastLoadTime is refreshed but lastUpdateTime is not, so the 12-hour
            // window still counts from the last network success.
            lastLoadTime = System.currentTimeMillis();
            PoolConfigManager.getInstance().applyHighEcpmConfig(config);
            callback.onSuccess(collectItems(config));
        }
    }

    /**
     * Refreshes a single position; used as the retry action. It does nothing until
     * AdPreloadManager is initialized.
     */
    public void reloadPosition(String positionId) {
        if (!AdPreloadManager.getInstance().isInitialized()) {
            AdLogger.w(TAG, StringDecoder.decode("") + positionId + StringDecoder.decode(""));
            return;
        }
        AdLogger.i(TAG, StringDecoder.decode("") + positionId);
        fetchConfig(new ResultCallback2<List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem>>() {
            @Override
            public void onSuccess(List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> items) {
                if (items == null || items.isEmpty()) {
                    AdLogger.i(StringDecoder.decode(""), StringDecoder.decode("") + positionId + StringDecoder.decode(""));
                    return;
                }
                for (HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item : items) {
                    if (positionId.equals(String.valueOf(item.getAdPositionType()))) {
                        if (!hasEnoughCache(item)) {
                            requestAd(item);
                        } else {
                            AdLogger.d(StringDecoder.decode(""), StringDecoder.decode("") + item.getAdPositionType() + StringDecoder.decode(""));
                        }
                        return;
                    }
                }
                AdLogger.i(StringDecoder.decode(""), StringDecoder.decode("") + positionId + StringDecoder.decode(""));
            }

            @Override
            public void onFail(String reason) {
                AdLogger.i(StringDecoder.decode(""), StringDecoder.decode("") + reason);
            }
        });
    }

    /**
     * Returns a new list with poolConfigs followed by errorPoolConfigs. Either may be null or
     * empty, and the result may then be empty. config must not be null.
     */
    private List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> collectItems(HighEcpmPositionConfigBean config) {
        List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> list = new ArrayList<>();
        if (config.poolConfigs != null && !config.poolConfigs.isEmpty()) {
            list.addAll(config.poolConfigs);
        }
        if (config.errorPoolConfigs != null && !config.errorPoolConfigs.isEmpty()) {
            list.addAll(config.errorPoolConfigs);
        }
        return list;
    }

    /**
     * A null config is also treated as expired.
     */
    public boolean isConfigExpired(HighEcpmPositionConfigBean config) {
        // cached config is valid for 12 hours
        return System.currentTimeMillis() - lastUpdateTime > 43200000L || config == null;
    }

    /**
     * Also called on success paths, so the next scheduled retry starts again at the minimum delay.
     */
    private void resetRetryCount(String id) {
        retryCounts.put(id, 0);
        AdLogger.d(TAG, StringDecoder.decode("") + id + StringDecoder.decode(""));
    }

    /**
     * Overwrites any earlier value for the key.
     */
    private void putRetryCount(String key, int value) {
        retryCounts.put(key, value);
    }

    /**
     * Never returns null-derived failures, because ensureRetryEntry first puts a 0 for new
     * positions.
     */
    private int getRetryCount(String positionType) {
        ensureRetryEntry(positionType);
        return retryCounts.get(positionType);
    }

    /**
     * Spreads delays linearly from minDuration to maxDuration over stepCount steps, treats them as
     * seconds and returns milliseconds. Example: min 5, max 30, stepCount 6 gives 5 segments and
     * step 5. Attempt 1 gives 5000 ms, attempt 4 gives 20000 ms, and attempt 10 is clamped from 50
     * to 30, giving 30000 ms. A stepCount of 2 or less gives one segment, so the second attempt
     * already reaches maxDuration.
     */
    public static int computeDelayMillis(int retryCount, HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item) {
        int segments = Math.max(1, item.stepCount - 1);
        int range = item.maxDuration - item.minDuration;
        // Integer division drops the remainder: with range 10 and 3 segments, step is 3.
        int step = range / segments;
        int delaySeconds = item.minDuration + (retryCount - 1) * step;
        int clamped = Math.min(delaySeconds, item.maxDuration);
        AdLogger.d(TAG, StringDecoder.decode("") + item.minDuration + StringDecoder.decode("") + item.maxDuration + StringDecoder.decode("") + item.stepCount + StringDecoder.decode("") + step + StringDecoder.decode("") + clamped + StringDecoder.decode(""));
        return clamped * 1000;
    }

    /**
     * The nested holder class is initialized only on the first getInstance call. JVM class
     * initialization makes that single instance creation thread-safe without explicit locking.
     */
    public static class InstanceHolder {
        private static final PositionCacheManager INSTANCE = new PositionCacheManager();

        public static PositionCacheManager getInstance() {
            return INSTANCE;
        }
    }
}
