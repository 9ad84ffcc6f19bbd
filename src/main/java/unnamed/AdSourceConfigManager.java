/*
 * Singleton for ad source id configs, keyed by source id. getSourceConfig returns null for any id,
 * and refreshSources and reload do nothing. allConfigs starts null, while configMap starts as an
 * empty HashMap; both getters return these public fields themselves, so callers share them and
 * must handle allConfigs being null.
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

public class AdSourceConfigManager {
    private static final AdSourceConfigManager INSTANCE = new AdSourceConfigManager();
    public static AdSourceConfigManager getInstance() { return INSTANCE; }
    public static void refreshSources() { }
    public static void reload() { }
    public AdSourceIDConfig getSourceConfig(String a0) { return null; }
    public Map<String, AdSourceIDConfig> allConfigs;
    public Map<String, AdSourceIDConfig> getAllConfigs() { return allConfigs; }
    public Map<String, AdSourceIDConfig> configMap = new HashMap<>();
    public Map<String, AdSourceIDConfig> getConfigMap() { return configMap; }
}
