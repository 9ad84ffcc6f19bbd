/*
 * A mutable record of 27 public fields with no logic, so any code can read or overwrite each field
 * directly. Twenty fields offer only a getter, seven offer only a setter, and none offers both.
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

public class SessionConfig {
    /**
     * Object-typed fields like this one accept any value, and their getters return it untyped, so
     * every reader must cast to whatever the writer stored.
     */
    public Object pageId;
    public Object getPageId() { return pageId; }
    public Object sessionKey;
    public Object getSessionKey() { return sessionKey; }
    public String modelName;
    public String getModelName() { return modelName; }
    public Object osVersion;
    public Object getOsVersion() { return osVersion; }
    public String versionName;
    public String getVersionName() { return versionName; }
    /**
     * Numeric fields start at their Java defaults, so 0.0 here, or 0 in score, cannot be told
     * apart from a value that was never set.
     */
    public double ratio2;
    public double getRatio2() { return ratio2; }
    public String publisher;
    public String getPublisher() { return publisher; }
    public Object code3;
    public Object getCode3() { return code3; }
    public String series;
    public String getSeries() { return series; }
    public Object fileName;
    public Object getFileName() { return fileName; }
    public String genre;
    public String getGenre() { return genre; }
    public String prefixText;
    public String getPrefixText() { return prefixText; }
    public Object suffixText;
    public Object getSuffixText() { return suffixText; }
    public String author;
    public String getAuthor() { return author; }
    /**
     * Setter-only fields such as deviceId can only be read back through the public field itself,
     * because no getter exists.
     */
    public String deviceId;
    public void setDeviceId(String v) { deviceId = v; }
    public String token;
    public String getToken() { return token; }
    public double weight;
    public double getWeight() { return weight; }
    public int score;
    public int getScore() { return score; }
    public String subtitle3;
    public String getSubtitle3() { return subtitle3; }
    /**
     * Boolean fields default to false until their setters run or the field is written directly.
     */
    public boolean flagEnabled;
    public void setFlagEnabled(boolean v) { flagEnabled = v; }
    public Object displayName;
    public Object getDisplayName() { return displayName; }
    public boolean flag;
    public void setFlag(boolean v) { flag = v; }
    public long loadTime;
    public void setLoadTime(long v) { loadTime = v; }
    public int pageIndex;
    public void setPageIndex(int v) { pageIndex = v; }
    public String bidToken;
    public String getBidToken() { return bidToken; }
    public boolean enabled2;
    public void setEnabled2(boolean v) { enabled2 = v; }
    public Object flagOverride;
    public void setFlagOverride(Object v) { flagOverride = v; }
}
