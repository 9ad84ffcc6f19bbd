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

public class AdController {
    public boolean adRunning;
    public boolean isAdRunning() { return adRunning; }
    public String runningKey;
    public String getRunningKey() { return runningKey; }
    public boolean timedOut;
    public boolean isTimedOut() { return timedOut; }
    public int priority;
    public int getPriority() { return priority; }
    public String excludedKey;
    public String getExcludedKey() { return excludedKey; }
    public void resolveScene() { }
    public String positionId;
    public String getPositionId() { return positionId; }
    public void cacheAdLoader(String a0, AdLoader a1) { }
}
