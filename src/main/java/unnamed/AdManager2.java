/*
 * Eager singleton whose checks all answer no: every boolean method returns false and every void
 * method does nothing. The three flag fields are public Objects that stay null unless a caller
 * assigns them.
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

public class AdManager2 {
    private static final AdManager2 INSTANCE = new AdManager2();
    public static AdManager2 getInstance() { return INSTANCE; }
    public Object defaultFlag;
    public Object getDefaultFlag() { return defaultFlag; }
    public boolean removeCache(String a0) { return false; }
    /**
     * Returns false for any input, so a caller gating on it always treats the cache as not valid.
     */
    public boolean isCacheValid(String a0, Object a1) { return false; }
    public void markShown(String a0, ArrayList<String> a1) { }
    public Object flag;
    public Object getFlag() { return flag; }
    public boolean isCached(String a0) { return false; }
    public boolean checkPlayable(String a0, Object a1) { return false; }
    public void registerTags(String a0, ArrayList<String> a1) { }
    public boolean consumeShowKey(String a0) { return false; }
    public boolean checkImpClickRule(String a0, Object a1) { return false; }
    public Object flagOverride;
    public Object getFlagOverride() { return flagOverride; }
    public void registerShowKeys(String a0, ArrayList<String> a1) { }
}
