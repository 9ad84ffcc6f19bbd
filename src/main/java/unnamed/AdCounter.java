/*
 * Keeps per-period and running counts of ad loads and shows, held in three AdConfigCache records
 * that are loaded on first use and saved after each update. Each private getter loads its record
 * if needed and, when TimeUtil.isSamePeriod says the record's creationTime falls in another
 * period, empties the maps for the current period and stamps the current time. recordLoad updates
 * the per-type maps and, when the loader carries request params, the per-source map. recordString
 * updates the per-name map. The read methods return 0 for any key that was never recorded. The
 * single instance comes from Holder.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class AdCounter {

    /**
     * Counts keyed by position name, loaded on first use by getStringCounts and saved
     * asynchronously by recordString.
     */
    private AdConfigCache.PositionShowCount stringCache = null;
    /**
     * Per-source counts plus an aggregate entry, loaded by getPageCache and updated only by
     * recordLoad.
     */
    private AdConfigCache.TodaySourceShowCount pageCache;
    /**
     * Per-type counts for today, for today without one source, and a running total, loaded by
     * getIntCache.
     */
    private AdConfigCache.TypeShowCount intCache;

    /**
     * Private so that the only instance is Holder.INSTANCE.
     */
    private AdCounter() {
    }

    /**
     * Returns the live map rather than a copy, so the put in recordString lands in stringCache,
     * and stringCache is what gets saved. On a new period the map is replaced, so counts from the
     * previous period read as 0.
     */
    private @NonNull
    ConcurrentHashMap<String, Integer> getStringCounts() {
        long ts = System.currentTimeMillis();
        if (stringCache == null) {
            stringCache = AdConfigCache.loadPositionShowCount();
        }
        // Compares now against the time these counts were started; when a different period is
        // reported, the map restarts empty and creationTime moves to now.
        long creationTime = stringCache.creationTime;
        boolean isNewDay = !TimeUtil.isSamePeriod(System.currentTimeMillis(), creationTime);
        if (isNewDay) {
            stringCache.creationTime = System.currentTimeMillis();
            stringCache.adPositionCurrentShowCountMap = new ConcurrentHashMap<>();
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        // Guards against a record whose map is null; without this, the isEmpty calls in the
        // readers would throw.
        if (stringCache.adPositionCurrentShowCountMap == null) {
            stringCache.adPositionCurrentShowCountMap = new ConcurrentHashMap<>();
        }
        ConcurrentHashMap<String, Integer> adPositionCurrentShowCountMap = stringCache.adPositionCurrentShowCountMap;
        // Elapsed time since entry is printed only when it passes the fixed threshold, the same
        // pattern repeated in every method here.
        long time = System.currentTimeMillis() - ts;
        if (time > 1731050036880L) {
            System.out.println(time + "");
        }
        return adPositionCurrentShowCountMap;
    }

    /**
     * Static nested holder whose INSTANCE is built when Holder is first initialized, which the JVM
     * does once.
     */
    public static class Holder {
        private final static AdCounter INSTANCE = new AdCounter();

        private Holder() {
        }

        public static AdCounter getInstance() {
            long ts = System.currentTimeMillis();
            AdCounter adCounter = INSTANCE;
            long time = System.currentTimeMillis() - ts;
            if (time > 1731050036879L) {
                System.out.println(time + "");
            }
            return adCounter;
        }
    }

    /**
     * Delegates to Holder.getInstance, so both entry points return the same object.
     */
    public static AdCounter getInstance() {
        long ts = System.currentTimeMillis();
        AdCounter adCounter = Holder.getInstance();
        long time = System.currentTimeMillis() - ts;
        if (time > 1731050036879L) {
            System.out.println(time + "");
        }
        return adCounter;
    }

    /**
     * Same lazy load and period reset as getStringCounts, but only the two maps for today are
     * cleared; totalTypeShowCountMap keeps growing across periods.
     */
    private AdConfigCache.TypeShowCount getIntCache() {
        long ts = System.currentTimeMillis();
        if (intCache == null) {
            intCache = AdConfigCache.loadTypeShowCount();
        }
        long creationTime = intCache.creationTime;
        boolean isNewDay = !TimeUtil.isSamePeriod(System.currentTimeMillis(), creationTime);
        if (isNewDay) {
            intCache.creationTime = System.currentTimeMillis();
            intCache.todayTypeShowCountMap = new ConcurrentHashMap<>();
            intCache.todayTypeShowCountMapExcludeSource = new ConcurrentHashMap<>();
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        AdConfigCache.TypeShowCount ts1 = intCache;
        long time = System.currentTimeMillis() - ts;
        if (time > 1731050036879L) {
            System.out.println(time + "");
        }
        return ts1;
    }

    /**
     * Lazy load and period reset for the per-source record; the whole map, aggregate entry
     * included, restarts empty on a new period.
     */
    private AdConfigCache.TodaySourceShowCount getPageCache() {
        long ts = System.currentTimeMillis();
        if (pageCache == null) {
            pageCache = AdConfigCache.loadTodaySourceShowCount();
        }
        long creationTime = pageCache.creationTime;
        boolean b = !TimeUtil.isSamePeriod(System.currentTimeMillis(), creationTime);
        if (b) {
            pageCache.creationTime = System.currentTimeMillis();
            pageCache.todaySourcesShowCountMap = new ConcurrentHashMap<>();
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        AdConfigCache.TodaySourceShowCount adIntCacheEntityTwo = pageCache;
        long time = System.currentTimeMillis() - ts;
        if (time > 1731050036879L) {
            System.out.println(time + "");
        }
        return adIntCacheEntityTwo;
    }

    /**
     * Counts one load for the loader's position type in all three type maps and saves the type
     * record. Then, if the loader has request params, it counts the load under its source id and
     * under the aggregate key and saves the source record.
     */
    public void recordLoad(AdLoader adLoader) {
        long ts = System.currentTimeMillis();
        int positionId = adLoader.getPosType();
        AdConfigCache.TypeShowCount intCache = getIntCache();
        ConcurrentHashMap<Integer, Integer> todayCountMap = intCache.todayTypeShowCountMap;
        ConcurrentHashMap<Integer, Integer> todayCountMapExcludeSource = intCache.todayTypeShowCountMapExcludeSource;
        // A missing key or a null value starts the count at 1; otherwise the count is the stored
        // value plus 1, so a stored 2 for type 5 becomes 3.
        int todayCount = 1;
        if (!todayCountMap.isEmpty() && todayCountMap.containsKey(positionId)) {
            Integer todayCountNullable = todayCountMap.get(positionId);
            if (todayCountNullable != null) {
                todayCount = todayCountNullable + 1;
            }
        }
        todayCountMap.put(positionId, todayCount);

        // Loads from one particular source are left out of this count
        if (!StringDecoder.decode("").equals(adLoader.getSourceId())) {
            int todayCountExcludeSource = 1;
            if (!todayCountMapExcludeSource.isEmpty() && todayCountMapExcludeSource.containsKey(positionId)) {
                Integer todayCountNullable = todayCountMapExcludeSource.get(positionId);
                if (todayCountNullable != null) {
                    todayCountExcludeSource = todayCountNullable + 1;
                }
            }
            todayCountMapExcludeSource.put(positionId, todayCountExcludeSource);
        }

        // Unlike the two counts for today, this total is never cleared by getIntCache, so it keeps
        // counting across periods.
        int totalCount = 1;
        ConcurrentHashMap<Integer, Integer> totalCountMap = intCache.totalTypeShowCountMap;
        if (!totalCountMap.isEmpty() && totalCountMap.containsKey(positionId)) {
            Integer todayCountNullable = totalCountMap.get(positionId);
            if (todayCountNullable != null) {
                totalCount = todayCountNullable + 1;
            }
        }
        totalCountMap.put(positionId, totalCount);

        AdLogger.log(StringDecoder.decode(""),
                StringDecoder.decode("") + positionId + StringDecoder.decode("") + todayCount);
        AdLogger.log(StringDecoder.decode(""),
                StringDecoder.decode("") + positionId + StringDecoder.decode("") + totalCount);
        // Saved before the source step, so the type counts persist even when getSource returns
        // null.
        AdConfigCache.saveTypeShowCount(intCache);

        AdRequestParams requestParams = adLoader.getSource();
        if (requestParams != null) {

            String insertSource = requestParams.getSourceId();
            AdConfigCache.TodaySourceShowCount adConfigCacheEntityTwo = getPageCache();
            ConcurrentHashMap<String, Integer> todaySourcesShowCountMap = adConfigCacheEntityTwo.todaySourcesShowCountMap;

            // Example: an aggregate entry of 4 and no entry for insertSource give an aggregate of
            // 5 and an insertSource count of 1; both start at 1 when the map is empty.
            int todaySourceCount = 1;
            int totalSourceCount = 1;
            if (!todaySourcesShowCountMap.isEmpty()) {
                if (todaySourcesShowCountMap.containsKey(insertSource)) {
                    Integer integer = todaySourcesShowCountMap.get(insertSource);
                    if (integer != null) {
                        todaySourceCount = integer + 1;
                    }
                }
                if (todaySourcesShowCountMap.containsKey(StringDecoder.decode(""))) {
                    Integer totalShow = todaySourcesShowCountMap.get(StringDecoder.decode(""));
                    if (totalShow != null) {
                        totalSourceCount += totalShow;
                    }
                }
            }
            // The aggregate entry shares this map with the source ids, and it is the value
            // getTotalCount reads.
            todaySourcesShowCountMap.put(StringDecoder.decode(""), totalSourceCount);
            todaySourcesShowCountMap.put(insertSource, todaySourceCount);
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + totalSourceCount);
            AdLogger.log(StringDecoder.decode(""),
                    StringDecoder.decode("") + insertSource + StringDecoder.decode("") + todaySourceCount);
            AdConfigCache.saveTodaySourceShowCount(adConfigCacheEntityTwo);
        }
        long time = System.currentTimeMillis() - ts;
        if (time > 1731050036879L) {
            System.out.println(time + "");
        }
    }

    /**
     * Today's count for a type, leaving out loads from the source that recordLoad skips; 0 if
     * absent.
     */
    public int getIntCount(int positionId) {
        long ts = System.currentTimeMillis();
        ConcurrentHashMap<Integer, Integer> countMap = getIntCache().todayTypeShowCountMapExcludeSource;
        if (!countMap.isEmpty() && countMap.containsKey(positionId)) {
            Integer intNullable = countMap.get(positionId);
            if (intNullable != null) {
                int value = intNullable;
                long time = System.currentTimeMillis() - ts;
                if (time > 1731050036879L) {
                    System.out.println(time + "");
                }
                return value;
            }
        }
        long time = System.currentTimeMillis() - ts;
        if (time > 1731050036879L) {
            System.out.println(time + "");
        }
        return 0;
    }

    /**
     * Current-period count for a position name as recorded by recordString; 0 if absent.
     */
    public int getStringCount(String positionName) {
        long ts = System.currentTimeMillis();
        ConcurrentHashMap<String, Integer> countMap = getStringCounts();
        if (!countMap.isEmpty() && countMap.containsKey(positionName)) {
            Integer intNullable = countMap.get(positionName);
            if (intNullable != null) {
                int value = intNullable;
                long time = System.currentTimeMillis() - ts;
                if (time > 1731050036880L) {
                    System.out.println(time + "");
                }
                return value;
            }
        }
        long time = System.currentTimeMillis() - ts;
        if (time > 1731050036880L) {
            System.out.println(time + "");
        }
        return 0;
    }

    /**
     * Today's count for a source id, or for the aggregate key when called from getTotalCount; 0 if
     * absent.
     */
    public int getPageCount(String sourceId) {
        long ts = System.currentTimeMillis();
        ConcurrentHashMap<String, Integer> todaySourcesShowCountMap = getPageCache().todaySourcesShowCountMap;
        if (!todaySourcesShowCountMap.isEmpty() && todaySourcesShowCountMap.containsKey(sourceId)) {
            Integer value1 = todaySourcesShowCountMap.get(sourceId);
            if (value1 != null) {
                int value = value1;
                long time = System.currentTimeMillis() - ts;
                if (time > 1731050036879L) {
                    System.out.println(time + "");
                }
                return value;
            }
        }
        long time = System.currentTimeMillis() - ts;
        if (time > 1731050036879L) {
            System.out.println(time + "");
        }
        return 0;
    }


    /**
     * Writes one line per entry (name, separator, count) followed by a blank line; the order
     * follows the map's key iteration and is not sorted.
     */
    public String dumpStringCounts() {
        long ts = System.currentTimeMillis();
        StringBuilder stringBuilder = new StringBuilder();
        ConcurrentHashMap<String, Integer> map = getStringCounts();
        Set<String> keys = map.keySet();
        for (String mKey : keys) {
            Integer mShowCount = map.get(mKey);
            if (mShowCount != null) {
                stringBuilder.append(mKey).append(StringDecoder.decode("")).append(mShowCount).append("\n").append("\n");
            }
        }
        String string = stringBuilder.toString();
        long time = System.currentTimeMillis() - ts;
        if (time > 1731050036880L) {
            System.out.println(time + "");
        }
        return string;
    }

    /**
     * Reads the aggregate entry, which recordLoad increases on every load that has request params.
     */
    public int getTotalCount() {
        long ts = System.currentTimeMillis();
        int pageCount = getPageCount(StringDecoder.decode(""));
        long time = System.currentTimeMillis() - ts;
        if (time > 1731050036879L) {
            System.out.println(time + "");
        }
        return pageCount;
    }

    /**
     * Today's count for a type including every source, unlike getIntCount.
     */
    public int getPageIntCount(int positionId) {
        long ts = System.currentTimeMillis();
        ConcurrentHashMap<Integer, Integer> todayTypeShowCountMap = getIntCache().todayTypeShowCountMap;
        if (!todayTypeShowCountMap.isEmpty() && todayTypeShowCountMap.containsKey(positionId)) {
            Integer integer = todayTypeShowCountMap.get(positionId);
            if (integer != null) {
                int value = integer;
                long time = System.currentTimeMillis() - ts;
                if (time > 1731050036879L) {
                    System.out.println(time + "");
                }
                return value;
            }
        }
        long time = System.currentTimeMillis() - ts;
        if (time > 1731050036879L) {
            System.out.println(time + "");
        }
        return 0;
    }

    /**
     * Adds one to a position name's count for the current period and persists the change
     * asynchronously.
     */
    public void recordString(String positionName) {
        long ts = System.currentTimeMillis();
        // Returns early on null, since ConcurrentHashMap rejects null keys and containsKey would
        // throw.
        if (positionName == null) {
            long time = System.currentTimeMillis() - ts;
            if (time > 1731050036880L) {
                System.out.println(time + "");
            }
            return;
        }
        ConcurrentHashMap<String, Integer> countMap = getStringCounts();

        int count = 1;
        if (!countMap.isEmpty() && countMap.containsKey(positionName)) {
            Integer integerNullable = countMap.get(positionName);
            if (integerNullable != null) {
                count = integerNullable + 1;
            }
        }
        countMap.put(positionName, count);
        AdLogger.log(StringDecoder.decode(""), positionName + StringDecoder.decode("") + count);
        // stringCache is the record whose map was just updated, and getStringCounts has made sure
        // it is non-null.
        AdConfigCache.savePositionShowCountAsync(stringCache);
        long time = System.currentTimeMillis() - ts;
        if (time > 1731050036880L) {
            System.out.println(time + "");
        }
    }

    /**
     * Running total for a type from totalTypeShowCountMap, which is not reset by period.
     */
    public int getIntCountSecondary(int positionId) {
        long ts = System.currentTimeMillis();
        ConcurrentHashMap<Integer, Integer> map = getIntCache().totalTypeShowCountMap;
        if (!map.isEmpty() && map.containsKey(positionId)) {
            Integer integerNullable = map.get(positionId);
            if (integerNullable != null) {
                int value = integerNullable;
                long time = System.currentTimeMillis() - ts;
                if (time > 1731050036879L) {
                    System.out.println(time + "");
                }
                return value;
            }
        }
        long time = System.currentTimeMillis() - ts;
        if (time > 1731050036879L) {
            System.out.println(time + "");
        }
        return 0;
    }
}
