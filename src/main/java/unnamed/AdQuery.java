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

public class AdQuery {
    public String key;
    public String getKey() { return key; }
    public boolean peek;
    public boolean isPeek() { return peek; }
    public String sourceId;
    public String getSourceId() { return sourceId; }
    public String subKey;
    public String getSubKey() { return subKey; }
    public AdLoader currentLoader;
    public AdLoader getCurrentLoader() { return currentLoader; }
    public boolean checkLimit;
    public boolean isCheckLimit() { return checkLimit; }
    public boolean allowUnusable;
    public boolean isAllowUnusable() { return allowUnusable; }
}
