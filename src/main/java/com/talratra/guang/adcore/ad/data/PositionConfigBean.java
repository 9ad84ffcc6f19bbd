/*
 * Holds one position's ad strategy as a mutable bean: two lists of PositionConfigItem, pool and
 * limit fields, and a set of strategy flags, while the inherited PositionProps fields carry
 * position-level ids. Several item getters fall back to a second field when the first is null, and
 * some are aliases of others, so callers can ask for the same value under different names. Only a
 * few fields have setters; the rest can only be read through this class.
 */
package com.talratra.guang.adcore.ad.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad server's strategy for one ad position: its items (one ad unit of one platform each, in priority
 * order), the bidding items, and the position's limits and strategy ids, which are copied onto each item.
 */
public class PositionConfigBean extends PositionProps {
    /** One ad unit of one platform. */
    public static class PositionConfigItem extends PositionProps {
        /**
         * Of these, adProductID has no getter of its own and is read only as the fallback of
         * getAppId.
         */
        private String adId, adPositionID, adPlatform, adName, adTypeName, adProductID, filterPath, codeId, appId, sourceType;
        private int adType, priorityS, maxShowCount;
        private Double thirdEcpm;
        private boolean useIcon;

        public String getAdId() { return adId; }
        public void setAdId(String v) { adId = v; }
        /**
         * Falls back to adId when no codeId is set, so an item holding only adId reports that id
         * here.
         */
        public String getCodeId() { return codeId != null ? codeId : adId; }
        public String getAdPositionID() { return adPositionID; }
        public String getPositionId() { return adPositionID; }
        public void setAdPositionID(String v) { adPositionID = v; }
        public String getAdPlatform() { return adPlatform; }
        public void setAdPlatform(String v) { adPlatform = v; }
        public String getPlatform() { return adPlatform; }
        public String getAdName() { return adName; }
        public void setAdName(String v) { adName = v; }
        public String getAdTypeName() { return adTypeName; }
        public void setAdTypeName(String v) { adTypeName = v; }
        public void setAdProductID(String v) { adProductID = v; }
        public String getAppId() { return appId != null ? appId : adProductID; }
        /**
         * Falls back to the platform name when sourceType is null.
         */
        public String getSourceType() { return sourceType != null ? sourceType : adPlatform; }
        public String getFilterPath() { return filterPath; }
        public void setFilterPath(String v) { filterPath = v; }
        public int getAdType() { return adType; }
        public void setAdType(int v) { adType = v; }
        public int getPriorityS() { return priorityS; }
        public Double getThirdEcpm() { return thirdEcpm; }
        public void setThirdEcpm(Double v) { thirdEcpm = v; }
        /**
         * A missing third-party price reads as 0 here, while getThirdEcpm still returns null.
         */
        public double getEcpmPrice() { return thirdEcpm != null ? thirdEcpm : 0; }
        public int getMaxShowCount() { return maxShowCount; }
        public void setMaxShowCount(int v) { maxShowCount = v; }
        /**
         * Only items with a positive show cap get a key, built by plain concatenation: position id
         * p1 and ad id a9 give p1a9; a cap of 0 or less yields null.
         */
        public String getRecordShowCountKey() { return maxShowCount > 0 ? getAdPositionID() + adId : null; }
        public boolean isUseIcon() { return useIcon; }
    }

    /**
     * Both lists start empty, but the setters accept null.
     */
    private ArrayList<PositionConfigItem> adConfig = new ArrayList<>(), bidConfigs = new ArrayList<>();
    private String adPoolId, adPoolName, limitStg;
    private List<String> limitAdId, limitPlatform;
    /**
     * fillAdTargetNum starts at 1, not 0, when never set.
     */
    private int showLimit, fillAdTargetNum = 1;
    private boolean configFromCache, localCacheConfig, algStrategy, usePreStg, bidStrategy, autoStrategy,
            cacheNotEmptyAutoBidding, cacheEmptyAutoPush, enableCache;

    public ArrayList<PositionConfigItem> getAdConfig() { return adConfig; }
    public void setAdConfig(ArrayList<PositionConfigItem> v) { adConfig = v; }
    public ArrayList<PositionConfigItem> getBidConfigs() { return bidConfigs; }
    public void setBidConfigs(ArrayList<PositionConfigItem> v) { bidConfigs = v; }
    /**
     * True only when both lists are null or empty; a single bid item makes the position non-empty.
     */
    public boolean isEmpty() { return (adConfig == null || adConfig.isEmpty()) && (bidConfigs == null || bidConfigs.isEmpty()); }
    public String getAdPoolId() { return adPoolId; }
    public String getAdPoolName() { return adPoolName; }
    public String getLimitStg() { return limitStg; }
    public List<String> getLimitAdId() { return limitAdId; }
    public List<String> getLimitPlatform() { return limitPlatform; }
    public int getShowLimit() { return showLimit; }
    public int getFillAdTargetNum() { return fillAdTargetNum; }
    public boolean isConfigFromCache() { return configFromCache; }
    public void setConfigFromCache(boolean v) { configFromCache = v; }
    public void setLocalCacheConfig(boolean v) { localCacheConfig = v; }
    public boolean isAlgStrategy() { return algStrategy; }
    public boolean isUsePreStg() { return usePreStg; }
    public boolean isBidStrategy() { return bidStrategy; }
    public boolean isAutoStrategy() { return autoStrategy; }
    public boolean isCacheNotEmptyAutoBidding() { return cacheNotEmptyAutoBidding; }
    public boolean isCacheEmptyAutoPush() { return cacheEmptyAutoPush; }
    public boolean isEnableCache() { return enableCache; }
}
