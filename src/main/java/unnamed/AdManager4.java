/*
 * Eager singleton with no-op reloadCache and update and a check that always returns false.
 * cachedCount is a public int that reads 0 unless some caller writes it.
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

public class AdManager4 {
    private static final AdManager4 INSTANCE = new AdManager4();
    public static AdManager4 getInstance() { return INSTANCE; }
    public void reloadCache() { }
    public void update(String a0, String a1, String a2) { }
    public boolean check(String a0, String a1) { return false; }
    public int cachedCount;
    public int getCachedCount() { return cachedCount; }
}
