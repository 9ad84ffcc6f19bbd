/*
 * Keeps shared static state for deciding whether a loaded ad is still fresh enough to reuse.
 * updateConfigs rebuilds a lookup from placement id to ad id to placement config. recordLoadTime
 * stamps a request id with the monotonic clock. isLoadValid later compares the time since that
 * stamp with the cache lifetime that getAdConfigValue finds for the same loader, so a request id
 * must be recorded first for it to return true. Each method also times itself and prints the
 * duration only above a fixed threshold.
 */
package unnamed;

import android.os.SystemClock;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.HashMap;
import java.util.Map;

public class AdCacheManager {

    private static final String TAG = StringDecoder.decode("");
    /**
     * Request id to SystemClock.elapsedRealtime() when recordLoadTime ran; entries are added or
     * overwritten here, never removed.
     */
    private static final Map<String, Long> loadTimes = new HashMap<>();
    /**
     * Outer key is the placement id as a string, inner key is the ad id; rebuilt wholesale by
     * updateConfigs.
     */
    private static final Map<String, Map<String, AdConfig5.AdPlacementConfig>> adConfigs = new HashMap<>();

    private static boolean isConfigEmpty() {
        long startMillis = System.currentTimeMillis();
        boolean result = adConfigs.size() == 0;
        long endMillis = System.currentTimeMillis();
        long time = endMillis - startMillis;
        if (time > 1731050036880L) {
            System.out.println(time + "");
        }
        return result;
    }

    public static void recordLoadTime(AdLoader loader) {
        long startMillis = System.currentTimeMillis();
        String requestId = loader.getRequestId();
        // A repeat call for the same request id overwrites the stamp, so freshness counts from the
        // latest load. elapsedRealtime keeps counting during sleep and ignores wall-clock changes.
        loadTimes.put(requestId, SystemClock.elapsedRealtime());
        long endMillis = System.currentTimeMillis();
        long time = endMillis - startMillis;
        if (time > 1731050036880L) {
            System.out.println(time + "");
        }
    }


    public static void updateConfigs(AdConfig5 response) {
        long startMillis = System.currentTimeMillis();
        AdLogger.log(TAG, StringDecoder.decode(""));
        // Clearing first means a null response, or one without groups, leaves no configs, so
        // getAdConfigValue then returns null for every loader.
        adConfigs.clear();
        if (response != null && response.groups != null) {
            for (AdConfig5.AdConfigGroup group : response.groups) {
                Map<String, AdConfig5.AdPlacementConfig> placementMap = new HashMap<>();
                for (AdConfig5.AdPlacementConfig placement : group.placements) {
                    // A repeated ad id within a group keeps the last placement, and a repeated
                    // group placement id below replaces the earlier group's whole map.
                    placementMap.put(placement.adId, placement);
                }
                AdLogger.log(TAG, StringDecoder.decode("") + group.placementId);
                adConfigs.put(group.placementId, placementMap);
            }
        }
        long endMillis = System.currentTimeMillis();
        long time = endMillis - startMillis;
        if (time > 1731050036880L) {
            System.out.println(time + "");
        }
    }

    public static boolean hasConfig(final AdLoader loader) {
        long startMillis = System.currentTimeMillis();
        Integer result = getAdConfigValue(loader, false);
        long endMillis = System.currentTimeMillis();
        long time = endMillis - startMillis;
        if (time > 1731050036880L) {
            System.out.println(time + "");
        }
        return result != null;
    }

    /**
     * Returns the cache lifetime in seconds, or null when there are no configs, no map for the
     * placement, no entry for the ad id, or a bidding or head-bidding loader meets a config
     * without bidding support; withLog only controls logging.
     */
    public static Integer getAdConfigValue(AdLoader loader, boolean withLog) {
        long startMillis = System.currentTimeMillis();
        if (isConfigEmpty()) {
            if (withLog) {
                AdLogger.log(TAG, StringDecoder.decode("") + loader.getSourceTag() + StringDecoder.decode("") + loader.getRequestId());
            }

            long endMillis = System.currentTimeMillis();
            long time = endMillis - startMillis;
            if (time > 1731050036880L) {
                System.out.println(time + "");
            }
            return null;
        }
        // Keys were stored as strings, so the numeric placement id is converted to match them.
        String placementId = String.valueOf(loader.getPlacementId());
        String adId = loader.getAdInfo().getAdId();
        boolean bidding = loader.isBidding() || loader.isHeadBidding();
        Map<String, AdConfig5.AdPlacementConfig> adConfigMap = adConfigs.get(placementId);
        if (adConfigMap == null || adConfigMap.size() == 0) {
            if (withLog) {
                AdLogger.log(TAG, StringDecoder.decode("") + placementId + StringDecoder.decode("") + loader.getSourceTag() + StringDecoder.decode("") + loader.getRequestId());
            }

            long endMillis = System.currentTimeMillis();
            long time = endMillis - startMillis;
            if (time > 1731050036880L) {
                System.out.println(time + "");
            }
            return null;
        }

        AdConfig5.AdPlacementConfig config = adConfigMap.get(adId);
        if (config == null) {
            if (withLog) {
                AdLogger.log(TAG, StringDecoder.decode("") + placementId + StringDecoder.decode("") + adId + StringDecoder.decode("") + loader.getSourceTag() + StringDecoder.decode("") + loader.getRequestId());
            }

            long endMillis = System.currentTimeMillis();
            long time = endMillis - startMillis;
            if (time > 1731050036880L) {
                System.out.println(time + "");
            }
            return null;
        }

        if (!config.supportsBidding && bidding) {
            if (withLog) {
                AdLogger.log(TAG, StringDecoder.decode("") + placementId + StringDecoder.decode("") + adId + StringDecoder.decode("") + loader.getSourceTag() + StringDecoder.decode("") + loader.getRequestId());
            }

            long endMillis = System.currentTimeMillis();
            long time = endMillis - startMillis;
            if (time > 1731050036880L) {
                System.out.println(time + "");
            }
            return null;
        }
        if (withLog) {
            AdLogger.log(TAG, StringDecoder.decode("") + placementId + StringDecoder.decode("") + adId + StringDecoder.decode("") + config.cacheSeconds + StringDecoder.decode("") + loader.getSourceTag());
        }

        Integer result = config.cacheSeconds;
        long endMillis = System.currentTimeMillis();
        long time = endMillis - startMillis;
        if (time > 1731050036880L) {
            System.out.println(time + "");
        }
        return result;
    }

    /**
     * True only when this request id was stamped and the time since is at most the configured
     * lifetime.
     */
    public static boolean isLoadValid(AdLoader loader) {
        long startMillis = System.currentTimeMillis();
        Long loadTime = loadTimes.get(loader.getRequestId());
        if (loadTime == null) {
            AdLogger.log(TAG, StringDecoder.decode("") + loader.getSourceTag() + StringDecoder.decode("") + loader.getRequestId() + StringDecoder.decode("") + loader.getPlacementId() + StringDecoder.decode(""));

            long endMillis = System.currentTimeMillis();
            long time = endMillis - startMillis;
            if (time > 1731050036880L) {
                System.out.println(time + "");
            }
            return false;
        }

        Integer adConfigValue = getAdConfigValue(loader, true);
        // Multiplying by 1000L makes the product long, avoiding int overflow. With no config the
        // limit is 0; with 30 seconds it is 30000 ms, so a stamp at 10000 checked at 35000 gives
        // 25000, which is valid.
        long validMillis = adConfigValue != null ? adConfigValue * 1000L : 0L;

        long elapsedTime = SystemClock.elapsedRealtime() - loadTime;
        boolean isValid = elapsedTime <= validMillis;
        AdLogger.log(TAG, StringDecoder.decode("") + loader.getSourceTag() + StringDecoder.decode("") + loader.getRequestId() + StringDecoder.decode("") + loader.getPlacementId() + StringDecoder.decode("") + elapsedTime + StringDecoder.decode("") + validMillis + StringDecoder.decode("") + isValid);
        long endMillis = System.currentTimeMillis();
        long time = endMillis - startMillis;
        if (time > 1731050036880L) {
            System.out.println(time + "");
        }
        return isValid;
    }
    public static boolean isReplaceable(AdLoader a0) { return false; }
}
