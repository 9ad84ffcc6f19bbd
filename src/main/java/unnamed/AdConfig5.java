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

public class AdConfig5 {
    public static class AdPlacementConfig {
        public String adId;
    public boolean supportsBidding;
    public Integer cacheSeconds;
}
    public static class StrategyPosition {
        public Integer positionId;
    public int layerIndex;
    public int loadLimit;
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
    public Object groups;
    public static class AdConfigGroup {
        public Object placements;
    public String placementId;
}
    public List<String> allowedIds;
    public int randomThreshold;
    public AdConfig5.ConfigSettings settings;
    public Object minRatioStr;
    public Object floorRatioStr;
    public String adSourceJson;
    public String config_id;
    public List<AdPositionItem> positions;
    public int retryCount;
    public String placementKey;
    public String strategyKey;
    public static class ConfigSettings {
        public List<String> whitelist;
    public boolean fallbackEnabled;
    public boolean preloadEnabled;
    public String accountId;
    public Object accountName;
    public Object accountToken;
    public Object accountRegion;
    public List<String> matchValues;
    public boolean skipSync;
    public Double floorPrice;
    public boolean adEnabled;
    public boolean nightlyRefresh;
    public List<AdPositionItem> positions;
}
    public static Object StrategyPosition;
    public FloorConfig floorConfig;
    public int range;
    public AdapterConfig adapterConfig;
    public static class PositionConfig {
        public Integer positionId;
    public Object adIds;
    public boolean enabled;
}
    public Object positionPools;
    public static class PositionPoolItem {
        public Object positionType;
    public Object sourceIds;
    public Object poolIds;
}
}
