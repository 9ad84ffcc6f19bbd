/*
 * One eagerly created instance whose attach, release and showView have empty bodies, and showView
 * always returns null. The available and ready flags are plain public booleans that start false.
 * The nested SplashClickEyeCallback has empty onReady and onError methods, so a subclass overrides
 * only the events it cares about.
 */
package unnamed;

import java.util.*;
import org.json.*;
import android.content.Context;
import android.app.*;
import android.view.*;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.talratra.guang.adcore.ad.data.*;
import com.talratra.guang.adcore.ad.loader.*;
import com.talratra.guang.adcore.ad.loader.config.*;
import com.talratra.guang.adcore.global.*;
import com.talratra.guang.base.beans.*;
import com.talratra.guang.base.net.*;

public class SplashClickEyeManager {
    private static final SplashClickEyeManager INSTANCE = new SplashClickEyeManager();
    public static SplashClickEyeManager getInstance() { return INSTANCE; }
    public void attach(CSJSplashAd a0, View a1, View a2) { }
    public boolean available;
    public boolean isAvailable() { return available; }
    public void release() { }
    public static class SplashClickEyeCallback {
        public void onReady() { }
    public void onError(int errorCode) { }
}
    public boolean ready;
    public void setReady(boolean v) { ready = v; }
    public Object showView(View a0, ViewGroup a1, Object a2) { return null; }
}
