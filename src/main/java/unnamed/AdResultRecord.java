/*
 * Plain data holder: public fields, most with a getter, a few with only a setter. Nothing in it
 * computes, checks or copies a value, so each field holds exactly what the last writer put there,
 * or the Java default if nobody wrote it.
 */
package unnamed;

import java.util.*;
import org.json.*;
import android.content.Context;
import android.app.*;
import android.view.*;
import com.talratra.guang.adcore.ad.data.*;
import com.talratra.guang.adcore.ad.loader.*;
import com.talratra.guang.adcore.ad.loader.config.*;
import com.talratra.guang.adcore.global.*;
import com.talratra.guang.base.beans.*;
import com.talratra.guang.base.net.*;

public class AdResultRecord {
    /**
     * Object-typed fields accept any value, so a reader must cast, and a wrong cast fails only at
     * the read site with ClassCastException.
     */
    public Object osVersion;
    public Object getOsVersion() { return osVersion; }
    public Object minDelay;
    public Object getMinDelay() { return minDelay; }
    public Object baseTime;
    public Object getBaseTime() { return baseTime; }
    public Object remainingQuota;
    public Object getRemainingQuota() { return remainingQuota; }
    public Object appVersion;
    public Object getAppVersion() { return appVersion; }
    public Object widthValue;
    public Object getWidthValue() { return widthValue; }
    public String eventTag;
    public String getEventTag() { return eventTag; }
    public String cacheKey;
    public String getCacheKey() { return cacheKey; }
    public Object regionId;
    public Object getRegionId() { return regionId; }
    public String sceneId;
    public String getSceneId() { return sceneId; }
    public String positionId;
    public String getPositionId() { return positionId; }
    public Object positionType;
    public Object getPositionType() { return positionType; }
    public Object strategyId;
    public Object getStrategyId() { return strategyId; }
    public Object loadState;
    public Object getLoadState() { return loadState; }
    /**
     * An int that starts at 0, so an unset mode reads the same as an explicit zero; scaleValue,
     * ratioValue and ratioMin below behave the same way.
     */
    public int modeValue;
    public int getModeValue() { return modeValue; }
    public Object heightValue;
    public Object getHeightValue() { return heightValue; }
    public Object startTime;
    public Object getStartTime() { return startTime; }
    public Object endTime;
    public Object getEndTime() { return endTime; }
    public Object sessionTag;
    public Object getSessionTag() { return sessionTag; }
    public Object timezoneTag;
    public Object getTimezoneTag() { return timezoneTag; }
    /**
     * A long that defaults to 0 until assigned, like waitMillis and the time fields set further
     * down.
     */
    public long cacheTime;
    public long getCacheTime() { return cacheTime; }
    public Object extraValue;
    public Object getExtraValue() { return extraValue; }
    public Object rankValue;
    public Object getRankValue() { return rankValue; }
    public Object sortValue;
    public Object getSortValue() { return sortValue; }
    public int scaleValue;
    public int getScaleValue() { return scaleValue; }
    public Object offsetValue;
    public Object getOffsetValue() { return offsetValue; }
    public Object maxOffset;
    public Object getMaxOffset() { return maxOffset; }
    public Object pageSize;
    public Object getPageSize() { return pageSize; }
    public int ratioValue;
    public int getRatioValue() { return ratioValue; }
    public Object ratioBonus;
    public Object getRatioBonus() { return ratioBonus; }
    public int ratioMin;
    public int getRatioMin() { return ratioMin; }
    public Object labelText;
    public Object getLabelText() { return labelText; }
    public String header;
    public String getHeader() { return header; }
    /**
     * The list fields start as null, not empty, so iterating getTags() or getExtraTags() needs a
     * null check first.
     */
    public List<String> tags;
    public List<String> getTags() { return tags; }
    public List<String> extraTags;
    public List<String> getExtraTags() { return extraTags; }
    public String titleText;
    public String getTitleText() { return titleText; }
    public Object code;
    public Object getCode() { return code; }
    public Object coverUrl;
    public Object getCoverUrl() { return coverUrl; }
    public String description;
    public String getDescription() { return description; }
    public String bodyText;
    public String getBodyText() { return bodyText; }
    public Object deadlineValue;
    public Object getDeadlineValue() { return deadlineValue; }
    public Object codeValue;
    public Object getCodeValue() { return codeValue; }
    public Object versionValue;
    public Object getVersionValue() { return versionValue; }
    public String remark;
    public String getRemark() { return remark; }
    public Object regionName;
    public Object getRegionName() { return regionName; }
    public Object sceneName;
    public Object getSceneName() { return sceneName; }
    /**
     * A boxed Boolean, unlike the primitive flags: it starts as null, and unboxing
     * getFlagEnabled() into a boolean throws NullPointerException until a value is set.
     */
    public Boolean flagEnabled;
    public Boolean getFlagEnabled() { return flagEnabled; }
    /**
     * A double that defaults to 0.0 when nothing is written.
     */
    public double weight;
    public double getWeight() { return weight; }
    public Object sourceCount;
    public Object getSourceCount() { return sourceCount; }
    public Object sourceLevel;
    public Object getSourceLevel() { return sourceLevel; }
    public Object channelName;
    public Object getChannelName() { return channelName; }
    public Object levelText;
    public Object getLevelText() { return levelText; }
    public int loadCount;
    /**
     * No getter exists, so readers use the public field directly.
     */
    public void setLoadCount(int v) { loadCount = v; }
    public Object weightValue;
    public Object getWeightValue() { return weightValue; }
    public long waitMillis;
    public long getWaitMillis() { return waitMillis; }
    public Object extraTag;
    public Object getExtraTag() { return extraTag; }
    public String nickname;
    public String getNickname() { return nickname; }
    public Object tagList;
    public Object getTagList() { return tagList; }
    public Object aliasList;
    public Object getAliasList() { return aliasList; }
    public Object flagCount;
    public Object getFlagCount() { return flagCount; }
    public int errorValue;
    public int getErrorValue() { return errorValue; }
    public Object retryDelay;
    public Object getRetryDelay() { return retryDelay; }
    public Object extraCount;
    public Object getExtraCount() { return extraCount; }
    public Object extraName;
    public Object getExtraName() { return extraName; }
    /**
     * False until a writer sets it, since a primitive boolean has no unset state.
     */
    public boolean reportable;
    public boolean isReportable() { return reportable; }
    /**
     * Plain ints that start at 0, so both read 0 until a writer sets them.
     */
    public int elapsedStart;
    public int getElapsedStart() { return elapsedStart; }
    public int elapsedEnd;
    public int getElapsedEnd() { return elapsedEnd; }
    public String typeKey;
    public String getTypeKey() { return typeKey; }
    public Object userToken;
    public Object getUserToken() { return userToken; }
    public Object avatarUrl;
    public Object getAvatarUrl() { return avatarUrl; }
    public Object lastUpdate;
    public Object getLastUpdate() { return lastUpdate; }
    public Object orderId;
    public Object getOrderId() { return orderId; }
    public Object deadline;
    public Object getDeadline() { return deadline; }
    public String bidType;
    public String getBidType() { return bidType; }
    public Object closeType;
    public Object getCloseType() { return closeType; }
    public Object userId;
    public Object getUserId() { return userId; }
    public Object userName;
    public Object getUserName() { return userName; }
    /**
     * Kept as a plain public String with a getter, with no masking or clearing in this class.
     */
    public String userSecret;
    public String getUserSecret() { return userSecret; }
    public Object memberLevel;
    public Object getMemberLevel() { return memberLevel; }
    public Object secretTag;
    public Object getSecretTag() { return secretTag; }
    public Object memberKey;
    public Object getMemberKey() { return memberKey; }
    public Object deviceNickname;
    public Object getDeviceNickname() { return deviceNickname; }
    public Object sourceIdValue;
    public Object getSourceIdValue() { return sourceIdValue; }
    public Object tierValue;
    public Object getTierValue() { return tierValue; }
    public Object advertiserName;
    public Object getAdvertiserName() { return advertiserName; }
    public String urlValue;
    public String getUrlValue() { return urlValue; }
    public String pathValue;
    public String getPathValue() { return pathValue; }
    public Object accountTag;
    public Object getAccountTag() { return accountTag; }
    public Object deviceType;
    public Object getDeviceType() { return deviceType; }
    public Object channelId;
    public Object getChannelId() { return channelId; }
    public String osName;
    public String getOsName() { return osName; }
    public String osBuild;
    public String getOsBuild() { return osBuild; }
    public String languageTag;
    public String getLanguageTag() { return languageTag; }
    public String countryTag;
    public String getCountryTag() { return countryTag; }
    public String regionTag;
    public String getRegionTag() { return regionTag; }
    public String cityTag;
    public String getCityTag() { return cityTag; }
    public String screenTag;
    public String getScreenTag() { return screenTag; }
    public String networkTag;
    public String getNetworkTag() { return networkTag; }
    public String vendorTag;
    public String getVendorTag() { return vendorTag; }
    public Object tagSet;
    public Object getTagSet() { return tagSet; }
    public Object densityValue;
    public Object getDensityValue() { return densityValue; }
    public String deviceIdValue;
    public String getDeviceIdValue() { return deviceIdValue; }
    public Object secondarySourceId;
    public Object getSecondarySourceId() { return secondarySourceId; }
    public Object slotValue;
    public Object getSlotValue() { return slotValue; }
    public Object flagTag;
    public Object getFlagTag() { return flagTag; }
    public String maskTag;
    public String getMaskTag() { return maskTag; }
    public String mediationId;
    public String getMediationId() { return mediationId; }
    public Object mediationName;
    public Object getMediationName() { return mediationName; }
    public String groupTag;
    public String getGroupTag() { return groupTag; }
    public String testGroupId;
    public String getTestGroupId() { return testGroupId; }
    public Object testGroupName;
    public Object getTestGroupName() { return testGroupName; }
    public Object priceLevel;
    public Object getPriceLevel() { return priceLevel; }
    public String priceSource;
    public String getPriceSource() { return priceSource; }
    public int bidPrice;
    public int getBidPrice() { return bidPrice; }
    public Object priceTag;
    public Object getPriceTag() { return priceTag; }
    public String winnerId;
    public String getWinnerId() { return winnerId; }
    public Object winnerPrice;
    public Object getWinnerPrice() { return winnerPrice; }
    public String lossReason;
    public String getLossReason() { return lossReason; }
    public Object showTag;
    public Object getShowTag() { return showTag; }
    /**
     * The getter returns the stored JSONObject itself, so changes a caller makes to it show in
     * this record.
     */
    public JSONObject metadata;
    public JSONObject getMetadata() { return metadata; }
    /**
     * Accepts null, which returns flagEnabled to its unset state.
     */
    public void setFlagEnabled(Boolean v) { flagEnabled = v; }
    public Object legacyId;
    public Object getLegacyId() { return legacyId; }
    public boolean cached;
    /**
     * Setter only, so readers use the public field directly.
     */
    public void setCached(boolean v) { cached = v; }
    public String limitStrategy;
    public void setLimitStrategy(String v) { limitStrategy = v; }
    public List<String> limitAdIds;
    /**
     * Stores the list passed in without copying, so later changes by the caller show here; the
     * same holds for setLimitPlatforms.
     */
    public void setLimitAdIds(List<String> v) { limitAdIds = v; }
    public List<String> limitPlatforms;
    public void setLimitPlatforms(List<String> v) { limitPlatforms = v; }
    public long bidStartTime;
    /**
     * These three time setters have no matching getters, so readers use the public fields.
     */
    public void setBidStartTime(long v) { bidStartTime = v; }
    public long loadEndTime;
    public void setLoadEndTime(long v) { loadEndTime = v; }
    public long bidEndTime;
    public void setBidEndTime(long v) { bidEndTime = v; }
    public Object count;
    public Object getCount() { return count; }
    /**
     * Pairs with getSceneId above, making sceneId one of the few fields with both a getter and a
     * setter.
     */
    public void setSceneId(String v) { sceneId = v; }
    public int waterfall;
    /**
     * Setter only, and the int defaults to 0.
     */
    public void setWaterfall(int v) { waterfall = v; }
    public String requestId;
    /**
     * Getter only, but the field is public, so any caller may write it.
     */
    public String getRequestId() { return requestId; }
    public long bidTime;
    public void setBidTime(long v) { bidTime = v; }
    public Object flagOverride;
    /**
     * Setter only, and the value is an Object, so it takes any type without a check.
     */
    public void setFlagOverride(Object v) { flagOverride = v; }
}
