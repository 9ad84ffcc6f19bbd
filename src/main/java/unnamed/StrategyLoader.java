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

public class StrategyLoader {
    private static final StrategyLoader INSTANCE = new StrategyLoader();
    public static StrategyLoader getInstance() { return INSTANCE; }
    public Object load(String a0, String a1, Object a2) { return null; }
    public void onCacheMiss(String a0, String a1) { }
    public Map<String, AdSourceIDConfig> configMap;
    public Map<String, AdSourceIDConfig> getConfigMap() { return configMap; }
    public Object configId;
    public Object getConfigId() { return configId; }
    public void reportEmpty(String a0, Object a1) { }
    public Object requestMappings(Object a0) { return null; }
    public AdSourceIDConfig getSourceConfig(String a0) { return null; }
    public Object requestConfig(Object a0) { return null; }
    public boolean isPriorityEnabled(String a0, PositionConfigBean a1) { return false; }
    public boolean globalIntervalEnabled;
    public boolean isGlobalIntervalEnabled() { return globalIntervalEnabled; }
    public boolean allowed;
    public boolean isAllowed() { return allowed; }
    public Map<String, AdSourceIDConfig> allConfigs;
    public Map<String, AdSourceIDConfig> getAllConfigs() { return allConfigs; }
    public void startLoading(int a0) { }
    public void reloadCache() { }
    public void loadAds() { }
    public void update(String a0, String a1, String a2) { }
    public boolean check(String a0, String a1) { return false; }
    public int cachedCount;
    public int getCachedCount() { return cachedCount; }
    public Object report(JSONObject a0, Object a1, this::onSyncError a2) { return null; }
    public boolean ready;
    public boolean isReady() { return ready; }
    public Object requestBidding(String a0, String a1, String a2, String a3, String a4, long a5, Object a6) { return null; }
    public String currentId;
    public String getCurrentId() { return currentId; }
    public Collection<? extends String> ids;
    public Collection<? extends String> getIds() { return ids; }
    public void report(String a0, JSONObject a1) { }
    public Object flag;
    public Object getFlag() { return flag; }
    public boolean isCached(String a0) { return false; }
    public boolean checkPlayable(String a0, Object a1) { return false; }
    public void registerTags(String a0, ArrayList<String> a1) { }
    public void loadImage(String a0, Object a1, ImageLoadListener a2) { }
    public Object defaultFlag;
    public Object getDefaultFlag() { return defaultFlag; }
    public boolean removeCache(String a0) { return false; }
    public boolean isCacheValid(String a0, Object a1) { return false; }
    public void markShown(String a0, ArrayList<String> a1) { }
    public boolean available;
    public boolean isAvailable() { return available; }
    public void release() { }
    public void setReady(boolean v) { ready = v; }
    public boolean consumeShowKey(String a0) { return false; }
    public boolean checkImpClickRule(String a0, Object a1) { return false; }
    public Object flagOverride;
    public Object getFlagOverride() { return flagOverride; }
    public void registerShowKeys(String a0, ArrayList<String> a1) { }
    public Object showView(View a0, ViewGroup a1, Object a2) { return null; }
}
