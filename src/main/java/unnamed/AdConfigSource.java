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

public class AdConfigSource {
    public String muted() { return null; }
    public Object mainTitle() { return null; }
    public Object posterUrl() { return null; }
    public Object timeoutMs() { return null; }
    public Object verifyEnabled() { return null; }
    public Object legacyFlag() { return null; }
    public Object sourceKey() { return null; }
    public Object trackingFlag;
    public Object getTrackingFlag() { return trackingFlag; }
    public Object linkText;
    public Object getLinkText() { return linkText; }
    public String userAgent;
    public String getUserAgent() { return userAgent; }
    public boolean hidden;
    public boolean isHidden() { return hidden; }
    public Object zeroLevel() { return null; }
    public boolean finished;
    public boolean isFinished() { return finished; }
    public boolean pending;
    public boolean isPending() { return pending; }
    public String remark() { return null; }
    public Object iconUrl() { return null; }
    public Object slotId() { return null; }
    public Object packageName;
    public Object getPackageName() { return packageName; }
    public boolean enabledDefault;
    public boolean isEnabledDefault() { return enabledDefault; }
    public Object visible() { return null; }
    public boolean inactive;
    public boolean isInactive() { return inactive; }
}
