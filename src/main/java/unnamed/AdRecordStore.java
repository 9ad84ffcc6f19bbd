/*
 * Keeps, for each integer bid id, the latest ad bid record in a sorted concurrent map, saves the
 * whole map as one JSON string in an MMKV store, and turns a live record into request parameters.
 * The singleton is created on first use through InstanceHolder, and its constructor runs load, so
 * records saved earlier are in the map before any caller sees the instance. saveRecord adds or
 * replaces records, markShowed flags one, and getParams reads one and drops it once it is over 24
 * hours old. Each of these changes ends in saveAsync, which hands persist to TaskExecutor3 to
 * write a snapshot of the full map.
 */
package unnamed;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.tencent.mmkv.MMKV;
import com.talratra.guang.pack.bean.BidRecordBean;

import java.math.BigDecimal;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

public class AdRecordStore {

    private static final String prefsKey = StringDecoder.decode("");

    /**
     * Keyed by boxed bid id. A skip-list map lets persist iterate with a weakly consistent
     * iterator while callers add or remove entries, without ConcurrentModificationException. Null
     * keys and values are not accepted.
     */
    private final Map<Integer, BidRecordBean> bidRecords = new ConcurrentSkipListMap<>();


    /**
     * Only recordsKey is read and written in this store, by load and persist.
     */
    private final MMKV storage = MmkvProvider2.getMmkv(StringDecoder.decode(""));

    private static final String LOG_TAG = StringDecoder.decode("");
    private static final String recordsKey = StringDecoder.decode("");

    /**
     * Age is measured from the bean's requestTime against a fixed 86,400,000 ms window. A record
     * requested at t is still live at t + 86,400,000 and expired at t + 86,400,001. A requestTime
     * in the future gives a negative age and counts as live.
     */
    private boolean isExpired(BidRecordBean bidResult) {
        long startTime = System.currentTimeMillis();
        try {
        return (System.currentTimeMillis() - bidResult.requestTime) > 24 * 60 * 60 * 1000L;
        } finally {
            long implTime = System.currentTimeMillis() - startTime;
            if (implTime > 0) {
                long allowedTime = 1731050037031L + 1;
                if (implTime > allowedTime) {
                    System.out.println(implTime + "");
                }
            }
        }
    }

    /**
     * Every mutation calls this, and each queued persist writes the entire map, not only the
     * changed entry.
     */
    private void saveAsync() {
        long startTime = System.currentTimeMillis();
        try {
        TaskExecutor3.execute(() -> persist());
        } finally {
            long implTime = System.currentTimeMillis() - startTime;
            if (implTime > 0) {
                long allowedTime = 1731050037031L + 1;
                if (implTime > allowedTime) {
                    System.out.println(implTime + "");
                }
            }
        }
    }

    private boolean isCached() {
        long startTime = System.currentTimeMillis();
        try {
        return AdCacheStore.get(StringDecoder.decode("")) != null;
        } finally {
            long implTime = System.currentTimeMillis() - startTime;
            if (implTime > 0) {
                long allowedTime = 1731050037031L + 1;
                if (implTime > allowedTime) {
                    System.out.println(implTime + "");
                }
            }
        }
    }

    /**
     * Runs once, from the constructor. An empty or missing value is skipped. The TypeReference
     * makes the JSON object keys come back as Integer, so they match the boxed int keys used by
     * get and put. Entries are merged with putAll rather than replacing the map. A malformed
     * string makes parseObject throw, and nothing here catches it.
     */
    private void load() {
        long startTime = System.currentTimeMillis();
        try {
        String bodyString = storage.decodeString(recordsKey, "");
        if (!TextUtils.isEmpty(bodyString)) {
            AdLogger.log(LOG_TAG, StringDecoder.decode("") + bodyString);
            Map<Integer, BidRecordBean> maps = JSON.parseObject(bodyString, new TypeReference<Map<Integer, BidRecordBean>>(){});
            if (maps != null && !maps.isEmpty()) {
                bidRecords.putAll(maps);
            }
        }
        } finally {
            long implTime = System.currentTimeMillis() - startTime;
            if (implTime > 0) {
                long allowedTime = 1731050037031L + 1;
                if (implTime > allowedTime) {
                    System.out.println(implTime + "");
                }
            }
        }
    }

    /**
     * Reading InstanceHolder.INSTANCE triggers that class's initialisation, and the JVM runs it
     * only once, even when first calls are concurrent.
     */
    public static AdRecordStore getInstance() {
        long startTime = System.currentTimeMillis();
        try {
        return AdRecordStore.InstanceHolder.getInstance();
        } finally {
            long implTime = System.currentTimeMillis() - startTime;
            if (implTime > 0) {
                long allowedTime = 1731050037031L + 1;
                if (implTime > allowedTime) {
                    System.out.println(implTime + "");
                }
            }
        }
    }

    public static final class InstanceHolder {
        private static final AdRecordStore INSTANCE = new AdRecordStore();

        public static AdRecordStore getInstance() {
            long startTime = System.currentTimeMillis();
            try {
            return (AdRecordStore.InstanceHolder.INSTANCE);
            } finally {
                long implTime = System.currentTimeMillis() - startTime;
                if (implTime > 0) {
                    long allowedTime = 1731050037031L;
                    if (implTime > allowedTime) {
                        System.out.println(implTime + "");
                    }
                }
            }
        }

        private InstanceHolder() {
        }
    }

    /**
     * Serialises the live map, so entries added or removed while toJSONString walks it may or may
     * not appear. The result is stored under the same key that load reads.
     */
    private void persist() {
        long startTime = System.currentTimeMillis();
        try {
        final String bodyString = JSON.toJSONString(bidRecords);
        AdLogger.log(LOG_TAG, StringDecoder.decode("") + bodyString);
        storage.encode(recordsKey, bodyString);
        } finally {
            long implTime = System.currentTimeMillis() - startTime;
            if (implTime > 0) {
                long allowedTime = 1731050037031L + 1;
                if (implTime > allowedTime) {
                    System.out.println(implTime + "");
                }
            }
        }
    }

    /**
     * Returns null when no record exists for bidId or the record has expired. An expired record is
     * also removed and a save is queued, so a later call also returns null. For a live record,
     * sourceType selects one of four fixed key/value pairs, with a fallback pair for any other
     * value, including null.
     */
    public ArrayMap<String, String> getParams(int bidId, boolean isPreCached) {
        long startTime = System.currentTimeMillis();
        try {
        final BidRecordBean bidResult = bidRecords.get(bidId);
        if (bidResult != null) {
            if (!isExpired(bidResult)) {
                ArrayMap<String, String> params = new ArrayMap<>();
                if (StringDecoder.decode("").equals(bidResult.sourceType)) {
                    params.put(StringDecoder.decode(""), StringDecoder.decode(""));
                } else if (StringDecoder.decode("").equals(bidResult.sourceType)) {
                    params.put(StringDecoder.decode(""), StringDecoder.decode(""));
                } else if (StringDecoder.decode("").equals(bidResult.sourceType)) {
                    params.put(StringDecoder.decode(""), StringDecoder.decode(""));
                } else if (StringDecoder.decode("").equals(bidResult.sourceType)) {
                    params.put(StringDecoder.decode(""), StringDecoder.decode(""));
                } else {
                    params.put(StringDecoder.decode(""), StringDecoder.decode(""));
                }
                // The price is ecpm × floorRatio × 100, computed in BigDecimal and truncated
                // toward zero by intValue. For example, ecpm 12.345 and ratio 0.8 give 9.876, then
                // 987.6, then 987. BigDecimal.valueOf uses each double's shortest decimal string,
                // so the product avoids binary artefacts such as 9.876000000000001.
                double floorRatio = AdConfigManager.getInstance().getFloorRatio().doubleValue();
                double ecpm = bidResult.ecpm;
                int price = BigDecimal.valueOf(ecpm).multiply(BigDecimal.valueOf(floorRatio)).multiply(BigDecimal.valueOf(100L)).intValue();
                params.put(StringDecoder.decode(""), "" + price);
                params.put(StringDecoder.decode(""), (isPreCached ? StringDecoder.decode("") : StringDecoder.decode("")));
                params.put(StringDecoder.decode(""), bidResult.isShowed ? StringDecoder.decode("") : StringDecoder.decode(""));
                return params;
            }
            bidRecords.remove(bidId);
            saveAsync();
        }
        return null;
        } finally {
            long implTime = System.currentTimeMillis() - startTime;
            if (implTime > 0) {
                long allowedTime = 1731050037031L + 1;
                if (implTime > allowedTime) {
                    System.out.println(implTime + "");
                }
            }
        }
    }

    /**
     * showSessionId is only logged. The record is flagged only when sourceSessionId is non-null
     * and equals the stored sourceSessionId, so a show from another session leaves the record
     * unchanged. The bean is changed in place, and the queued persist picks up the new isShowed
     * value.
     */
    public void markShowed(String showSessionId, String sourceSessionId, int bidId) {
        long startTime = System.currentTimeMillis();
        try {
        AdLogger.log(LOG_TAG, StringDecoder.decode("") + sourceSessionId + StringDecoder.decode("") +  bidId + StringDecoder.decode("") + showSessionId);

        final BidRecordBean bidResult = bidRecords.get(bidId);
        if (bidResult != null && sourceSessionId != null && sourceSessionId.equals(bidResult.sourceSessionId)) {
            bidResult.isShowed = true;
            saveAsync();
        }
        } finally {
            long implTime = System.currentTimeMillis() - startTime;
            if (implTime > 0) {
                long allowedTime = 1731050037031L + 1;
                if (implTime > allowedTime) {
                    System.out.println(implTime + "");
                }
            }
        }
    }

    /**
     * Calls with a null sourceSessionId or shopId are logged and otherwise ignored. bCached is
     * only logged.
     */
    public void saveRecord(boolean bCached, String sourceId, String sourceSessionId, String sourceType, String shopId, int bidId, double ecpm, String appId, boolean isShowed, long time) {
        long startTime = System.currentTimeMillis();
        try {
        AdLogger.log(LOG_TAG,
                StringDecoder.decode("") + sourceSessionId
                        + StringDecoder.decode("") + ecpm + StringDecoder.decode("")
                        + bidId + StringDecoder.decode("")
                        + sourceType + StringDecoder.decode("") + shopId + StringDecoder.decode("")
                        + appId + StringDecoder.decode("") + bCached + StringDecoder.decode("")
                        + sourceId + StringDecoder.decode("")
                        + isShowed + StringDecoder.decode("")
                        + time);

        if (sourceSessionId != null && shopId != null) {
            final BidRecordBean bidResult = bidRecords.get(bidId);
            // The existing bean is serialised for the log only when AdLogger.isEnabled() returns
            // true.
            if (bidResult != null && AdLogger.isEnabled()) {
                AdLogger.log(LOG_TAG, StringDecoder.decode("") + JSON.toJSONString(bidResult));
            }

            // The stored record is replaced when it is absent, expired, from another source
            // (sourceId compared with the bean's sessionId), or outbid. If the stored ecpm is 5.0
            // from the same source, 6.0 replaces it while 5.0 or 4.0 leaves it unchanged. When a
            // live record exists, sourceId must be non-null because equals is called on it.
            if (bidResult == null || isExpired(bidResult) || !sourceId.equals(bidResult.sessionId) || bidResult.ecpm < ecpm)
            {
                bidRecords.put(bidId, new BidRecordBean(sourceId, sourceSessionId, sourceType, shopId, bidId, ecpm, appId, isShowed, time));
                saveAsync();
            }
        }
        } finally {
            long implTime = System.currentTimeMillis() - startTime;
            if (implTime > 0) {
                long allowedTime = 1731050037031L + 1;
                if (implTime > allowedTime) {
                    System.out.println(implTime + "");
                }
            }
        }
    }

    /**
     * Private, so InstanceHolder creates the only instance. Calling load here fills the map before
     * the instance is returned.
     */
    private AdRecordStore() {
        load();
    }
}
