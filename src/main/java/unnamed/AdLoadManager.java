/*
 * Finds cached ad loaders that match an app ID, position and scene, and starts a fresh load for
 * each one that no cache still holds. preloadCachedLoaders first checks isPositionEnabled against
 * the stored strategy config. Then, while it holds the isLoading flag, it runs collectLoaders over
 * four caches into one ArrayMap and hands the map to showLoaders, which filters it through
 * isLoaderAvailable and calls preloadAd. initialize reloads the AdManager4 cache on TaskExecutor
 * and stamps sConfigVersion. updateScene calls refreshIfExpired, which runs initialize again once
 * that stamp falls outside the current TimeUtil period.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdLoadManager {
    public static String sAppId = "";
    public static String sChannel = "";
    public static final String TAG = StringDecoder.decode("");
    /**
     * Timestamp of the last initialize run. It is written on the TaskExecutor thread and read by
     * refreshIfExpired on the caller's thread, and volatile makes the write visible across them.
     * It stays 0 until the first scheduled task runs.
     */
    private static volatile long sConfigVersion = 0L;
    // 定义一个原子状态变量
    private static final AtomicBoolean isLoading = new AtomicBoolean();

    /**
     * 从给定的缓存集合中找出应用、广告位与场景都匹配的 AdLoader，放入 adLoaderArrayMap
     */
    private static void collectLoaders(Collection<? extends SortedSet<AdEntry>> collection, String appId, String positionId, String scene,
                                       ArrayMap<String, AdLoader> adLoaderArrayMap, String cacheManager) {
        // Each match is keyed by the loader's cache key, or by its ad ID when the cache key is
        // empty. A later match with the same key replaces an earlier one in the map, and this
        // holds across calls that share the map.
        long l = System.currentTimeMillis();
        boolean hasLoader = false;

        // A null or empty collection only logs a warning and adds nothing to the map.
        if (collection != null && !collection.isEmpty()) {
            for (SortedSet<AdEntry> entrySet: collection) {
                if (entrySet == null) {
                    continue;
                }

                for (AdEntry entry : entrySet) {
                    if (entry == null) {
                        continue;
                    }
                    AdLoader adLoader = entry.loader;
                    if (adLoader == null) {
                        continue;
                    }
                    // appId, positionId and scene must be non-null once an entry gets this far,
                    // because equals is called on them. getItem() must also be non-null. A loader
                    // whose own IDs are null just fails the match.
                    String sceneId = adLoader.getSceneId();
                    String loaderPositionId = adLoader.getItem().getPositionId();
                    String loaderAppId = adLoader.getItem().getAppId();
                    // 广告接入凭证相等 && 广告位ID相等 && 广告场景相等
                    if (!appId.equals(loaderAppId) || !scene.equals(sceneId) || !positionId.equals(loaderPositionId)) {
                        continue;
                    }
                    String key2 = TextUtils.isEmpty(adLoader.getCacheKey()) ? adLoader.getAdId() : adLoader.getCacheKey();
                    AdLogger.info(TAG, StringDecoder.decode("") + cacheManager + StringDecoder.decode("") + key2 + StringDecoder.decode("") + adLoader.getSceneId() + StringDecoder.decode("") + loaderPositionId);
                    // Matched loaders are marked as from-cache with load type 8 here, before
                    // showLoaders decides whether they are available. These flags stay set even on
                    // loaders it later rejects.
                    adLoader.setFromCache(true);
                    adLoader.setLoadType(8);
                    adLoaderArrayMap.put(key2, adLoader);
                    hasLoader = true;
                }
            }
            // Logged once per collection, and only when no entry in any of its sets matched.
            if (!hasLoader) {
                AdLogger.debug(TAG, StringDecoder.decode("") + cacheManager + StringDecoder.decode("") + positionId + StringDecoder.decode(""));
            }
        } else {
            AdLogger.warn(TAG, StringDecoder.decode("") + cacheManager + StringDecoder.decode(""));
        }
        // 耗时统计：阈值极大，实际不会输出
        l = System.currentTimeMillis() - l;
        if (l > 1731050036947L) {
            System.out.println(l + "");
        }
    }

    public static void initialize() {
        long l = System.currentTimeMillis();
        AdLogger.debug(TAG, StringDecoder.decode(""));
        // The work runs on TaskExecutor, so initialize returns before sConfigVersion changes. A
        // refreshIfExpired call made in that window still sees the old stamp.
        TaskExecutor.execute(() ->{
            long start = System.currentTimeMillis();
            //记录当前时间，供之后判断是否需要重新初始化
            sConfigVersion = TimeUtil.now();
            logCachedCount();
            // The count is logged before reloadCache runs, so it is the count from before the
            // reload.
            AdManager4.getInstance().reloadCache();
            start = System.currentTimeMillis() - start;
            if (start > 1731050036947L) {
                System.out.println(start + "");
            }
        });
        l = System.currentTimeMillis() - l;
        if (l > 1731050036946L) {
            System.out.println(l + "");
        }
    }

    /**
     * channel is passed to collectLoaders as the position ID and cacheManager as the scene, while
     * appId and adId are only used by the isPositionEnabled gate. Nothing is collected when that
     * gate fails or channel is empty.
     */
    public static void preloadCachedLoaders(Context context, String appId, String channel, String cacheManager, int adId, boolean checkSwitch) {
        long l = System.currentTimeMillis();
        if (isPositionEnabled(appId, adId, checkSwitch) && !TextUtils.isEmpty(channel)) {
            String tag = TAG;
            AdLogger.debug(tag, new StringBuilder().append(StringDecoder.decode("")).append(cacheManager).append(StringDecoder.decode("")).append(channel).toString());
            // compareAndSet lets only one caller at a time collect and load. A concurrent call
            // finds the flag already true, logs and returns without waiting. The flag is cleared
            // only after showLoaders returns.
            if ((isLoading.compareAndSet(false, true))) {
                // 存放匹配到的 AdLoader，稍后再过滤
                ArrayMap<String, AdLoader> adLoaderArrayMap = new ArrayMap();
                AdLogger.debug(tag, StringDecoder.decode(""));
                // The four caches are scanned in this order into one map. A key found in a later
                // cache replaces the loader taken from an earlier one, so the server cache wins
                // ties.
                collectLoaders(AdCaches.legacyPreloadCache().getEntries(), appId, channel, cacheManager, adLoaderArrayMap, StringDecoder.decode(""));
                AdLogger.debug(tag, StringDecoder.decode(""));
                collectLoaders(AdCaches.legacyServerCache().getEntries(), appId, channel, cacheManager, adLoaderArrayMap, StringDecoder.decode(""));
                AdLogger.debug(tag, StringDecoder.decode(""));
                collectLoaders(AdCaches.preloadCache().getEntries(), appId, channel, cacheManager, adLoaderArrayMap, StringDecoder.decode(""));
                AdLogger.debug(tag, StringDecoder.decode(""));
                collectLoaders(AdCaches.serverCache().getEntries(), appId, channel, cacheManager, adLoaderArrayMap, StringDecoder.decode(""));
                showLoaders(context, adLoaderArrayMap);
                isLoading.set(false);
                AdLogger.debug(tag, StringDecoder.decode(""));
            } else {
                AdLogger.debug(tag, StringDecoder.decode(""));
            }
            l = System.currentTimeMillis() - l;
            if (l > 1731050036947L) {
                System.out.println(l + "");
            }
        } else {
            // With an empty channel nothing is logged. This log only covers a failed position
            // check.
            if (!TextUtils.isEmpty(channel)) {
                AdLogger.debug(TAG, new StringBuilder().append(StringDecoder.decode("")).append(appId).append(StringDecoder.decode("")).append(adId).append(StringDecoder.decode("")).append(StringDecoder.decode(checkSwitch ? "" : "")).append(StringDecoder.decode("")).toString());
            }
            l = System.currentTimeMillis() - l;
            if (l > 1731050036946L) {
                System.out.println(l + "");
            }
        }
    }


    /**
     * Returns true only when the loader has a controller that is not loading, has not loaded and
     * is not destroyed, and no cache already holds a loader under one of the controller's keys.
     * The checks run in this order, and the first one that hits logs and returns false. A null
     * loader or controller also gives false.
     */
    private static boolean isLoaderAvailable(AdLoader adLoader) {
        long l = System.currentTimeMillis();
        if (adLoader != null && adLoader.getController() != null) {
            AdLoadController adLoadController = adLoader.getController();

            if (adLoadController.isLoading()) {
                AdLogger.warn(TAG, new StringBuilder().append(StringDecoder.decode("")).append(adLoader.getAdId()).append(StringDecoder.decode("")).append(adLoader.getSceneId()).append(StringDecoder.decode("")).toString());
                l = System.currentTimeMillis() - l;
                if (l > 1731050036947L) {
                    System.out.println(l + "");
                }
                return false;
            } else if (adLoadController.hasLoaded()) {
                AdLogger.warn(TAG, new StringBuilder().append(StringDecoder.decode("")).append(adLoader.getAdId()).append(StringDecoder.decode("")).append(adLoader.getSceneId()).append(StringDecoder.decode("")).toString());
                l = System.currentTimeMillis() - l;
                if (l > 1731050036947L) {
                    System.out.println(l + "");
                }
                return false;
            } else if (adLoadController.isDestroyed()) {
                AdLogger.warn(TAG, new StringBuilder().append(StringDecoder.decode("")).append(adLoader.getAdId()).append(StringDecoder.decode("")).append(adLoader.getSceneId()).append(StringDecoder.decode("")).toString());
                l = System.currentTimeMillis() - l;
                if (l > 1731050036947L) {
                    System.out.println(l + "");
                }
                return false;
            } else if (AdCaches.legacyPreloadCache().getLoader(adLoadController.getLoaderKey()) != null) {
                AdLogger.warn(TAG, new StringBuilder().append(StringDecoder.decode("")).append(adLoader.getAdId()).append(StringDecoder.decode("")).append(adLoader.getSceneId()).append(StringDecoder.decode("")).toString());
                l = System.currentTimeMillis() - l;
                if (l > 1731050036947L) {
                    System.out.println(l + "");
                }
                return false;
            } else {
                // When the controller's options are enabled, the legacy server cache lookup is
                // skipped. Such a loader can still pass even if only that cache holds it.
                boolean optionEnabled = adLoadController.getOptions() != null && adLoadController.getOptions().isEnabled();

                if (!optionEnabled && AdCaches.legacyServerCache().findLoader(adLoadController.getServerKey(), true) != null) {
                    AdLogger.warn(TAG, new StringBuilder().append(StringDecoder.decode("")).append(adLoader.getAdId()).append(StringDecoder.decode("")).append(adLoader.getSceneId()).append(StringDecoder.decode("")).toString());
                    l = System.currentTimeMillis() - l;
                    if (l > 1731050036947L) {
                        System.out.println(l + "");
                    }
                    return false;
                } else if (AdCaches.preloadCache().matchLoader(adLoadController.getPositionKey(), adLoadController.getSourceId(), adLoadController.getAdType(), true) != null) {
                    AdLogger.warn(TAG, new StringBuilder().append(StringDecoder.decode("")).append(adLoader.getAdId()).append(StringDecoder.decode("")).append(adLoader.getSceneId()).append(StringDecoder.decode("")).toString());
                    l = System.currentTimeMillis() - l;
                    if (l > 1731050036947L) {
                        System.out.println(l + "");
                    }
                    return false;
                } else if (AdCaches.serverCache().lookupLoader(adLoadController.getRequestKey()) != null) {
                    AdLogger.warn(TAG, new StringBuilder().append(StringDecoder.decode("")).append(adLoader.getAdId()).append(StringDecoder.decode("")).append(adLoader.getSceneId()).append(StringDecoder.decode("")).toString());
                    l = System.currentTimeMillis() - l;
                    if (l > 1731050036947L) {
                        System.out.println(l + "");
                    }
                    return false;
                } else {
                    l = System.currentTimeMillis() - l;
                    if (l > 1731050036947L) {
                        System.out.println(l + "");
                    }
                    return true;
                }
            }
        } else {
            l = System.currentTimeMillis() - l;
            if (l > 1731050036947L) {
                System.out.println(l + "");
            }
            return false;
        }
    }

    /**
     * Builds a new request and controller from the loader's ad ID alone and starts it, so the
     * cached loader itself is neither loaded nor reused. A null context or loader does nothing.
     */
    private static void preloadAd(Context context, AdLoader adLoader) {
        long l = System.currentTimeMillis();
        if (context != null && adLoader != null) {
            AdLogger.warn(TAG, new StringBuilder().append(StringDecoder.decode("")).append(adLoader.getAdId()).append(StringDecoder.decode("")).toString());
            AdRequest2 adRequest2 = new AdRequest2(adLoader.getAdId());
            AdLoadController adLoadController = new AdLoadController(context, adRequest2);
            adLoadController.load();
            l = System.currentTimeMillis() - l;
            if (l > 1731050036947L) {
                System.out.println(l + "");
            }
        } else {
            l = System.currentTimeMillis() - l;
            if (l > 1731050036947L) {
                System.out.println(l + "");
            }
        }
    }

    /**
     * Forwards the scene update to AdManager4 first, then runs initialize again if the stored
     * stamp belongs to an earlier period.
     */
    public static void updateScene(String appId, String channel, String sence) {
        long l = System.currentTimeMillis();
        AdManager4.getInstance().update(appId, channel, sence);
        refreshIfExpired();
        l = System.currentTimeMillis() - l;
        if (l > 1731050036946L) {
            System.out.println(l + "");
        }

    }

    /**
     * Returns AdManager4's check result unchanged.
     */
    public static boolean checkStatus(String appId, String sence) {
        long l = System.currentTimeMillis();
        boolean result = AdManager4.getInstance().check(appId, sence);
        l = System.currentTimeMillis() - l;
        if (l > 1731050036946L) {
            System.out.println(l + "");
        }
        return result;
    }

    /**
     * cacheManager is compared with each position config's positionId. Returns true at the first
     * config whose positionId matches and whose adIds contain adId; with checkSwitch that config
     * must also be enabled. Configs with the same position ID that lack adId are passed over. For
     * positions [{p1, adIds [3], enabled false}], (p1, 3, false) gives true, (p1, 3, true) gives
     * false, and (p1, 4, either) gives false.
     */
    public static boolean isPositionEnabled(String cacheManager, int adId, boolean checkSwitch) {
        long l = System.currentTimeMillis();
        // An empty position ID, or an adId of zero or less, is rejected before the config is read.
        if (!TextUtils.isEmpty(cacheManager) && adId > 0) {
            AdConfig5 adConfig5 = AdConfigCache.loadStrategy();
            // With no stored strategy, no position counts as enabled.
            if (adConfig5 == null) {
                l = System.currentTimeMillis() - l;
                if (l > 1731050036946L) {
                    System.out.println(l + "");
                }
                return false;
            } else {
                // 拿到所有配置
                AdConfig5.ConfigSettings configSettings = adConfig5.settings;
                List<AdConfig5.PositionConfig> configList = configSettings != null ? configSettings.positions : null;

                if (configList != null && configList.size() > 0) {
                    Iterator iterator = configList.iterator();

                    while (iterator.hasNext()) {
                        AdConfig5.PositionConfig positionConfig = (AdConfig5.PositionConfig) iterator.next();
                        // 「广告位ID」一致
                        if (cacheManager.equals(positionConfig.positionId)) {
                            //若广告对应的场景包含该广告位
                            if (positionConfig.adIds != null && positionConfig.adIds.contains(adId)) {
                                // Without checkSwitch, the position's enabled flag is ignored.
                                if (!checkSwitch) {
                                    l = System.currentTimeMillis() - l;
                                    if (l > 1731050036946L) {
                                        System.out.println(l + "");
                                    }
                                    return true;
                                }
                                //场景开关
                                if (!positionConfig.enabled) {
                                    l = System.currentTimeMillis() - l;
                                    if (l > 1731050036946L) {
                                        System.out.println(l + "");
                                    }
                                    return false;
                                }
                                l = System.currentTimeMillis() - l;
                                if (l > 1731050036946L) {
                                    System.out.println(l + "");
                                }
                                return true;
                            }
                        }
                    }
                }

                l = System.currentTimeMillis() - l;
                if (l > 1731050036946L) {
                    System.out.println(l + "");
                }
                return false;
            }
        } else {
            l = System.currentTimeMillis() - l;
            if (l > 1731050036946L) {
                System.out.println(l + "");
            }
            return false;
        }
    }

    /**
     * Compares the stored stamp with the current time through TimeUtil.isSamePeriod. When they are
     * not in the same period, initialize runs again, which schedules a new stamp.
     */
    private static void refreshIfExpired() {
        long l = System.currentTimeMillis();
        //与记录的时间不在同一周期时，重新初始化
        if (!TimeUtil.isSamePeriod(sConfigVersion, TimeUtil.now())) {
            AdLogger.debug(TAG, StringDecoder.decode(""));
            initialize();
        }
        l = System.currentTimeMillis() - l;
        if (l > 1731050036946L) {
            System.out.println(l + "");
        }
    }

    /**
     * Reads AdManager4's cached count only for the debug log.
     */
    private static void logCachedCount() {
        long l = System.currentTimeMillis();
        int cachedCount = AdManager4.getInstance().getCachedCount();
        AdLogger.debug(TAG, new StringBuilder().append(StringDecoder.decode("")).append(cachedCount).append(StringDecoder.decode("")).toString());
        l = System.currentTimeMillis() - l;
        if (l > 1731050036946L) {
            System.out.println(l + "");
        }
    }

    /**
     * Calls preloadAd for each entry that isLoaderAvailable accepts. A null or empty map does
     * nothing and logs nothing.
     */
    private static void showLoaders(Context context, ArrayMap<String, AdLoader> adLoaderArrayMap) {
        long l = System.currentTimeMillis();
        boolean hasAvailableLoader = false;
        if (adLoaderArrayMap != null && !adLoaderArrayMap.isEmpty()) {
            Iterator keyIterator = adLoaderArrayMap.keySet().iterator();

            while (keyIterator.hasNext()) {
                String key = (String) keyIterator.next();
                AdLoader adLoader = adLoaderArrayMap.get(key);
                if (adLoader != null && isLoaderAvailable(adLoader)) {
                    hasAvailableLoader = true;
                    preloadAd(context, adLoader);
                }
            }

            // Logged only when the map had entries but every loader was rejected.
            if (!hasAvailableLoader) {
                AdLogger.debug(TAG, StringDecoder.decode(""));
            }
            l = System.currentTimeMillis() - l;
            if (l > 1731050036947L) {
                System.out.println(l + "");
            }
        } else {
            l = System.currentTimeMillis() - l;
            if (l > 1731050036947L) {
                System.out.println(l + "");
            }
        }
    }
}
