/*
 * Builds ad loaders for one ad position and links them into a load chain. createAdLoader tries
 * PrimaryLoaderFactory, then AdCacheStore, and falls back to a PlaceholderAdLoader. buildAdLoader
 * resolves the platform config and configures the loader; it returns null when the platform is
 * unknown or only a placeholder could be built. loadSingleItem passes one config item through test
 * filtering, an eCPM check, a readiness check, LoadFilter checks and a show-count limit.
 * createLoadChain puts usable bid configs into a waterfall controller and groups the position's
 * items into priority-ordered queue nodes, then returns either the waterfall or the head node.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;

/**
 * 广告加载器工厂
 * 根据广告配置创建合适的广告加载器
 */
public class AdLoaderFactory {

    /**
     * 创建广告加载器
     * 它尝试创建真实的广告加载器，如果失败则使用占位符加载器
     *
     * @param context    Context实例
     * @param config     广告平台参数
     * @param configItem 广告位配置项
     * @param listener   广告监听器
     * @param container  广告容器
     * @param position   广告位标识
     * @return 广告加载器实例，不会返回null
     * @see AdLoader
     * @see PlaceholderAdLoader
     */
    public static AdLoader createAdLoader(Context context, AdRequestParams config, PositionConfigBean.PositionConfigItem configItem, AdListener listener, AdContainer container, String position) {
        long start = System.currentTimeMillis();
        
        // 首先尝试创建主要的广告加载器
        AdLoader primaryLoader = PrimaryLoaderFactory.createAdLoader(context, config, configItem, listener, container, position);
        if (primaryLoader != null) {
            long end = System.currentTimeMillis();
            long cost = end - start;
            // The elapsed time is printed only when it exceeds this constant; the same pattern
            // appears before every return in this class.
            if (cost > 1731050036871L) {
                System.out.println(cost + "");
            }
            return primaryLoader;
        }

        // 如果主要加载器创建失败，再尝试另一个加载器工厂
        AdLoader cacheLoader = AdCacheStore.createAdLoader(context, config, configItem, listener, container, position);
        if (cacheLoader != null) {
            long end = System.currentTimeMillis();
            long cost = end - start;
            if (cost > 1731050036871L) {
                System.out.println(cost + "");
            }
            return cacheLoader;
        }

        // 最后创建一个占位符加载器
        AdLoader ret = new PlaceholderAdLoader(context, config, configItem, listener, container, position);
        long end = System.currentTimeMillis();
        long cost = end - start;
        if (cost > 1731050036871L) {
            System.out.println(cost + "");
        }
        return ret;
    }

    /**
     * Resolves the platform config named by configItem, builds a loader through createAdLoader and
     * configures it for this scene. It returns null in two cases, so callers must check: an
     * unknown platform (reported with 501) and a placeholder-only result (reported with 502).
     */
    public static AdLoader buildAdLoader(String sceneId, Context context, PositionConfigBean.PositionConfigItem configItem, AdErrorListener bidInfo, AdContainer ctr, AdRequest2 callback, long timeout, String tagName, AdLoadController parentController, int layerIndex) {
        long start = System.currentTimeMillis();
        AdLoader ret = null;

        String adPlatform = configItem.getAdPlatform();
        // The platform is looked up by the item's platform name in the AdPlatformManager
        // singleton.
        AdRequestParams platformConfig = AdPlatformManager.getInstance().getPlatform(adPlatform);
        if (platformConfig == null) {
            AdLogger.logError(null, StringDecoder.decode("") + adPlatform);
            // This placeholder exists only so the 501 report carries its report info; it is then
            // dropped and null is returned.
            FallbackPlatform tmp = new FallbackPlatform(adPlatform);
            AdLoader placeholderLoader = new PlaceholderAdLoader(context, tmp, configItem, bidInfo, ctr, tagName);
            StatsReporter.reportWithCheck(placeholderLoader.getReportInfo(), 501, StringDecoder.decode(""));
            long end = System.currentTimeMillis();
            long cost = end - start;
            if (cost > 1731050036871L) {
                System.out.println(cost + "");
            }
            return ret;
        }

        // createAdLoader never returns null, so the loader is used here without a check.
        AdLoader primaryLoader = createAdLoader(context, platformConfig, configItem, bidInfo, ctr, tagName);
        // All setters run before the placeholder test, so the 502 report below already carries the
        // scene id written to the report info.
        primaryLoader.setRequest(callback);
        primaryLoader.setTimeout(timeout);
        primaryLoader.bindLoadController(parentController, sceneId);
        primaryLoader.setSceneId(sceneId);
        primaryLoader.setLayerIndex(layerIndex);
        primaryLoader.getReportInfo().setSceneId(sceneId);
        // A placeholder means neither factory produced a loader; it is reported and null is
        // returned in its place.
        if (primaryLoader instanceof PlaceholderAdLoader) {
            StatsReporter.reportWithCheck(primaryLoader.getReportInfo(), 502, StringDecoder.decode(""));
            long end = System.currentTimeMillis();
            long cost = end - start;
            if (cost > 1731050036871L) {
                System.out.println(cost + "");
            }
            return ret;
        } else {
            ret = primaryLoader;
        }

        long end = System.currentTimeMillis();
        long cost = end - start;
        if (cost > 1731050036871L) {
            System.out.println(cost + "");
        }
        return ret;

    }

    /**
     * Turns one config item into a configured loader or records in LoadResult why it did not. The
     * checks run in this order: test filter, eCPM threshold, loader creation, readiness (chain
     * mode only), the three LoadFilter checks, then the show-count limit. The first check that
     * rejects the item returns a result with no loader.
     */
    public static LoadResult loadSingleItem(LoadRequest request, PositionConfigBean.PositionConfigItem configItem, AdConfig5.StrategyPosition strategyPosition, @Nullable ItemFilter itemFilter) {
        long start = System.currentTimeMillis();
        // The result starts with filtered false and adLoader null; only the final success path
        // sets adLoader.
        LoadResult ret = new LoadResult();
        String sceneId = request.sceneId;
        boolean fromPrimary = request.useChain;
        Context context = request.context;
        PositionConfigBean config = request.config;
        AdLoadController bidInfo = request.params;
        String tagName = bidInfo.getKey();
        AdErrorListener ctr = bidInfo.getAdStats();
        AdContainer callback = bidInfo.getListener();
        AdRequest2 taskInfo = request.listener;
        long delay = request.timeout;
        // layerIndex is passed on as the loader's layer index, and loadLimit is written as its
        // waterfall value on success.
        int adPositionType = strategyPosition.layerIndex;
        int threshold = strategyPosition.loadLimit;

        // Only this rejection sets filtered, which createLoadChain ORs into its toast flag.
        if (itemFilter != null && itemFilter.isBlocked(configItem)) {
            ret.filtered = true;
            ret.message = StringDecoder.decode("");
            long end = System.currentTimeMillis();
            long cost = end - start;
            if (cost > 1731050036871L) {
                System.out.println(cost + "");
            }
            return ret;
        }

        Double itemThreshold = configItem.getThirdEcpm();
        // 过滤掉低价广告
        if (bidInfo.isHighPriority() && bidInfo.getEcpm() != null) {
            if (itemThreshold != null) {
                if (bidInfo.getEcpm() >= itemThreshold) {
                    ret.message = StringDecoder.decode("") + configItem.getAdId() + StringDecoder.decode("") + itemThreshold + StringDecoder.decode("") + bidInfo.getEcpm() + StringDecoder.decode("");
                    long end = System.currentTimeMillis();
                    long cost = end - start;
                    if (cost > 1731050036871L) {
                        System.out.println(cost + "");
                    }
                    return ret;
                }
            }
        }

        // Arguments follow buildAdLoader's parameter order: ctr is the controller's stats object,
        // callback is its listener and taskInfo is the request listener.
        AdLoader adLoader = buildAdLoader(sceneId, context, configItem, ctr, callback, taskInfo, delay, tagName, bidInfo, adPositionType);

        // Null here covers both an unknown platform and a placeholder-only result from
        // buildAdLoader.
        if (adLoader == null) {
            AdLogger.logError(null, ret.message = StringDecoder.decode("") + configItem.getAdPlatform());
            long end = System.currentTimeMillis();
            long cost = end - start;
            if (cost > 1731050036871L) {
                System.out.println(cost + "");
            }
            return ret;
        }

        adLoader.applyConfig(config);
        // In chain mode a loader that is not ready is marked unavailable, reported with code 508
        // and dropped.
        if (fromPrimary) {
            if (!adLoader.isReady()) {
                adLoader.setAvailable(false);
                StatsReporter.reportWithCheck(adLoader.getReportInfo(), 508, StringDecoder.decode(""));
                AdLogger.logError(null, ret.message = StringDecoder.decode("") + configItem.getAdPlatform());
                long end = System.currentTimeMillis();
                long cost = end - start;
                if (cost > 1731050036871L) {
                    System.out.println(cost + "");
                }
                return ret;
            }
        }

        AdLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
        AdLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
        AdLogger.logDebug(StringDecoder.decode(""), configItem.getAdId());
        // The three LoadFilter checks report filter codes 1, 2 and 3 in turn; the first that
        // returns true ends the method without a loader.
        LoadFilter positionCheck = new LoadFilter();
        if (positionCheck.isItemDisabled(configItem)) {
            StatsReporter.reportFilterCode(adLoader.getReportInfo(), 1);
            AdLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
            AdLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
            ret.message = StringDecoder.decode("");
            long end = System.currentTimeMillis();
            long cost = end - start;
            if (cost > 1731050036871L) {
                System.out.println(cost + "");
            }
            return ret;
        } else if (positionCheck.isItemBlocked(configItem)) {
            StatsReporter.reportFilterCode(adLoader.getReportInfo(), 2);
            AdLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
            AdLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
            ret.message = StringDecoder.decode("");
            long end = System.currentTimeMillis();
            long cost = end - start;
            if (cost > 1731050036871L) {
                System.out.println(cost + "");
            }
            return ret;
        } else if (positionCheck.isItemExpired(configItem)) {
            StatsReporter.reportFilterCode(adLoader.getReportInfo(), 3);
            AdLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
            AdLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
            ret.message = StringDecoder.decode("");
            long end = System.currentTimeMillis();
            long cost = end - start;
            if (cost > 1731050036871L) {
                System.out.println(cost + "");
            }
            return ret;
        }

        // Counting starts disabled and is turned on only when the show-count cap below applies to
        // this item.
        adLoader.setCountEnabled(false);
        AdLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
        String waterfallId = configItem.getRecordShowCountKey();
        // An item without a record key is never limited by show count.
        if (waterfallId == null) {
            AdLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
        } else {
            AdLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + waterfallId);

            // ecpmLimit is an int and itemThreshold a Double, which is unboxed only after its null
            // check below.
            int ecpmLimit = config.getEcpmLimit();

            {

                AdLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + ecpmLimit);
                // 当 ecpmLimit == Integer.MAX_VALUE 不执行此过滤
                if (ecpmLimit == Integer.MAX_VALUE) {
                    AdLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
                } else {
                    AdLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
                    AdLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + itemThreshold);

                    if (itemThreshold != null) {

                        // Only items priced at or above the limit are counted and capped. Example:
                        // limit 20, threshold 25, maxShowCount 3. A stored count of 3 rejects the
                        // item with code 4, and a count of 2 keeps it with counting on. A
                        // threshold of 15 skips the cap entirely.
                        if (itemThreshold >= ecpmLimit) {
                            AdLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));

                            int maxShowCount = configItem.getMaxShowCount();
                            AdLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + maxShowCount);
                            // The count is read from the AdCounter singleton under the item's
                            // record key.
                            int count = AdCounter.getInstance().getStringCount(waterfallId);
                            AdLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + count);

                            adLoader.setCountEnabled(true);
                            if (count >= maxShowCount) {
                                StatsReporter.reportFilterCode(adLoader.getReportInfo(), 4);
                                AdLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
                                AdLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
                                AdLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
                                AdLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
                                ret.message = StringDecoder.decode("");
                                long end = System.currentTimeMillis();
                                long cost = end - start;
                                if (cost > 1731050036871L) {
                                    System.out.println(cost + "");
                                }
                                return ret;
                            }
                        } else {
                            AdLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
                            AdLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
                        }

                    } else {
                        AdLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
                    }
                }
            }

        }
        AdLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
        AdLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
        AdLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));

        {
            // On success the strategy's loadLimit becomes the loader's waterfall value, and the
            // loader is returned with filtered false.
            adLoader.getReportInfo().setWaterfall(threshold);
            ret.adLoader = adLoader;
            long end = System.currentTimeMillis();
            long cost = end - start;
            if (cost > 1731050036871L) {
                System.out.println(cost + "");
            }
            return ret;

        }
    }

    /**
     * Outcome of loadSingleItem. adLoader is non-null only on success, filtered is true only when
     * the test item filter blocked the item, and message holds the reason text set on most
     * rejection paths.
     */
    public static final class LoadResult {
        public boolean filtered;
        public AdLoader adLoader;
        public String message;
    }

    /**
     * Inputs shared by loadSingleItem and createLoadChain. useChain selects the primary queue and
     * waterfall variants and turns on the readiness check. params is the load controller that
     * supplies the key, stats object and listener. extra is read only by createLoadChain.
     */
    public static final class LoadRequest {
        public String sceneId;
        public boolean useChain;
        public Context context;
        public PositionConfigBean config;
        public AdLoadController params;
        public String extra;
        public AdRequest2 listener;
        public long timeout;
    }

    /**
     * Holds the per-item checks that run after a loader is built. Its private constructor means
     * only code inside AdLoaderFactory creates instances.
     */
    public static final class LoadFilter {

        private LoadFilter() {
        }

        public boolean isItemBlocked(PositionConfigBean.PositionConfigItem item) {
            long start = System.currentTimeMillis();
            AdLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
            String adPlatform = item.getAdPlatform();
            item.getAdPositionType();
            if (adPlatform.equals(StringDecoder.decode(""))) {
                AdLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
                long end = System.currentTimeMillis();
                long cost = end - start;
                if (cost > 1731050036870L) {
                    System.out.println(cost + "");
                }
                return false;
            }
            long end = System.currentTimeMillis();
            long cost = end - start;
            if (cost > 1731050036870L) {
                System.out.println(cost + "");
            }
            return false;
        }


        public boolean isItemExpired(PositionConfigBean.PositionConfigItem item) {
            long start = System.currentTimeMillis();
            AdLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
            long end = System.currentTimeMillis();
            long cost = end - start;
            if (cost > 1731050036870L) {
                System.out.println(cost + "");
            }
            return false;
        }

        public boolean isItemDisabled(PositionConfigBean.PositionConfigItem item) {
            long start = System.currentTimeMillis();
            AdLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
            if (item.getAdPlatform().equals(StringDecoder.decode(""))) {
                AdLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
                long end = System.currentTimeMillis();
                long cost = end - start;
                if (cost > 1731050036870L) {
                    System.out.println(cost + "");
                }
                return false;
            }

            long end = System.currentTimeMillis();
            long cost = end - start;
            if (cost > 1731050036870L) {
                System.out.println(cost + "");
            }
            return false;
        }
    }

    /**
     * Builds the load chain for one ad position. Usable bid configs are loaded into a waterfall
     * controller, and the position's items are grouped into queue nodes by priority. If a
     * waterfall was built, it is returned with the head node as its parent controller; otherwise
     * the head node is returned, which is null when no node was created.
     */
    public static AbstractAdLoadQueue createLoadChain(final LoadRequest request) {
        long start = System.currentTimeMillis();
        final String sceneId = request.sceneId;
        final boolean fromPrimary = request.useChain;
        final Context context = request.context;
        final PositionConfigBean config = request.config;
        final AdLoadController bidInfo = request.params;
        final String tagName = bidInfo.getKey();
        final String extra = request.extra;
        final AdErrorListener ctr = bidInfo.getAdStats();
        final AdContainer callback = bidInfo.getListener();
        final AdRequest2 taskInfo = request.listener;
        final long delay = request.timeout;

        // These strategy values are copied into every ViewState2 built below.
        final int stgPositionType = config.getAutoStrategyType();
        final boolean autoStrategy = config.isAutoStrategy();
        final boolean staticStrategy = config.isBidStrategy();
        // Bid configs are used only for a bid strategy whose list is non-empty and was not loaded
        // from cache; otherwise the bid loop is skipped and the regular items drive the chain.
        final boolean hasBidConfigs = staticStrategy && config.getBidConfigs() != null && config.getBidConfigs().size() > 0 && !config.isConfigFromCache();


        // This debug-only log covers a bid strategy whose configs cannot be used, split by whether
        // the config came from cache.
        if (AdLogger.isDebugEnabled()) {
            if (staticStrategy && !hasBidConfigs) {
                if (config.isConfigFromCache()) {
                    AdLogger.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + tagName + StringDecoder.decode(""));
                } else {
                    AdLogger.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + tagName + StringDecoder.decode(""));
                }
            }
        }

        final String autoStrategyId = config.getAutoStrategyId();

        // Collects loaders from the per-item path and is configured with the target controller at
        // the end, unless autoStrategy is set.
        final LoaderBucket positionLoaderItem = new LoaderBucket(tagName);

        final int adPositionType = config.getAdPositionType();
        // The lookup must return non-null because its fields are read directly. layerIndex becomes
        // each loader's layer index, and loadLimit becomes the queue and waterfall limit.
        final AdConfig5.StrategyPosition stgPositionBean = AdConfigManager.getInstance().getSourceById(adPositionType);
        final int adPositionImportant = stgPositionBean.layerIndex;
        final int waterfallId = stgPositionBean.loadLimit;

        ArrayList<PositionConfigBean.PositionConfigItem> bidConfigs = config.getBidConfigs();

        final ArrayList<PositionConfigBean.PositionConfigItem> adpos1357 = config.getAdConfig();
        // 竞价配置有效时，普通配置只放入一个空配置项来建立加载队列
        final ArrayList<PositionConfigBean.PositionConfigItem> bidAdpos1357 = hasBidConfigs ? new ArrayList<>() : adpos1357;
        // With usable bid configs the item loop runs once over a single empty item, so exactly one
        // level-1 queue node is created and no per-item loader is attached to it.
        if (hasBidConfigs) {
            bidAdpos1357.add(new PositionConfigBean.PositionConfigItem());
        }


        ItemFilter testFilter;
        // The test item filter exists only in test mode; a null filter turns off this check in
        // both loops.
        if (AppCore.isTestMode()) {
            testFilter = new DefaultItemFilter();
        } else {
            testFilter = null;
        }

        // A single slot instance is shared by every ViewState2 below, holding the request listener
        // as payload and the timeout as timestamp.
        ViewState2.RefCountedSlot adPosition = new ViewState2.RefCountedSlot();
        adPosition.setPayload(taskInfo);
        adPosition.setTimestamp(delay);

        // 创建一个广告调度列表（瀑布流）

        AdWaterfall waterfall = null;
        AdWaterfallAlt waterfallAlt = null;

        boolean hasFiltered = false;
        if (hasBidConfigs) {

            // Each bid config is filtered, built and checked like in loadSingleItem, but without
            // the eCPM and show-count steps; a rejected config is skipped with continue.
            for (PositionConfigBean.PositionConfigItem config1 : bidConfigs) {
                if (testFilter != null && testFilter.isBlocked(config1)) {
                    hasFiltered = true;
                    continue;
                }
                // A null from buildAdLoader (unknown platform or placeholder only) is logged twice
                // and skipped.
                final AdLoader adLoader = buildAdLoader(sceneId, context, config1, ctr, callback, taskInfo, delay, tagName, bidInfo, adPositionImportant);
                if (adLoader == null) {
                    final String adPlatform = config1.getAdPlatform();
                    AdLogger.logError(null, StringDecoder.decode("") + adPlatform);
                    AdLogger.logError(null, adPlatform + StringDecoder.decode(""));
                    continue;
                }


                adLoader.applyConfig(config);

                AdLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
                AdLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
                AdLogger.logDebug(StringDecoder.decode(""), config1.getAdId());
                LoadFilter positionCheck = new LoadFilter();
                if (positionCheck.isItemDisabled(config1)) {
                    StatsReporter.reportFilterCode(adLoader.getReportInfo(), 1);
                    AdLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
                    AdLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
                    continue;
                } else if (positionCheck.isItemBlocked(config1)) {
                    StatsReporter.reportFilterCode(adLoader.getReportInfo(), 2);
                    AdLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
                    AdLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
                    continue;
                } else if (positionCheck.isItemExpired(config1)) {
                    StatsReporter.reportFilterCode(adLoader.getReportInfo(), 3);
                    AdLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
                    AdLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
                    continue;
                }

                AdLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
                AdLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
                // Only fillable loaders join the waterfall; other loaders are built and configured
                // but then dropped.
                if (adLoader.isFillable()) {
                    // A ViewState2 is built for every fillable loader, but it is used only when
                    // the waterfall is created for the first accepted one.
                    ViewState2 amh = new ViewState2();
                    amh.setProfile(bidInfo);
                    amh.setSize(0);

                    amh.setTitle(tagName);
                    amh.setDescription(extra);
                    amh.setParent(ctr);
                    amh.setContext(context);
                    amh.setHandler(callback);
                    amh.setLabel(config.getStgId());
                    amh.setLevel(adPositionType);
                    amh.setRegion(sceneId);
                    amh.setMode(config.getFillAdTargetNum());
                    amh.setSlot(adPosition);
                    amh.setVisible(autoStrategy);
                    amh.setVersion(stgPositionType);
                    amh.setCode(autoStrategyId);
                    amh.setEnabled(staticStrategy);

                    // Chain mode uses AdWaterfallAlt and requires isReady; otherwise AdWaterfall
                    // takes any fillable loader. fromPrimary does not change during the call, so
                    // at most one of the two is created.
                    if (fromPrimary) {
                        if (!adLoader.isReady()) {
                            adLoader.setAvailable(false);
                            StatsReporter.reportWithCheck(adLoader.getReportInfo(), 508, StringDecoder.decode(""));
                            AdLogger.logError(null, StringDecoder.decode("") + config1.getAdPlatform());
                            continue;
                        }
                        // The waterfall is created lazily on the first accepted loader, with
                        // loadLimit as its limit. hasBidConfigs is true here, so the strategy is
                        // RefreshStrategy under autoStrategy and PreloadStrategy otherwise.
                        if (waterfallAlt == null) {
                            waterfallAlt = new AdWaterfallAlt(amh);
                            waterfallAlt.setLimit(waterfallId);
                            waterfallAlt.setAdStrategy(createStrategy(waterfallAlt, autoStrategy, hasBidConfigs));
                        }
                        waterfallAlt.attachLoader(adLoader);
                        // The loader's waterfall value is the controller's loader count read right
                        // after attaching it, so it follows attach order.
                        adLoader.getReportInfo().setWaterfall(waterfallAlt.countLoaders());
                    } else {
                        if (waterfall == null) {
                            waterfall = new AdWaterfall(amh);
                            waterfall.setLimit(waterfallId);
                            waterfall.setAdStrategy(createStrategy(waterfall, autoStrategy, hasBidConfigs));
                        }
                        waterfall.attachLoader(adLoader);
                        adLoader.getReportInfo().setWaterfall(waterfall.countLoaders());
                    }
                }
            }
        }

        // 遍历当前广告位的配置
        {

            // 构建广告加载列表：headCtr 为链表头，childCtr 为当前链尾
            int currPriority = -1;
            AbstractAdLoadQueue headCtr = null;
            AbstractAdLoadQueue rootCtr = null;
            AbstractAdLoadQueue childCtr = null;

            // Builds a linked list of queue nodes. Consecutive items with the same priority share
            // a node, and a change of priority starts a new one. Priorities 1, 1, 2, 1 give three
            // nodes holding two, one and one loader, because each item is compared only with the
            // current node.
            for (PositionConfigBean.PositionConfigItem con : bidAdpos1357) {

                // With autoStrategy or usable bid configs, items are not loaded here and all take
                // level 1, so a single node is created and nothing is attached to it.
                boolean needAdapter = autoStrategy || hasBidConfigs;
                AdLoader adLoader = null;
                if (!needAdapter) {
                    // On the per-item path a rejected item is skipped before any node is created,
                    // so a position whose items all fail produces no node.
                    LoadResult result = loadSingleItem(request, con, stgPositionBean, testFilter);
                    hasFiltered |= result.filtered;
                    if (result.adLoader == null) {
                        continue;
                    }
                    adLoader = result.adLoader;
                    positionLoaderItem.addLoader(adLoader);
                }

                int level = con.getPriorityS();
                if (needAdapter) {
                    level = 1;
                }


                // 优先级变化时创建新的队列节点
                if (currPriority != level) {

                    ViewState2 amh = new ViewState2();
                    amh.setProfile(bidInfo);
                    amh.setSize(level);

                    amh.setTitle(tagName);
                    amh.setDescription(extra);
                    amh.setParent(ctr);
                    amh.setContext(context);
                    amh.setHandler(callback);
                    amh.setLabel(config.getStgId());
                    amh.setRegion(sceneId);
                    amh.setSlot(adPosition);


                    amh.setLevel(adPositionType);
                    amh.setMode(config.getFillAdTargetNum());
                    amh.setSlot(adPosition);
                    amh.setVisible(autoStrategy);
                    amh.setVersion(stgPositionType);
                    amh.setCode(autoStrategyId);
                    amh.setEnabled(staticStrategy);

                    // The node type depends on the strategy, with autoStrategy checked before bid
                    // configs, and fromPrimary selects the primary variant of each.
                    if (autoStrategy) {
                        if (fromPrimary) {
                            rootCtr = new AutoPrimaryQueue(amh, config);
                        } else {
                            rootCtr = new AutoQueue(amh, config);
                        }
                    } else if (hasBidConfigs) {
                        if (fromPrimary) {
                            rootCtr = new BidPrimaryQueue(amh, config);
                        } else {
                            rootCtr = new BidQueue(amh, config);
                        }
                    } else {
                        if (fromPrimary) {
                            rootCtr = new RefreshLoadQueue(amh);
                        } else {
                            rootCtr = new AdShowManager(amh);
                        }
                    }
                    // Each new node is given the waterfall built above for the same mode as an
                    // observer, when one exists.
                    WaterfallAdController dd = fromPrimary ? waterfallAlt : waterfall;
                    if (dd != null) {
                        rootCtr.addObserver(dd);
                    }

                    rootCtr.setLimit(waterfallId);

                    currPriority = level;

                    // The first node becomes the head. Each later node is set as the parent of the
                    // previous tail, so the chain runs from the head through parents in item
                    // order.
                    if (headCtr == null) {
                        headCtr = rootCtr;
                    } else {
                        childCtr.setParent(rootCtr);
                    }
                    childCtr = rootCtr;
                }

                if (!needAdapter) {
                    if (adLoader != null) {
                        childCtr.attachLoader(adLoader);
                    }
                }
            }

            // One short toast is shown when the test filter blocked any item in either loop.
            if (hasFiltered) {
                ToastUtils.showShort(StringDecoder.decode(""));
            }

            // This repeats the choice made in the bid loop, so target is the waterfall built
            // there, or null when none was built.
            WaterfallAdController target = fromPrimary ? waterfallAlt : waterfall;
            if (!autoStrategy) {
                // This call also runs when target is null.
                positionLoaderItem.configure(target, tagName);
            }

            if (target != null) {
                if (headCtr != null) {
                    // The waterfall is returned in place of the head node and takes that node as
                    // its parent controller; with no node, it is returned without one.
                    target.setParentController(headCtr);

                }
                {
                    long end = System.currentTimeMillis();
                    long cost = end - start;
                    if (cost > 1731050036871L) {
                        System.out.println(cost + "");
                    }
                    WaterfallAdController ret = target;
                    return ret;
                }

            } else {
                {
                    long end = System.currentTimeMillis();
                    long cost = end - start;
                    if (cost > 1731050036871L) {
                        System.out.println(cost + "");
                    }
                    // This is null when no queue node was created, for example with an empty item
                    // list.
                    return headCtr;
                }

            }
        }

    }

    /**
     * Picks the waterfall strategy: autoStrategy takes precedence over bid configs, and
     * DefaultStrategy is used when neither is set.
     */
    private static AdStrategy createStrategy(WaterfallAdController waterfallAlt1, boolean autoStrategy, boolean hasBidConfigs) {
        long start = System.currentTimeMillis();
        AdStrategy ret = autoStrategy ? new RefreshStrategy(waterfallAlt1) : hasBidConfigs ? new PreloadStrategy(waterfallAlt1) : new DefaultStrategy(waterfallAlt1);
        long end = System.currentTimeMillis();
        long cost = end - start;
        if (cost > 1731050036871L) {
            System.out.println(cost + "");
        }
        return ret;
    }
}
