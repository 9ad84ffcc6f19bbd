/*
 * Persists and restores ad configuration and display counters as fastjson text in MMKV stores, and
 * also keeps two in-memory lookups that are never written to disk. Writers serialize a bean with
 * JSON.toJSONString and encode it under a fixed key, or under the position ID for per-position
 * configs. Readers decode the same store and key, parse the text back, and most of them send an
 * ErrorReport through StatsReporter when parsing fails. The show-count loaders always return a
 * bean with non-null maps, so a caller can load it, change it and pass the same object to the
 * matching save method. SDK-wide settings go straight through to SdkConfigManager, and a session
 * ID is kept in a static field that is assigned only once.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.annotation.JSONField;
import com.tencent.mmkv.MMKV;
import com.talratra.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.config.AdSourceIDConfig;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 广告配置缓存管理器
 * <p>
 * 提供广告配置与展示次数的缓存和读取功能。
 */
public class AdConfigCache {

    /**
     * Store for per-position configs, where each entry's key is the position ID itself.
     * savePositionConfig, savePositionConfigAsync and loadPositionConfigFromCache must all open
     * this same store.
     */
    private static final String positionStoreId = ObfuscatedStrings.decode("");
    /**
     * Shared store that holds the strategy, its save timestamp, the ad source list, the high-eCPM
     * config and all three show-count beans, each under one of the keys below.
     */
    private static final String mmkvStoreId = ObfuscatedStrings.decode("");

    /**
     * saveStrategy writes strategyKey and lastSavedTimeKey together; only the timestamp is read
     * back separately, by getSavedTimestamp.
     */
    private static final String strategyKey = ObfuscatedStrings.decode("");
    private static final String lastSavedTimeKey = ObfuscatedStrings.decode("");

    /**
     * saveSourceIdMap and loadSourceIdMap use this value as both the store ID and the entry key,
     * so the map lives in its own store and not in mmkvStoreId.
     */
    private static final String sourceIdMapKey = ObfuscatedStrings.decode("");
    private static final String adSourceListKey = ObfuscatedStrings.decode("");
    private static final String highEcpmConfigKey = ObfuscatedStrings.decode("");

    /**
     * Key for the PositionShowCount bean; TodaySourceShowCount is stored under sourceShowCountKey
     * and TypeShowCount under typeShowCountKey.
     */
    private static final String todaySourceShowCountKey = ObfuscatedStrings.decode("");
    private static final String typeShowCountKey = ObfuscatedStrings.decode("");
    private static final String sourceShowCountKey = ObfuscatedStrings.decode("");

    public static final String exportedKey = ObfuscatedStrings.decode("");

    /**
     * Static and in memory only: IDs added by addPendingSource are never persisted, so they are
     * lost when the process restarts, and nothing in this class removes them.
     */
    private static final Set<String> pendingSourceIds = new HashSet<>();
    /**
     * In-memory fallback for position configs; only putPositionConfig fills it, and
     * getPositionConfig reads it only after the persistent store misses.
     */
    private static final Map<String, PositionConfigBean> positionConfigCache = new HashMap<>();


    /**
     * The write runs inside a task given to TaskExecutor.execute, and the bean is serialized when
     * that task runs, not when this method is called, so map changes made in between are included.
     * Serialization or encoding errors are swallowed and the caller gets no signal.
     */
    public static void savePositionShowCountAsync(PositionShowCount positionShowCount) {
        // Every method here uses this start/end timing pattern: the elapsed milliseconds are
        // printed only when they exceed the fixed constant, and the check never changes the
        // result.
        long startTime = System.currentTimeMillis();
        TaskExecutor.execute(()->{
            long _startTime = System.currentTimeMillis();
            try {
                MmkvProvider.get(mmkvStoreId).encode(todaySourceShowCountKey, JSON.toJSONString(positionShowCount));
            } catch (Exception ignored) {

            }
            finally {
                long _endTime = System.currentTimeMillis() - _startTime;
                if (_endTime > 1731050036919L) {
                    System.out.println(_endTime + "");
                }
            }
        });
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1731050036919L) {
            System.out.println(endTime + "");
        }
    }

    /**
     * Never returns null. If nothing is stored, the text is empty or parsing throws, a fresh bean
     * is built with creationTime set to now and an empty ConcurrentHashMap.
     */
    @NonNull
    public static PositionShowCount loadPositionShowCount() {
        long startTime = System.currentTimeMillis();
        String json = null;
        PositionShowCount result = null;
        try {
            // json is assigned before parsing, so the ErrorReport built in the catch carries the
            // raw stored text that failed to parse.
            json = MmkvProvider.get(mmkvStoreId).decodeString(todaySourceShowCountKey);
            if (!TextUtils.isEmpty(json)) {
                result = JSON.parseObject(json, PositionShowCount.class);
            }
        } catch (Exception e) {
            ErrorReport errorReport = new ErrorReport();
            errorReport.content = json;
            errorReport.message = ObfuscatedStrings.decode("");
            StatsReporter.report(errorReport);
        }
        if (result == null) {
            result = new PositionShowCount();
            result.creationTime = System.currentTimeMillis();
            result.adPositionCurrentShowCountMap = new ConcurrentHashMap<>();
        }
        // A stored bean whose JSON lacks the map field parses with a null map; this line repairs
        // it and keeps the stored creationTime.
        if (result.adPositionCurrentShowCountMap == null){
            result.adPositionCurrentShowCountMap = new ConcurrentHashMap<>();
        }
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1731050036919L) {
            System.out.println(endTime + "");
        }
        return result;
    }

    /**
     * 保存广告策略缓存
     */
    public static void saveStrategy(AdConfig5 adConfigResponse){
        // Null input or an empty strategyList returns early without touching storage, so the
        // previously saved strategy and its timestamp stay as they were.
        long startTime = System.currentTimeMillis();
        if (adConfigResponse == null || adConfigResponse.strategyList == null || adConfigResponse.strategyList.isEmpty()) {
            long endTime = System.currentTimeMillis() - startTime;
            if (endTime > 1731050036918L) {
                System.out.println(endTime + "");
            }
            return;
        }
        try {
            MMKV mmkv = MmkvProvider.get(mmkvStoreId);
            String json = JSON.toJSONString(adConfigResponse);
            mmkv.encode(strategyKey, json);
            // The timestamp is encoded after the strategy, so if serializing or encoding the
            // strategy throws, the timestamp does not advance.
            mmkv.encode(lastSavedTimeKey, System.currentTimeMillis());
        } catch (Exception ignored) {
        }
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1731050036918L) {
            System.out.println(endTime + "");
        }
    }

    /**
     * 保存SDK总配置
     */
    public static void saveSdkConfig(PageIndex sdkConfig){
        long startTime = System.currentTimeMillis();
        // Pure delegation to SdkConfigManager; this class adds only the timing check.
        SdkConfigManager.saveConfig(sdkConfig);
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1731050036919L) {
            System.out.println(endTime + "");
        }
    }

    /**
     * 保存广告源id映射关系
     */
    public static void saveSourceIdMap(Map<String, String> sourceIdMap){
        long startTime = System.currentTimeMillis();
        try {
            // Store ID and key are the same value, and loadSourceIdMap reads with the identical
            // pair; changing one side breaks the round trip.
            MmkvProvider.get(sourceIdMapKey).encode(sourceIdMapKey, JSON.toJSONString(sourceIdMap));
        } catch (Exception ignored) {
        }
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1731050036918L) {
            System.out.println(endTime + "");
        }
    }

    /**
     * 保存SDK总配置中的广告源相关配置
     */
    public static void saveSourceConfigs(PageIndex.Container strategyItem){
        long startTime = System.currentTimeMillis();
        // Delegates to SdkConfigManager.saveSourceConfig; nothing is written to this class's own
        // stores.
        SdkConfigManager.saveSourceConfig(strategyItem);
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1731050036919L) {
            System.out.println(endTime + "");
        }
    }

    /**
     * Returns a map keyed by the upper-cased platform name. A missing entry or any parse failure
     * gives an empty map with no error report, unlike the other loaders.
     */
    public static Map<String, AdSourceIDConfig> loadAdSourceConfigs() {
        long startTime = System.currentTimeMillis();
        Map<String, AdSourceIDConfig> configMap = new HashMap<>();
        try {
            String json = MmkvProvider.get(mmkvStoreId).decodeString(adSourceListKey);
            List<AdSourceIDConfig> list = JSON.parseArray(json, AdSourceIDConfig.class);
            if (list != null) {
                for (AdSourceIDConfig config : list) {
                    // Entries without a platform are skipped. Upper-casing folds case: entries
                    // "abc" and "ABC" both map to key "ABC", and the later one in the list
                    // replaces the earlier one.
                    if (config.platform != null) {
                        configMap.put(config.platform.toUpperCase(), config);
                    }
                }
            }
        } catch (Exception ignored) {
        }
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1731050036918L) {
            System.out.println(endTime + "");
        }
        return configMap;
    }


    /**
     * 标记广告源为待处理状态
     */
    public static void addPendingSource(String sourceId) {
        // HashSet semantics: adding the same ID twice keeps a single entry.
        long startTime = System.currentTimeMillis();
        pendingSourceIds.add(sourceId);
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1731050036918L) {
            System.out.println(endTime + "");
        }
    }

    public static boolean isPendingSource(String sourceId) {
        long startTime = System.currentTimeMillis();
        // Reflects only addPendingSource calls made in this process, since the set is never loaded
        // from storage.
        boolean isPending = pendingSourceIds.contains(sourceId);
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1731050036918L) {
            System.out.println(endTime + "");
        }
        return isPending;
    }

    public static void putPositionConfig(String positionId, PositionConfigBean config) {
        long startTime = System.currentTimeMillis();
        // Memory only. getPositionConfig returns this entry only when the position store has
        // nothing parsable for the same ID.
        positionConfigCache.put(positionId, config);
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1731050036918L) {
            System.out.println(endTime + "");
        }
    }

    /**
     * 异步保存位置广告策略配置，完成后执行回调
     */
    public static void savePositionConfigAsync(String positionId, PositionConfigBean config, Runnable callback) {
        // The store write is handed to ThreadDispatcher.runAsync; the config is serialized when
        // that task runs.
        long startTime = System.currentTimeMillis();
        ThreadDispatcher.runAsync(() -> {
            long _startTime = System.currentTimeMillis();
            try {
                MmkvProvider.get(positionStoreId).encode(positionId, JSON.toJSONString(config));
            } catch (Exception ignored) {

            }
            finally {
                // Placed in finally so the callback is dispatched whether or not serialization or
                // encoding threw. It is passed through ThreadDispatcher.runCallback instead of
                // being called directly.
                ThreadDispatcher.runCallback(callback);
                long _endTime = System.currentTimeMillis() - _startTime;
                if (_endTime > 1731050036919L) {
                    System.out.println(_endTime + "");
                }
            }
        });
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1731050036918L) {
            System.out.println(endTime + "");
        }
    }

    /**
     * 保存位置广告策略配置
     */
    public static void savePositionConfig(String positionId, PositionConfigBean config) {
        // Synchronous counterpart of savePositionConfigAsync that writes to the same store and
        // key, with no callback; errors are swallowed.
        long startTime = System.currentTimeMillis();
        try {
            MMKV mmkv = MmkvProvider.get(positionStoreId);
            String json = JSON.toJSONString(config);
            // The full serialized config is sent to AdLogger.debug before the write.
            AdLogger.debug(ObfuscatedStrings.decode(""), ObfuscatedStrings.decode("") + json);
            mmkv.encode(positionId, json);
        } catch (Exception ignored) {
        }
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1731050036918L) {
            System.out.println(endTime + "");
        }
    }

    /**
     * Lookup order is the persistent store first, then positionConfigCache. Example: if
     * putPositionConfig stored bean A for "p1" and the store also holds valid JSON for "p1", the
     * parsed stored bean is returned with its from-cache flag set and A is ignored. If the stored
     * JSON fails to parse, A is returned.
     */
    public static PositionConfigBean getPositionConfig(String positionId) {
        long startTime = System.currentTimeMillis();
        PositionConfigBean positionConfigBean = loadPositionConfigFromCache(positionId);
        if (positionConfigBean != null) {
            long endTime = System.currentTimeMillis() - startTime;
            if (endTime > 1731050036918L) {
                System.out.println(endTime + "");
            }
            return positionConfigBean;
        }
        PositionConfigBean value = positionConfigCache.get(positionId);
        if (value != null) {
            long endTime = System.currentTimeMillis() - startTime;
            if (endTime > 1731050036918L) {
                System.out.println(endTime + "");
            }
            return value;
        }
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1731050036918L) {
            System.out.println(endTime + "");
        }
        // value is null here, so a miss in both sources returns null.
        return value;
    }

    /**
     * 保存广告源配置缓存
     *
     * @param json 广告源列表JSON
     */
    public static void saveAdSourceList(String json) {
        long startTime = System.currentTimeMillis();
        // Null or empty input is ignored, which leaves any earlier list in place.
        if (!TextUtils.isEmpty(json)) {
            try {
                // The text goes through ValueEncoder.encode first, so the stored value is that
                // encoded form and not the input JSON.
                String encodeJson = ValueEncoder.encode(json);
                MmkvProvider.get(mmkvStoreId).encode(adSourceListKey, encodeJson);
            } catch (Exception ignored) {

            }
        }
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1731050036918L) {
            System.out.println(endTime + "");
        }
    }

    /**
     * Unlike the show-count loaders, this returns null when nothing is stored or parsing fails; no
     * default bean is built.
     */
    public static HighEcpmPositionConfigBean loadHighEcpmConfig(){
        long startTime = System.currentTimeMillis();
        String json = null;
        HighEcpmPositionConfigBean config = null;
        try {
            json = MmkvProvider.get(mmkvStoreId).decodeString(highEcpmConfigKey, null);
            config = JSON.parseObject(json, HighEcpmPositionConfigBean.class);
        } catch (Exception e) {
            ErrorReport errorReport = new ErrorReport();
            errorReport.content = json;
            errorReport.message = ObfuscatedStrings.decode("");
            StatsReporter.report(errorReport);
        }
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1731050036919L) {
            System.out.println(endTime + "");
        }
        return config;
    }

    /**
     * 保存高价广告配置
     */
    public static void saveHighEcpmConfig(HighEcpmPositionConfigBean config) {
        long startTime = System.currentTimeMillis();
        try {
            MMKV mmkv = MmkvProvider.get(mmkvStoreId);
            // There is no null guard here, unlike saveStrategy, so a null config is still
            // serialized and written over the previous entry.
            String json = JSON.toJSONString(config);
            mmkv.encode(highEcpmConfigKey, json);
        } catch (Exception ignored) {
        }
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1731050036918L) {
            System.out.println(endTime + "");
        }
    }


    /**
     * The anonymous TypeReference subclass keeps the generic HashMap<String, String> type, so
     * fastjson builds a typed HashMap. Returns null when nothing is stored or parsing fails.
     */
    public static Map<String, String> loadSourceIdMap() {
        long startTime = System.currentTimeMillis();
        String json = null;
        Map<String, String> map = null;
        try {
            json = MmkvProvider.get(sourceIdMapKey).decodeString(sourceIdMapKey, null);
            map = JSON.parseObject(json, new TypeReference<HashMap<String, String>>() {
            });
        } catch (Exception e) {
            ErrorReport errorReport = new ErrorReport();
            errorReport.content = json;
            errorReport.message = ObfuscatedStrings.decode("");
            StatsReporter.report(errorReport);
        }
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1731050036918L) {
            System.out.println(endTime + "");
        }
        return map;
    }


    /**
     * 读取策略缓存
     */
    public static AdConfig5 loadStrategy() {
        // Reads the bean written by saveStrategy. Returns null for a missing entry or a parse
        // failure, and a failure is also reported through StatsReporter.
        long startTime = System.currentTimeMillis();
        String json = null;
        AdConfig5 resp = null;
        try {
            json = MmkvProvider.get(mmkvStoreId).decodeString(strategyKey, null);
            resp = JSON.parseObject(json, AdConfig5.class);
        } catch (Exception e) {
            ErrorReport errorReport = new ErrorReport();
            errorReport.content = json;
            errorReport.message = ObfuscatedStrings.decode("");
            StatsReporter.report(errorReport);
        }
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1731050036918L) {
            System.out.println(endTime + "");
        }
        return resp;
    }

    /**
     * 读取策略缓存，失败时仅在调试模式下输出日志
     */
    public static AdConfig5 readStrategy() {
        // Same key and parsing as loadStrategy, but a failure only prints the stack trace and logs
        // when AdLogger.isDebug() is true; otherwise it returns null silently.
        long startTime = System.currentTimeMillis();
        AdConfig5 resp = null;
        try {
            resp = JSON.parseObject(MmkvProvider.get(mmkvStoreId).decodeString(strategyKey, null), AdConfig5.class);
        } catch (Exception e) {
            if (AdLogger.isDebug()) {
                e.printStackTrace();
                AdLogger.info(ObfuscatedStrings.decode(""), ObfuscatedStrings.decode("") + e.getMessage());
            }
        }
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1731050036918L) {
            System.out.println(endTime + "");
        }
        return resp;
    }

    /**
     * 获取位置缓存配置中的 stgId
     *
     * @param positionId 位置id
     */
    public static String getStgId(String positionId) {
        // Reads only the persistent store through loadPositionConfigFromCache, so entries added
        // with putPositionConfig are not consulted. Example: a stored config with limitStg "" and
        // stgId "s1" returns "s1"; with limitStg "x" it returns null.
        long startTime = System.currentTimeMillis();
        // 读位置缓存
        PositionConfigBean cfg = loadPositionConfigFromCache(positionId);

        // 只有在 limitStg 为空时，才返回 stgId
        if (cfg != null && TextUtils.isEmpty(cfg.getLimitStg())) {
            String stgId = cfg.getStgId();
            long endTime = System.currentTimeMillis() - startTime;
            if (endTime > 1731050036918L) {
                System.out.println(endTime + "");
            }
            return stgId;
        }

        // 如果有 limitStg 或者位置缓存为空，则返回 null
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1731050036918L) {
            System.out.println(endTime + "");
        }
        return null;
    }

    /**
     * 读取保存广告策略时记录的时间戳
     *
     * @return 上次调用 saveStrategy(resp) 成功写入的时间戳（毫秒）
     */
    public static long getSavedTimestamp() {
        long startTime = System.currentTimeMillis();
        // MMKV decodeLong returns 0 for a missing key, so 0 means no save timestamp has been
        // stored yet.
        long timestamp = MmkvProvider.get(mmkvStoreId).decodeLong(lastSavedTimeKey);
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1731050036918L) {
            System.out.println(endTime + "");
        }
        return timestamp;
    }

    /**
     * 获取总配置中的SDK配置
     * @return 广告SDK配置
     */
    public static PageIndex getSdkConfig(){
        long startTime = System.currentTimeMillis();
        // Delegates to SdkConfigManager; this class keeps no copy of the SDK config.
        PageIndex sdkConfig = SdkConfigManager.getConfig();
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1731050036919L) {
            System.out.println(endTime + "");
        }
        return sdkConfig;
    }

    /**
     * 获取SDK是否启用广告（总开关）
     * @return 是否启用广告
     */
    public static boolean isSdkEnabled(){
        long startTime = System.currentTimeMillis();
        // The master switch comes entirely from SdkConfigManager.isEnabled().
        boolean enabled = SdkConfigManager.isEnabled();
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1731050036919L) {
            System.out.println(endTime + "");
        }
        return enabled;
    }

    /**
     * 从缓存读取指定位置的广告策略配置
     *
     * @param positionId 位置ID
     * @return 命中的位置策略配置，未命中返回 null
     */
    public static PositionConfigBean loadPositionConfigFromCache(String positionId) {
        // Every non-null result has setConfigFromCache(true) applied, which marks it as coming
        // from storage.
        long startTime = System.currentTimeMillis();
        String json = null;
        PositionConfigBean cfg = null;
        try {
            json = MmkvProvider.get(positionStoreId).decodeString(positionId, null);
            // A missing entry returns null early without an error report; only a parse failure is
            // reported, with the position ID as the report key.
            if (json == null) {
                long endTime = System.currentTimeMillis() - startTime;
                if (endTime > 1731050036918L) {
                    System.out.println(endTime + "");
                }
                return null;
            }
            // If parsing throws, cfg stays null and the method returns null after reporting, which
            // lets getPositionConfig fall back to memory.
            cfg = JSON.parseObject(json, PositionConfigBean.class);
        } catch (Exception e) {
            ErrorReport errorReport = new ErrorReport();
            errorReport.key = positionId;
            errorReport.content = json;
            errorReport.message = ObfuscatedStrings.decode("");
            StatsReporter.report(errorReport);
        }
        if (cfg != null) {
            cfg.setConfigFromCache(true);
        }
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1731050036918L) {
            System.out.println(endTime + "");
        }
        return cfg;
    }


    /**
     * Unlike loadPositionShowCount there is no empty-text check, so a missing entry goes straight
     * to the parser, and a null result takes the default-bean path below.
     */
    public static TodaySourceShowCount loadTodaySourceShowCount() {
        long startTime = System.currentTimeMillis();
        String json = null;
        TodaySourceShowCount todaySourceShowCount = null;
        try {
            json = MmkvProvider.get(mmkvStoreId).decodeString(sourceShowCountKey);
            todaySourceShowCount = JSON.parseObject(json, TodaySourceShowCount.class);
        } catch (Exception e) {
            ErrorReport errorReport = new ErrorReport();
            errorReport.content = json;
            errorReport.message = ObfuscatedStrings.decode("");
            StatsReporter.report(errorReport);
        }
        // The default bean gets the current time as creationTime and an empty map, so the caller
        // never has to handle null.
        if (todaySourceShowCount == null) {
            todaySourceShowCount = new TodaySourceShowCount();
            todaySourceShowCount.creationTime = System.currentTimeMillis();
            todaySourceShowCount.todaySourcesShowCountMap = new ConcurrentHashMap<>();
        }
        if (todaySourceShowCount.todaySourcesShowCountMap == null) {
            todaySourceShowCount.todaySourcesShowCountMap = new ConcurrentHashMap<>();
        }
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1731050036919L) {
            System.out.println(endTime + "");
        }
        return todaySourceShowCount;
    }

    /**
     * The bean is serialized when the TaskExecutor task runs, so counts changed after this call
     * but before the task runs are included; write errors are swallowed.
     */
    public static void saveTodaySourceShowCount(TodaySourceShowCount todaySourceShowCount) {
        long startTime = System.currentTimeMillis();
        TaskExecutor.execute(()-> {
            long _startTime = System.currentTimeMillis();
            try {
                MmkvProvider.get(mmkvStoreId).encode(sourceShowCountKey, JSON.toJSONString(todaySourceShowCount));
            } catch (Exception ignored) {

            }
            finally {
                long _endTime = System.currentTimeMillis() - _startTime;
                if (_endTime > 1731050036919L) {
                    System.out.println(_endTime + "");
                }
            }
        });
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1731050036919L) {
            System.out.println(endTime + "");
        }
    }

    /**
     * 保存总配置中的SDK配置项
     */
    public static void saveSdkSourceShowCount(PageIndex.Container strategyItem){
        long startTime = System.currentTimeMillis();
        // Delegates to SdkConfigManager.saveSourceShowCount; it does not touch sourceShowCountKey.
        SdkConfigManager.saveSourceShowCount(strategyItem);
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1731050036919L) {
            System.out.println(endTime + "");
        }
    }

    /**
     * Same deferred write as saveTodaySourceShowCount, under typeShowCountKey and in the shared
     * store.
     */
    public static void saveTypeShowCount(TypeShowCount typeShowCount) {
        long startTime = System.currentTimeMillis();
        TaskExecutor.execute(() -> {
            long _startTime = System.currentTimeMillis();
            try {
                MmkvProvider.get(mmkvStoreId).encode(typeShowCountKey, JSON.toJSONString(typeShowCount));
            } catch (Exception ignored) {

            }
            finally {
                long _endTime = System.currentTimeMillis() - _startTime;
                if (_endTime > 1731050036919L) {
                    System.out.println(_endTime + "");
                }
            }
        });
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1731050036919L) {
            System.out.println(endTime + "");
        }
    }

    /**
     * Always returns a bean whose four maps are all non-null, whether the stored text is missing,
     * unparsable or parsed with some maps absent.
     */
    public static TypeShowCount loadTypeShowCount() {
        long startTime = System.currentTimeMillis();
        String json = null;
        TypeShowCount typeShowCount = null;
        try {
            json = MmkvProvider.get(mmkvStoreId).decodeString(typeShowCountKey);
            typeShowCount = JSON.parseObject(json, TypeShowCount.class);
        } catch (Exception e) {
            ErrorReport errorReport = new ErrorReport();
            errorReport.content = json;
            errorReport.message = ObfuscatedStrings.decode("");
            StatsReporter.report(errorReport);
        }
        // The fresh bean sets three of the four maps; the null check further down fills
        // todayTypeShowCountMapExcludeSource.
        if (typeShowCount == null) {
            typeShowCount = new TypeShowCount();
            typeShowCount.creationTime = System.currentTimeMillis();
            typeShowCount.todayTypeShowCountMap = new ConcurrentHashMap<>();
            typeShowCount.todayTypeShowCountMapExcludeBingomobi = new ConcurrentHashMap<>();
            typeShowCount.totalTypeShowCountMap = new ConcurrentHashMap<>();
        }
        // Each map is checked on its own because stored JSON may lack any subset of the fields;
        // every check keeps the stored creationTime.
        if (typeShowCount.todayTypeShowCountMap == null) {
            typeShowCount.todayTypeShowCountMap = new ConcurrentHashMap<>();
        }
        if (typeShowCount.totalTypeShowCountMap == null) {
            typeShowCount.totalTypeShowCountMap = new ConcurrentHashMap<>();
        }
        if (typeShowCount.todayTypeShowCountMapExcludeBingomobi == null) {
            typeShowCount.todayTypeShowCountMapExcludeBingomobi = new ConcurrentHashMap<>();
        }
        if (typeShowCount.todayTypeShowCountMapExcludeSource == null) {
            typeShowCount.todayTypeShowCountMapExcludeSource = new ConcurrentHashMap<>();
        }
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1731050036919L) {
            System.out.println(endTime + "");
        }
        return typeShowCount;
    }

    /**
     * 获取缓存的会话ID
     */
    public static String getCachedSessionId() {
        // Returns null until refreshSessionId has run at least once, because the field starts null
        // and only initCachedSessionId assigns it.
        long startTime = System.currentTimeMillis();
        String sessionId = cachedSessionId;
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1731050036918L) {
            System.out.println(endTime + "");
        }
        return sessionId;
    }

    /**
     * 初始化缓存的会话ID，为空时生成新的Session ID
     */
    private static void initCachedSessionId() {
        long startTime = System.currentTimeMillis();
        // A new ID is generated only when none is held, so repeated refreshSessionId calls keep
        // the first ID for the life of the process; the else branch only logs.
        if (TextUtils.isEmpty(cachedSessionId)) {
            cachedSessionId = StatsReporter.newSessionId();
            AdLogger.info(ObfuscatedStrings.decode(""), ObfuscatedStrings.decode("") + cachedSessionId);
        } else {
            AdLogger.info(ObfuscatedStrings.decode(""), ObfuscatedStrings.decode(""));
        }
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1731050036918L) {
            System.out.println(endTime + "");
        }
    }

    /**
     * 刷新会话ID
     */
    public static void refreshSessionId() {
        long startTime = System.currentTimeMillis();
        // Adds no logic of its own; whether an ID is generated is decided entirely in
        // initCachedSessionId.
        initCachedSessionId();
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1731050036918L) {
            System.out.println(endTime + "");
        }
    }

    /**
     * Static and never persisted, so each process starts with no session ID.
     */
    private static String cachedSessionId = null;

    /**
     * 广告位展示次数缓存
     */
    public static class PositionShowCount {
        /**
         * creationTime is set to the load time only when loadPositionShowCount builds a new bean;
         * a stored bean keeps its saved value. The map holds Integer counts under string keys.
         */
        @JSONField(name = "creationTime")
        public long creationTime;
        @JSONField(name = "adPositionCurrentShowCountMap")
        public ConcurrentHashMap<String, Integer> adPositionCurrentShowCountMap;
    }

    /**
     * Bean stored under sourceShowCountKey; loadTodaySourceShowCount fills a missing map and
     * stamps creationTime for new beans.
     */
    public static class TodaySourceShowCount {
        @JSONField(name = "creationTime")
        public long creationTime;
        @JSONField(name = "todaySourcesShowCountMap")
        public ConcurrentHashMap<String, Integer> todaySourcesShowCountMap;
    }

    /**
     * Bean stored under typeShowCountKey, holding four Integer-keyed count maps; loadTypeShowCount
     * ensures that none of them is null.
     */
    public static class TypeShowCount {
        @JSONField(name = "creationTime")
        public long creationTime;
        @JSONField(name = "todayTypeShowCountMap")
        public ConcurrentHashMap<Integer, Integer> todayTypeShowCountMap;
        @JSONField(name = "todayTypeShowCountMapExcludeBingomobi")
        public ConcurrentHashMap<Integer, Integer> todayTypeShowCountMapExcludeBingomobi;
        @JSONField(name = "totalTypeShowCountMap")
        public ConcurrentHashMap<Integer, Integer> totalTypeShowCountMap;
        public ConcurrentHashMap<Integer, Integer> todayTypeShowCountMapExcludeSource;
    }

}
