/*
 * Coordinates ad preloading for a singleton manager, driven either by a fetched preload
 * configuration or by individual preload tasks. fetchPreloadConfig fetches a PreLoadBean, and
 * loadPositions then starts up to adLoadQueueSize requests from its position list. Each load
 * callback pulls the next entry from that same list, so the number of requests in flight stays
 * bounded. loadingPositions is guarded by a read-write lock and is shared by the queue route and
 * the preload route, so the same key is never requested twice at once by either route. When no
 * queued requests remain pending, scheduleLoad starts PreloadQueue once.
 */
package unnamed;

import android.text.TextUtils;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.data.PreLoadBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class AdPreloadManager {

    private static final String TAG = StringDecoder.decode("");

    // 正在加载的广告位置ID集合（处理中或待处理）
    private final Set<String> loadingPositions = new HashSet<>();

    // 待处理的配置列表（广告请求已发出但未获得结果）
    private final List<PreLoadBean.AdConfigBean> pendingConfigs = new CopyOnWriteArrayList<>();

    // 读写锁，保证线程安全
    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    // 原子操作保证初始化状态
    private final AtomicBoolean preloadStarted = new AtomicBoolean(false);
    /**
     * Set while a config fetch is outstanding. Only the fetch failure path clears it, so after a
     * successful fetch later calls take the logging branch.
     */
    private final AtomicBoolean configFetching = new AtomicBoolean(false);
    /**
     * Guards init so AdInitializer.loadAds runs at most once per process.
     */
    private final AtomicBoolean initialized = new AtomicBoolean(false);
    // 同时处理的最大任务数（并发限流），默认为3
    private int maxLoadCount = 3;

    /**
     * Holder idiom: INSTANCE is built when SingletonHolder is first initialized, and JVM class
     * initialization makes that happen once, even across threads.
     */
    public static class SingletonHolder {
        private static final AdPreloadManager INSTANCE = new AdPreloadManager();

        private SingletonHolder() {}

        public static AdPreloadManager getInstance() {
            return SingletonHolder.INSTANCE;
        }
    }

    public static AdPreloadManager getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * 从广告队列中删除正在加载的广告位置ID
     */
    private void removeLoadingPosition(String positionId) {
        // loadingPositions is a plain HashSet, so every mutation takes the write lock to stay
        // consistent with concurrent readers in isPositionLoading.
        lock.writeLock().lock();
        try {
            loadingPositions.remove(positionId);
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * 向广告队列添加正在加载的广告位置ID
     */
    private void addLoadingPosition(String positionId) {
        lock.writeLock().lock();
        try {
            loadingPositions.add(positionId);
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * 启动或跳过广告预加载
     * <ul>
     *   <li>{@code needWaitConfig = true} 且没有待处理的广告配置时，启动预加载任务。</li>
     *   <li>其他情况只记录日志，跳过预加载流程。</li>
     * </ul>
     *
     * @param needWaitConfig 是否需要等待广告配置加载完成
     */
    private void startOrSkipPreload(boolean needWaitConfig) {
        // pendingConfigs is checked after the callers have tried to start the next entry, so
        // scheduling only happens once no queued request is still awaiting a result.
        if (needWaitConfig && pendingConfigs.isEmpty()) {
            scheduleLoad();
        } else if (!needWaitConfig) {
            AdLogger.debug(TAG, StringDecoder.decode(""));
        } else {
            AdLogger.debug(TAG, StringDecoder.decode(""));
        }
    }

    /**
     * 加载待处理列表中的第一个配置
     */
    private void loadFirstConfig(List<PreLoadBean.AdConfigBean> positionList, boolean needWaitConfig) {
        // Always takes the head, because loadAd removes whichever entry it handles. The list
        // therefore shrinks by one entry per call and works like a queue.
        if (!positionList.isEmpty()) {
            loadAd(positionList, positionList.get(0), needWaitConfig);
        }
    }

    /**
     * 调度加载，最多 {@code maxLoadCount} 个同时进行
     */
    private void scheduleLoad() {
        // 确保只启动一次预加载
        if (preloadStarted.compareAndSet(false, true)) {
            AdLogger.info(TAG, StringDecoder.decode(""));
            // Because of the compareAndSet, later calls from callbacks or retryPreload do nothing
            // once the queue has started. Nothing in this class resets preloadStarted.
            PreloadQueue.getInstance().startLoading(maxLoadCount);
        }
    }

    /**
     * 加载预加载配置中的广告位置
     *
     * @param preLoadBean 预加载配置对象
     */
    private void loadPositions(PreLoadBean preLoadBean, boolean needWaitConfig) {
        // 1. 检查SDK是否已初始化
        if (AdSdk.isInitialized()) {
            // 2. 获取最大加载数量
            maxLoadCount = preLoadBean.adLoadQueueSize;
            AdLogger.info(TAG, StringDecoder.decode("") + maxLoadCount);

            // 3. 获取预加载位置列表
            List<PreLoadBean.AdConfigBean> positionList = preLoadBean.positionList;
            AdLogger.info(TAG, StringDecoder.decode("") + positionList.toString());

            // 4. 处理预加载队列
            if (positionList.isEmpty()) {
                AdLogger.info(TAG, StringDecoder.decode(""));
                // 无待加载位置，交给 startOrSkipPreload 处理
                startOrSkipPreload(needWaitConfig);
                return;
            }

            // 5. 限制加载数量（不超过maxLoadCount和配置数量）
            int loadCount = Math.min(maxLoadCount, positionList.size());
            // 6. 依次加载广告位
            for (int i = 0; i < loadCount; i++) {
                // loadAd may drain several entries in one call, by recursing past cached or
                // already-loading positions. For example, with a queue size of 3 and 5 entries
                // where the first two are cached, the first iteration removes three entries and
                // starts one request. Without this break, a later iteration could call get(0) on
                // an empty list.
                if (positionList.isEmpty()) break;
                // Each iteration starts at most one new request. This caps the initial in-flight
                // count at loadCount.
                loadAd(positionList, positionList.get(0), needWaitConfig);
            }
        } else {
            AdLogger.error(null, StringDecoder.decode(""));
        }
    }

    /**
     * 加载单个广告位置
     *
     * @param entry AdConfigBean 广告配置
     */
    private void loadAd(List<PreLoadBean.AdConfigBean> posList, PreLoadBean.AdConfigBean entry, boolean needWaitConfig) {
        String positionId = entry.adPosId;
        String vPosId = entry.vAdPosId;
        // The dedupe and cache key prefers the virtual id. For example, adPosId "A" with vAdPosId
        // "V" gives key "V" and a loadVirtual call, while an empty vAdPosId gives key "A" and a
        // plain load call.
        String currentLoadPositionId = TextUtils.isEmpty(vPosId) ? positionId : vPosId;
        // 1. 已有缓存则跳过该广告位
        if (AdLoaderPool.getInstance().hasCachedAd(currentLoadPositionId)) {
            AdLogger.info(TAG, StringDecoder.decode("") + positionId + StringDecoder.decode("") + vPosId);
            // A skipped entry is dropped from the queue, and the next head is tried at once. The
            // recursion continues until one request is issued or the list is empty.
            posList.remove(entry);
            loadFirstConfig(posList, needWaitConfig);
            return;
        }

        // 2. 检查是否正在加载
        if (isPositionLoading(currentLoadPositionId)) {
            AdLogger.info(TAG, StringDecoder.decode("") + positionId + StringDecoder.decode("") + vPosId);
            posList.remove(entry);
            loadFirstConfig(posList, needWaitConfig);
        } else {
            // 3. 创建请求加载广告 并发给广告平台
            addLoadingPosition(currentLoadPositionId);
            // The request is always built from adPosId. The virtual id only affects the dedupe key
            // and which load method is called.
            AdRequest2 positionRequest = new AdRequest2(positionId);
            AdLoadController positionController = new AdLoadController(AdSdk.getContext(), positionRequest, new AdContainer(), new AdLoadCallback2() {
                @Override
                public void onAdFailed(String msg) {
                    super.onAdFailed(msg);
                    // Clearing the key first lets a later loadAd or preload call for the same
                    // position proceed.
                    removeLoadingPosition(currentLoadPositionId);
                    pendingConfigs.remove(entry);
                    AdLogger.info(StringDecoder.decode(""), StringDecoder.decode("") + positionId + StringDecoder.decode("") + vPosId);
                    AdLogger.info(StringDecoder.decode(""), StringDecoder.decode("") + pendingConfigs.size() + StringDecoder.decode("") + pendingConfigs.toString());
                    loadFirstConfig(posList, needWaitConfig);
                    // The next entry is started before the pending check. If that entry is issued,
                    // pendingConfigs is non-empty again, and scheduling waits for it.
                    startOrSkipPreload(needWaitConfig);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    removeLoadingPosition(currentLoadPositionId);
                    pendingConfigs.remove(entry);
                    AdLogger.info(StringDecoder.decode(""), StringDecoder.decode("") + positionId + StringDecoder.decode("") + vPosId);
                    AdLogger.info(StringDecoder.decode(""), StringDecoder.decode("") + pendingConfigs.size() + StringDecoder.decode("") + pendingConfigs.toString());
                    loadFirstConfig(posList, needWaitConfig);
                    startOrSkipPreload(needWaitConfig);
                }
            });

            // 4. 从队列移除，加入待处理列表
            posList.remove(entry);
            // The entry is recorded as pending before the request is issued. A callback that fires
            // during or after load() then finds the entry to remove, instead of leaving a stale
            // one.
            pendingConfigs.add(entry);

            // 5. 发起广告请求
            if (!TextUtils.isEmpty(vPosId)) {
                // A non-empty virtual id selects loadVirtual; otherwise load is used.
                positionController.loadVirtual();
            } else {
                positionController.load();
            }
            AdLogger.info(TAG, StringDecoder.decode("") + positionId + StringDecoder.decode("") + vPosId);
            AdLogger.info(TAG, StringDecoder.decode("") + pendingConfigs.size() + StringDecoder.decode("") + pendingConfigs.toString());
        }
    }

    /**
     * 检查指定广告位置是否正在加载中
     */
    private boolean isPositionLoading(String positionId) {
        try {
            lock.readLock().lock();
            // The read lock lets several threads check membership concurrently while excluding
            // writers.
            return loadingPositions.contains(positionId);
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * 对外暴露的请求预加载方法
     */
    public void requestPreload(PreloadTask controller) {
        // Public callers always go through the config-gated path. This path checks the auto-push
        // flag and validateChain before loading.
        preload(controller, true);
    }

    /**
     * 对外暴露，拉起本地预请求广告的方法
     */
    public void startPreload() {
        // Passes true, so the fetched config's queue, once drained, triggers scheduleLoad.
        fetchPreloadConfig(true);
    }

    public boolean isConfigFetching() {
        return configFetching.get();
    }

    public void loadCachedAd(AdLoadController positionController) {
        // A null controller, or a position with no cached PositionConfigBean, leads to no load at
        // all.
        if (positionController == null) {
            return;
        }

        // 检查位置是否配置了缓存自动发起竞价
        String positionId = positionController.getPositionId();
        PositionConfigBean sdkConfig = AdConfigCache.getPositionConfig(positionId);
        if (sdkConfig != null) {
            if (sdkConfig.isCacheNotEmptyAutoBidding()) {
                // 优先尝试获取缓存中的广告加载器
                AdLoader adLoader = AdLoaderPool.getCacheInstance()
                        .getCachedAdLoader(positionController.getSceneId(), positionController.getPositionId(),
                                positionController.getRequestParams(), false);

                // 如果缓存中没有广告加载器，则尝试使用备用加载器
                if (adLoader != null) {
                    AdLogger.debug(TAG, StringDecoder.decode(""));
                } else {
                    AdLogger.debug(TAG, StringDecoder.decode(""));
                    // This fallback looks up the shared pool by the controller's cache key when
                    // the cache-instance lookup by scene, position and request params finds
                    // nothing.
                    adLoader = AdLoaderPool.getInstance().getAdLoader(positionController.getCacheKey());
                    if (adLoader != null) {
                        AdLogger.debug(TAG, StringDecoder.decode(""));
                    } else {
                        AdLogger.debug(TAG, StringDecoder.decode(""));
                    }
                }

                // 如果仍然没有加载器，则直接返回
                if (adLoader == null) {
                    return;
                }
                AdLogger.info(StringDecoder.decode("") + positionId, StringDecoder.decode("") + adLoader.getSource().getSourceType() + StringDecoder.decode("") + adLoader.getPositionId() + StringDecoder.decode("") + adLoader.getSessionId());

                // 复制一个加载控制器
                AdLoadController meituanController = AdLoadController.copyOf(positionController);

                // 构建广告加载参数
                AdLoadParams adLoadParams = new AdLoadParams();
                // Every field identifying the cached ad (position, source type, session, request
                // id and ecpm) comes from the found loader, not from the caller's controller.
                adLoadParams.setPositionId(adLoader.getPositionId());
                adLoadParams.setSourceType(adLoader.getSource().getSourceType());
                adLoadParams.setSessionId(adLoader.getSessionId());
                adLoadParams.setRequestId(adLoader.getStatistics().getRequestId());
                adLoadParams.setEcpm(adLoader.getEcpm());

                // The copied controller is used for loadFromCache, so the caller's controller is
                // left unchanged.
                AdLogger.debug(TAG, StringDecoder.decode("") + adLoader.getSessionId());
                // 使用缓存加载器拉取缓存广告
                meituanController.loadFromCache(adLoadParams);
            } else {
                AdLogger.debug(TAG, StringDecoder.decode(""));
            }
        }
    }

    /**
     * 预获取广告配置信息
     * <p>
     * 1. 通过原子操作检查当前是否已有配置获取进行中
     * 2. 若无进行中任务，则获取预加载配置
     * 3. 配置获取成功后触发广告加载流程
     * 4. 配置获取失败时重置状态标志
     * </p>
     */
    public void fetchPreloadConfig(boolean needWaitConfig) {
        // 1. 检查当前是否已有配置获取任务
        // 使用原子操作保证线程安全，防止重复请求
        if (configFetching.compareAndSet(false, true)) {
            // The hook fires only for the call that won the compareAndSet, so it runs once per
            // fetch attempt.
            PreloadHook.onFetchStart();

            // 2. 获取广告预加载配置
            PreloadConfigLoader.getInstance(AdSdk.getContext()).fetchConfig(new RequestCallback() {
                @Override
                public void onSuccess(Object response) {
                    // The response is cast straight to PreLoadBean. A different type would throw
                    // ClassCastException inside the callback.
                    handlePreLoadBean((PreLoadBean) response);
                }

                @Override
                public void onFail(String error) {
                    // Clearing the flag allows a later fetchPreloadConfig call to retry.
                    configFetching.set(false);
                }

                /**
                 * 处理广告配置信息
                 * @param bean 广告配置数据
                 */
                public void handlePreLoadBean(PreLoadBean bean) {
                    // 3. 加载广告位数据
                    loadPositions(bean, needWaitConfig);
                }
            });

        } else {
            AdLogger.error(TAG, StringDecoder.decode(""));
        }
    }

    public boolean isPreloading() {
        // Becomes true the first time scheduleLoad wins its compareAndSet.
        return preloadStarted.get();
    }

    public void init() {
        // The compareAndSet lets exactly one caller run loadAds, even when called concurrently.
        if (initialized.compareAndSet(false, true)) {
            AdLogger.info(TAG, StringDecoder.decode(""));
            AdInitializer.getInstance().loadAds();
        }
    }

    public void preload(PreloadTask controller, boolean needWaitConfig) {
        if (controller == null) {
            AdLogger.error(TAG, StringDecoder.decode(""));
            return;
        }
        String id = controller.getAdType();
        String sourceName = controller.sourceName;
        // Only the config-gated path applies the position rules. A present config must allow auto
        // push and pass validateChain, or the method returns without loading.
        if (needWaitConfig) {
            AdLogger.info(StringDecoder.decode("") + sourceName, controller.logPrefix+ StringDecoder.decode(""));
            PositionConfigBean sdkConfigBean = AdConfigCache.getPositionConfig(id);
            if (sdkConfigBean != null) {
                if (!sdkConfigBean.isCacheEmptyAutoPush()) {
                    AdLogger.info(StringDecoder.decode("") + sourceName, controller.logPrefix+ StringDecoder.decode(""));
                    return;
                } else {
                    AdLogger.info(StringDecoder.decode("") + sourceName, controller.logPrefix+ StringDecoder.decode(""));
                }
                if (!controller.validateChain()) {
                    AdLogger.info(StringDecoder.decode("") + sourceName, controller.logPrefix+ StringDecoder.decode(""));
                    return;
                }
            } else {
                // With no cached position config, the gated path still proceeds to load.
                AdLogger.info(StringDecoder.decode("") + sourceName, controller.logPrefix+ StringDecoder.decode(""));
            }
        } else {
            AdLogger.info(StringDecoder.decode("") + sourceName, controller.logPrefix+ StringDecoder.decode(""));
        }
        // sourceName is checked in the same set that loadAd fills with position ids. A matching
        // key from either route blocks this load.
        if (isPositionLoading(sourceName)) {
            AdLogger.info(StringDecoder.decode("") + sourceName, controller.logPrefix+ StringDecoder.decode(""));

            return;
        }
        addLoadingPosition(sourceName);
        AdLogger.info(StringDecoder.decode("") + sourceName, StringDecoder.decode("") + controller.logPrefix+ StringDecoder.decode(""));
        AdLoadController positionController = controller.getAdConfig();
        // The task's own controller is copied, so the listener and load call below act only on the
        // copy.
        AdLoadController loadController = AdLoadController.copyOf(positionController);
        loadController.setAdListener(new AdLoadCallback2() {
            /**
             * 当广告加载失败时的回调处理
             * 1. 移除该广告ID从正在加载队列
             *
             * @param msg 错误信息
             */
            @Override
            public void onAdFailed(String msg) {
                super.onAdFailed(msg);
                // The key is released on both failure and success, so a later preload for this
                // sourceName is allowed again.
                removeLoadingPosition(sourceName);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                removeLoadingPosition(sourceName);
            }
        });
        // Two flags pick among four calls. Virtual or plain comes from the task's controller, and
        // needWaitConfig chooses between the preload variant and the direct variant.
        if (positionController.isVirtual()) {
            if (needWaitConfig) {
                loadController.preloadVirtual();
            } else {
                loadController.loadVirtualDirectly();
            }
        } else {
            if (needWaitConfig) {
                loadController.preload();
            } else {
                loadController.loadDirectly();
            }
        }

    }

    public void retryPreload() {
        // Retrying has an effect only if scheduleLoad has not yet succeeded, since preloadStarted
        // stays true afterward.
        scheduleLoad();
    }
    public boolean isInitialized() { return initialized.get(); }
}
