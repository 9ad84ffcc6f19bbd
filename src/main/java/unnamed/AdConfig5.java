/*
 * Holds data only, with no logic: public fields and nested classes mirror the nested objects of
 * the strategy. Boxed fields (Integer, Double) stay null until set, while int, double and boolean
 * fields start at 0 and false. Only the boxed fields can therefore tell an unset value from zero.
 */
package unnamed;

import java.util.List;

/** The ad strategy the ad server hands out (kept as JSON by AdConfigCache): positions, pools, prices, switches. */
public class AdConfig5 {
    public List<String> allowedIds;
    public Integer randomThreshold;
    /**
     * Keeps both ratios as text; nothing in this class parses them into numbers.
     */
    public String minRatioStr;
    public String floorRatioStr;
    public String adSourceJson;
    public String config_id;
    public int retryCount;
    public int range;
    public int loadTimeoutMs;
    public List<String> strategyList;
    public String placementKey;
    public String strategyKey;
    public ConfigSettings settings;
    public FloorConfig floorConfig;
    public AdapterConfig adapterConfig;
    public List<StrategyPosition> positions;
    public List<AdConfigGroup> groups;
    public List<PositionPoolItem> positionPools;

    public static class ConfigSettings {
        public List<String> whitelist;
        public List<String> matchValues;
        public boolean fallbackEnabled;
        public boolean preloadEnabled;
        public boolean skipSync;
        public boolean adEnabled;
        public boolean nightlyRefresh;
        public Double floorPrice;
        public String accountId;
        public String accountName;
        public String accountToken;
        public String accountRegion;
        public int expireMinutes;
        public List<ThresholdRule> thresholdRules;
        public List<PositionConfig> positions;
    }

    /** Load limits of a position type. */
    public static class StrategyPosition {
        public Integer positionId;
        public int layerIndex;
        public int loadLimit;

        /**
         * Returns a fresh instance on each call, with positionId null and layerIndex and loadLimit
         * 0. Callers that change it therefore share nothing.
         */
        public static StrategyPosition empty() {
            return new StrategyPosition();
        }
    }

    public static class PositionConfig {
        /**
         * This positionId is a String, unlike the Integer positionId of StrategyPosition and
         * ThresholdRule, so matching them needs a conversion.
         */
        public String positionId;
        public List<Integer> adIds;
        public boolean enabled;
    }

    public static class FloorConfig {
        public double threshold;
    }

    public static class AdapterConfig {
        public int bannerWeight;
        public int nativeWeight;
        public int interstitialWeight;
        public int rewardWeight;
        public int probeWeight;
    }

    public static class AdConfigGroup {
        public String placementId;
        public List<AdPlacementConfig> placements;
    }

    public static class AdPlacementConfig {
        public String adId;
        public boolean supportsBidding;
        /**
         * The field is boxed, so null can stand for an unset cache time, distinct from 0.
         */
        public Integer cacheSeconds;
    }

    public static class PositionPoolItem {
        public int positionType;
        public List<String> sourceIds;
        public List<String> poolIds;
    }

    public static class ThresholdRule {
        public Integer positionId;
        public int minEcpm;
    }
}
