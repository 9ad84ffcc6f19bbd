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

public class AdLoadController {
    public String positionId;
    public String getPositionId() { return positionId; }
    public Object sourceTag;
    public Object getSourceTag() { return sourceTag; }
    public void putLoader(String a0, AdLoader a1) { }
    public AdLoader takeLoader(boolean a0, boolean a1) { return null; }
    public void onSlotLoaded(String a0) { }
    public static class AdFacade {
        public void registerListener(RegionLookup.RangeCandidate a0) { }
    public AdFacade(AdLoadController a0) { }
    public AdFacade() { }
    public void start() { }
    public boolean loading;
    public boolean isLoading() { return loading; }
}
    public void setRangeCandidate(String a0, RegionLookup.RangeCandidate a1) { }
    public AdLoader buildLoader(String a0, String a1, int a2) { return null; }
    public boolean hasConfig(String a0) { return false; }
    public boolean initialized;
    public boolean isInitialized() { return initialized; }
    public String stateLabel;
    public String getStateLabel() { return stateLabel; }
    public String key;
    public String getKey() { return key; }
    public String lastScene;
    public String getLastScene() { return lastScene; }
    public String placementKey;
    public String getPlacementKey() { return placementKey; }
    public Object trackInfo;
    public Object getTrackInfo() { return trackInfo; }
    public static Object adFacade;
    public AbstractAdLoadQueue head;
    public AbstractAdLoadQueue getHead() { return head; }
    public void requestLoad(String a0) { }
    public void requestSlot(String a0) { }
    public boolean loading;
    public boolean isLoading() { return loading; }
    public boolean hasLoaded() { return false; }
    public boolean destroyed;
    public boolean isDestroyed() { return destroyed; }
    public String loaderKey;
    public String getLoaderKey() { return loaderKey; }
    public Object options;
    public Object getOptions() { return options; }
    public String serverKey;
    public String getServerKey() { return serverKey; }
    public String positionKey;
    public String getPositionKey() { return positionKey; }
    public String sourceId;
    public String getSourceId() { return sourceId; }
    public int adType;
    public int getAdType() { return adType; }
    public String requestKey;
    public String getRequestKey() { return requestKey; }
    public void load() { }
    public String pageId;
    public String getPageId() { return pageId; }
    public Object platformAdapter;
    public Object getPlatformAdapter() { return platformAdapter; }
    public boolean loaded;
    public boolean isLoaded() { return loaded; }
    public AdErrorListener adStats;
    public AdErrorListener getAdStats() { return adStats; }
    public AdContainer listener;
    public AdContainer getListener() { return listener; }
    public boolean highPriority;
    public boolean isHighPriority() { return highPriority; }
    public double ecpm;
    public double getEcpm() { return ecpm; }
    public AdPlatformLoader getOrCreateEntry(String a0) { return null; }
    public AbstractAdLoadQueue adFilter;
    public AbstractAdLoadQueue getAdFilter() { return adFilter; }
    public AdLoader currentLoader;
    public AdLoader getCurrentLoader() { return currentLoader; }
    public void loadVirtual() { }
    public String sceneId;
    public String getSceneId() { return sceneId; }
    public AdRequestParams requestParams;
    public AdRequestParams getRequestParams() { return requestParams; }
    public String cacheKey;
    public String getCacheKey() { return cacheKey; }
    public static AdLoadController copyOf(AdLoadController a0) { return null; }
    public void loadFromCache(AdLoadParams a0) { }
    public Object adListener;
    public void setAdListener(Object v) { adListener = v; }
    public boolean virtual;
    public boolean isVirtual() { return virtual; }
    public void preloadVirtual() { }
    public void loadVirtualDirectly() { }
    public void preload() { }
    public void loadDirectly() { }
    public void markExpired() { }
    public boolean adRunning;
    public boolean isAdRunning() { return adRunning; }
    public boolean timedOut;
    public boolean isTimedOut() { return timedOut; }
    public boolean cacheHit;
    public boolean isCacheHit() { return cacheHit; }
    public String resolveScene() { return null; }
    public int priority;
    public int getPriority() { return priority; }
    public String stateText;
    public String getStateText() { return stateText; }
    public String sceneKey;
    public String getSceneKey() { return sceneKey; }
    public String priorityKey;
    public String getPriorityKey() { return priorityKey; }
    public String bidKey;
    public String getBidKey() { return bidKey; }
    public String backgroundKey;
    public String getBackgroundKey() { return backgroundKey; }
    public String logTag;
    public String getLogTag() { return logTag; }
    public int reloadTimes;
    public int getReloadTimes() { return reloadTimes; }
    public Object allows(Object a0, AdLoader a1) { return null; }
    public boolean isSlotValid(String a0) { return false; }
    public void addToCache(String a0) { }
    public boolean isReadyFor(String a0) { return false; }
    public boolean enabled;
    public boolean isEnabled() { return enabled; }
    public void recordSource(String a0) { }
    public boolean isBelowEcpmLimit(Object a0, AdLoader a1) { return false; }
    public Object adConfig;
    public Object getAdConfig() { return adConfig; }
    public Object startRequest(Object a0) { return null; }
    public String adSourceTag;
    public void setAdSourceTag(String v) { adSourceTag = v; }
    public void cacheLoader(String a0, AdLoader a1) { }
    public void notifyLoaded(String a0) { }
    public boolean floorEnabled;
    public boolean isFloorEnabled() { return floorEnabled; }
    public Double floorPrice;
    public Double getFloorPrice() { return floorPrice; }
    public void appendReport(String a0) { }
    public Object sceneName;
    public Object getSceneName() { return sceneName; }
    public void onFinish(String a0) { }
    public void onStart(String a0) { }
    public AdLoader fallbackLoader;
    public AdLoader getFallbackLoader() { return fallbackLoader; }
    public void appendLog(String a0) { }
    public Object positionType;
    public Object getPositionType() { return positionType; }
    public void notifyPositionStart(String a0) { }
    public Object passesFilter(AdLoader a0) { return null; }
    public AdLoadController(Context a0, AdRequest2 a1) { }
    public AdLoadController() { }
    public AdLoadController(Object a0, AdRequest2 a1, AdContainer a2, Object a3) { }
    public AdLoadController(Context a0, AdRequest2 a1, Object a2) { }
    public void setHighEcpmConfig(HighEcpmPositionConfigBean.HighEcpmPositionConfigItem a0, long a1, long a2) { }
    public AdLoadController(Context a0, AdRequest2 a1, AdContainer a2) { }
    public AdLoadController(Context a0, AdRequest2 a1, AdContainer a2, Object a3) { }
    public void removeKey(Object a0) { }
    public AdResponse rewardConfig;
    public void setRewardConfig(AdResponse v) { rewardConfig = v; }
    public void onAdFailed(String msg) { }
    public void onAdLoaded() { }
    public void onAdFailed(String errorMessage) { }
}
