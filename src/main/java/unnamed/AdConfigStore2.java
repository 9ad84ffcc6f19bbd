/*
 * Exposes one eagerly built shared instance through getInstance. The JVM creates it once during
 * class initialization, so every caller gets the same object. isPriorityEnabled returns false for
 * any label and config.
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

public class AdConfigStore2 {
    private static final AdConfigStore2 INSTANCE = new AdConfigStore2();
    public static AdConfigStore2 getInstance() { return INSTANCE; }
    public boolean isPriorityEnabled(String a0, PositionConfigBean a1) { return false; }
}
