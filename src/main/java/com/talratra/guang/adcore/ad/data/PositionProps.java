/*
 * Declares the fields shared by a position and each of its items, so PositionConfigBean and
 * PositionConfigItem carry the same ids, names, types and strategy values. It has no abstract
 * methods and no logic beyond plain getters and setters, and every field here has both. A value
 * set on the position is not seen by its items, or the other way round; each object holds its own
 * copy of these fields.
 */
package com.talratra.guang.adcore.ad.data;

/** Properties of an ad position that its items carry as well (see PositionConfigBean). */
public abstract class PositionProps {
    /**
     * Text fields, muted included, stay null until set.
     */
    private String vAdPosId, vadPosName, stgId, stgName, crowdId, moduleId, moduleName, cpAdPosId, adPosName,
            adPositionTypeName, muted, ip, autoStrategyId, useLocalStgReason;
    /**
     * ecpmLimit starts at Integer.MAX_VALUE rather than 0, so an object that never receives a
     * limit holds the largest int; the other ints start at 0.
     */
    private int adPositionType, ecpmLimit = Integer.MAX_VALUE, autoStrategyType, bidStrategyType;
    private boolean usePresetCache;

    public String getVAdPosId() { return vAdPosId; }
    public void setVAdPosId(String v) { vAdPosId = v; }
    public String getVadPosName() { return vadPosName; }
    public void setVadPosName(String v) { vadPosName = v; }
    public String getStgId() { return stgId; }
    public void setStgId(String v) { stgId = v; }
    public String getStgName() { return stgName; }
    public void setStgName(String v) { stgName = v; }
    public String getCrowdId() { return crowdId; }
    public void setCrowdId(String v) { crowdId = v; }
    public String getModuleId() { return moduleId; }
    public void setModuleId(String v) { moduleId = v; }
    public String getModuleName() { return moduleName; }
    public void setModuleName(String v) { moduleName = v; }
    public String getCpAdPosId() { return cpAdPosId; }
    public void setCpAdPosId(String v) { cpAdPosId = v; }
    public String getAdPosName() { return adPosName; }
    public void setAdPosName(String v) { adPosName = v; }
    public int getAdPositionType() { return adPositionType; }
    public void setAdPositionType(int v) { adPositionType = v; }
    public String getAdPositionTypeName() { return adPositionTypeName; }
    public void setAdPositionTypeName(String v) { adPositionTypeName = v; }
    public int getEcpmLimit() { return ecpmLimit; }
    /**
     * Stores any int, negative included; nothing in this class checks it against a price.
     */
    public void setEcpmLimit(int v) { ecpmLimit = v; }
    public String getMuted() { return muted; }
    public void setMuted(String v) { muted = v; }
    public String getIp() { return ip; }
    public void setIp(String v) { ip = v; }
    public String getAutoStrategyId() { return autoStrategyId; }
    public void setAutoStrategyId(String v) { autoStrategyId = v; }
    public int getAutoStrategyType() { return autoStrategyType; }
    public void setAutoStrategyType(int v) { autoStrategyType = v; }
    public int getBidStrategyType() { return bidStrategyType; }
    public void setBidStrategyType(int v) { bidStrategyType = v; }
    public boolean isUsePresetCache() { return usePresetCache; }
    public void setUsePresetCache(boolean v) { usePresetCache = v; }
    public String getUseLocalStgReason() { return useLocalStgReason; }
    public void setUseLocalStgReason(String v) { useLocalStgReason = v; }
}
