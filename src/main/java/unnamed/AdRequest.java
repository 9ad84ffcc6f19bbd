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

public class AdRequest {
    public String positionId;
    public String getPositionId() { return positionId; }
    public Object sessionId;
    public Object getSessionId() { return sessionId; }
    public Object realTimeBidType;
    public Object getRealTimeBidType() { return realTimeBidType; }
    public Object stgType;
    public Object getStgType() { return stgType; }
    public Object cachePrice;
    public Object getCachePrice() { return cachePrice; }
    public Object maxBidEcpmMap;
    public Object getMaxBidEcpmMap() { return maxBidEcpmMap; }
    public Object firstAdPosType;
    public Object getFirstAdPosType() { return firstAdPosType; }
    public int adType;
    public int getAdType() { return adType; }
    public boolean remoteOnly;
    public boolean isRemoteOnly() { return remoteOnly; }
    public Object callback;
    public Object getCallback() { return callback; }
    public String productId;
    public String getProductId() { return productId; }
    public Object preloadIds;
    public Object getPreloadIds() { return preloadIds; }
}
