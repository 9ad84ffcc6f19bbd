/*
 * Process-wide singleton with public fields for a feature flag, a feature value, a global-interval
 * flag and a config id. Each field has a getter that returns it exactly as assigned.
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

public class ConfigManagerHolder {
    private static final ConfigManagerHolder INSTANCE = new ConfigManagerHolder();
    public static ConfigManagerHolder getInstance() { return INSTANCE; }
    /**
     * Static, so it is shared by every caller, and it is false until assigned.
     */
    public static boolean featureEnabled;
    public static boolean isFeatureEnabled() { return featureEnabled; }
    /**
     * A boxed Double that is null until assigned, so unboxing the getter's result before then
     * would throw.
     */
    public static Double featureValue;
    public static Double getFeatureValue() { return featureValue; }
    /**
     * An instance field, reached through getInstance(), and false by default.
     */
    public boolean globalIntervalEnabled;
    public boolean isGlobalIntervalEnabled() { return globalIntervalEnabled; }
    public Object configId;
    public Object getConfigId() { return configId; }
}
