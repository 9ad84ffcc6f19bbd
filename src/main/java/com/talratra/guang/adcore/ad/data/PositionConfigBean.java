package com.talratra.guang.adcore.ad.data;

import java.util.*;
import org.json.*;
import android.content.Context;
import android.app.*;
import android.view.*;
import unnamed.*;

public class PositionConfigBean {
    public static class PositionConfigItem {
        public String adId;
    public String getAdId() { return adId; }
    public String adPositionID;
    public String getAdPositionID() { return adPositionID; }
    public String adPlatform;
    public String getAdPlatform() { return adPlatform; }
    public int adType;
    public int getAdType() { return adType; }
    public int priorityS;
    public int getPriorityS() { return priorityS; }
    public double thirdEcpm;
    public double getThirdEcpm() { return thirdEcpm; }
    public String filterPath;
    public String getFilterPath() { return filterPath; }
    public void setFilterPath(String v) { filterPath = v; }
    public String vAdPosId;
    public String getVAdPosId() { return vAdPosId; }
    public String stgId;
    public String getStgId() { return stgId; }
    public String ip;
    public String getIp() { return ip; }
    public int adPositionType;
    public int getAdPositionType() { return adPositionType; }
    public String recordShowCountKey;
    public String getRecordShowCountKey() { return recordShowCountKey; }
    public int maxShowCount;
    public int getMaxShowCount() { return maxShowCount; }
    public String sourceType;
    public String getSourceType() { return sourceType; }
    public void setAdPlatform(String v) { adPlatform = v; }
    public void setAdId(String v) { adId = v; }
    public String adName;
    public String getAdName() { return adName; }
    public void setAdType(int v) { adType = v; }
    public String adTypeName;
    public String getAdTypeName() { return adTypeName; }
    public void setThirdEcpm(double v) { thirdEcpm = v; }
    public String positionId;
    public String getPositionId() { return positionId; }
    public String appId;
    public String getAppId() { return appId; }
    public String codeId;
    public String getCodeId() { return codeId; }
    public double ecpmPrice;
    public double getEcpmPrice() { return ecpmPrice; }
    public boolean useIcon;
    public boolean isUseIcon() { return useIcon; }
    public void setAdName(String v) { adName = v; }
    public void setAdTypeName(String v) { adTypeName = v; }
}
    public String limitStg;
    public String getLimitStg() { return limitStg; }
    public Object limitAdId;
    public Object getLimitAdId() { return limitAdId; }
    public Object limitPlatform;
    public Object getLimitPlatform() { return limitPlatform; }
    public String stgId;
    public String getStgId() { return stgId; }
    public boolean configFromCache;
    public void setConfigFromCache(boolean v) { configFromCache = v; }
    public String useLocalStgReason;
    public void setUseLocalStgReason(String v) { useLocalStgReason = v; }
    public boolean usePresetCache;
    public void setUsePresetCache(boolean v) { usePresetCache = v; }
    public boolean localCacheConfig;
    public void setLocalCacheConfig(boolean v) { localCacheConfig = v; }
    public boolean algStrategy;
    public boolean isAlgStrategy() { return algStrategy; }
    public boolean empty;
    public boolean isEmpty() { return empty; }
    public String ip;
    public String getIp() { return ip; }
    public void setIp(String v) { ip = v; }
    public Object adConfig;
    public Object getAdConfig() { return adConfig; }
    public ArrayList<PositionConfigBean.PositionConfigItem> bidConfigs;
    public ArrayList<PositionConfigBean.PositionConfigItem> getBidConfigs() { return bidConfigs; }
    public Object adPoolId;
    public Object getAdPoolId() { return adPoolId; }
    public Object adPoolName;
    public Object getAdPoolName() { return adPoolName; }
    public int adPositionType;
    public int getAdPositionType() { return adPositionType; }
    public boolean usePreStg;
    public boolean isUsePreStg() { return usePreStg; }
    public boolean bidStrategy;
    public boolean isBidStrategy() { return bidStrategy; }
    public boolean isUsePresetCache() { return usePresetCache; }
    public String vAdPosId;
    public String getVAdPosId() { return vAdPosId; }
    public Object vadPosName;
    public Object getVadPosName() { return vadPosName; }
    public Object stgName;
    public Object getStgName() { return stgName; }
    public Object crowdId;
    public Object getCrowdId() { return crowdId; }
    public Object moduleId;
    public Object getModuleId() { return moduleId; }
    public Object moduleName;
    public Object getModuleName() { return moduleName; }
    public Object cpAdPosId;
    public Object getCpAdPosId() { return cpAdPosId; }
    public Object adPosName;
    public Object getAdPosName() { return adPosName; }
    public Object adPositionTypeName;
    public Object getAdPositionTypeName() { return adPositionTypeName; }
    public Object showLimit;
    public Object getShowLimit() { return showLimit; }
    public int ecpmLimit;
    public int getEcpmLimit() { return ecpmLimit; }
    public String muted;
    public String getMuted() { return muted; }
    public String autoStrategyId;
    public String getAutoStrategyId() { return autoStrategyId; }
    public int autoStrategyType;
    public int getAutoStrategyType() { return autoStrategyType; }
    public Object bidStrategyType;
    public Object getBidStrategyType() { return bidStrategyType; }
    public String getUseLocalStgReason() { return useLocalStgReason; }
    public boolean autoStrategy;
    public boolean isAutoStrategy() { return autoStrategy; }
    public boolean isConfigFromCache() { return configFromCache; }
    public int fillAdTargetNum;
    public int getFillAdTargetNum() { return fillAdTargetNum; }
    public boolean cacheNotEmptyAutoBidding;
    public boolean isCacheNotEmptyAutoBidding() { return cacheNotEmptyAutoBidding; }
    public boolean cacheEmptyAutoPush;
    public boolean isCacheEmptyAutoPush() { return cacheEmptyAutoPush; }
    public boolean enableCache;
    public boolean isEnableCache() { return enableCache; }
}
