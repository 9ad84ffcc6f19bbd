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

public class AdLoadParams {
    public String positionId;
    public void setPositionId(String v) { positionId = v; }
    public String sourceType;
    public void setSourceType(Object v) { sourceType = v; }
    public String sessionId;
    public void setSessionId(String v) { sessionId = v; }
    public double ecpm;
    public void setEcpm(double v) { ecpm = v; }
    public Object requestId;
    public void setRequestId(Object v) { requestId = v; }
}
