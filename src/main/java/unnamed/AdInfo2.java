/*
 * Holds the state of one ad request as public mutable fields, each paired with plain accessors
 * that read or write the field with no checks, copies or side effects. Some fields have only a
 * setter, some only a getter and a few have both, so code that needs the other direction uses the
 * public field itself. Nothing here ties one field to another; any consistency between them is up
 * to the code that fills the object.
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

public class AdInfo2 {
    public String positionKey;
    public void setPositionKey(String v) { positionKey = v; }
    /**
     * statusCode has its getter here and its setter further down, next to setSessionId; sessionId
     * is split the same way.
     */
    public int statusCode;
    public int getStatusCode() { return statusCode; }
    public String tokenKey;
    public String getTokenKey() { return tokenKey; }
    public int errorCode;
    public void setErrorCode(int v) { errorCode = v; }
    public int opMode;
    public void setOpMode(int v) { opMode = v; }
    public int requestState;
    public void setRequestState(int v) { requestState = v; }
    public String sessionId;
    public String getSessionId() { return sessionId; }
    /**
     * lastLoad is a long, while currentTime and lastLoadTime below are ints, so values stored in
     * those two must fit in 32 bits.
     */
    public long lastLoad;
    public void setLastLoad(long v) { lastLoad = v; }
    /**
     * This is a boxed Long, so unlike the primitive fields it starts as null rather than 0, and a
     * caller that unboxes getFirstLoadTime() before it is set gets a NullPointerException.
     */
    public Long firstLoadTime;
    public Long getFirstLoadTime() { return firstLoadTime; }
    public void setFirstLoadTime(Long v) { firstLoadTime = v; }
    public int currentTime;
    public int getCurrentTime() { return currentTime; }
    public int lastLoadTime;
    public int getLastLoadTime() { return lastLoadTime; }
    public long loadCount;
    public long getLoadCount() { return loadCount; }
    public int mode;
    public int getMode() { return mode; }
    public double score;
    public void setScore(double v) { score = v; }
    public String adToken;
    public void setAdToken(String v) { adToken = v; }
    public String tag;
    public void setTag(String v) { tag = v; }
    public boolean loaderAttached;
    public void setLoaderAttached(boolean v) { loaderAttached = v; }
    public int loadResult;
    public void setLoadResult(int v) { loadResult = v; }
    public int getLoadResult() { return loadResult; }
    /**
     * Typed as Object, so readers cast it to the loader type they expect; its setter sits further
     * down the class.
     */
    public Object boundLoader;
    public Object getBoundLoader() { return boundLoader; }
    /**
     * defaultLoader has a getter and no setter, so it changes only when the public field is
     * assigned directly.
     */
    public Object defaultLoader;
    public Object getDefaultLoader() { return defaultLoader; }
    public boolean loading;
    public void setLoading(boolean v) { loading = v; }
    public int sourceType;
    public void setSourceType(int v) { sourceType = v; }
    public int timeout;
    public void setTimeout(int v) { timeout = v; }
    public String errorMessage;
    public void setErrorMessage(String v) { errorMessage = v; }
    public int resultCode;
    public void setResultCode(int v) { resultCode = v; }
    public long timestamp;
    public void setTimestamp(long v) { timestamp = v; }
    public void setBoundLoader(Object v) { boundLoader = v; }
    public double price;
    public void setPrice(double v) { price = v; }
    public double ecpm;
    public void setEcpm(double v) { ecpm = v; }
    public String sourceToken;
    public void setSourceToken(String v) { sourceToken = v; }
    public long sessionStartTime;
    public void setSessionStartTime(long v) { sessionStartTime = v; }
    public String extraValue;
    public void setExtraValue(String v) { extraValue = v; }
    public int priorityValue;
    public void setPriorityValue(int v) { priorityValue = v; }
    public String autoStrategyId;
    public String getAutoStrategyId() { return autoStrategyId; }
    public void setAutoStrategyId(String v) { autoStrategyId = v; }
    public int autoStrategyType;
    public void setAutoStrategyType(int v) { autoStrategyType = v; }
    public void setStatusCode(int v) { statusCode = v; }
    public void setSessionId(String v) { sessionId = v; }
    /**
     * adPosName, adPositionTypeName, vadPosName, stgName and crowdId are typed Object, so any
     * value fits and readers must cast.
     */
    public Object adPosName;
    public void setAdPosName(Object v) { adPosName = v; }
    public int adPositionType;
    public void setAdPositionType(int v) { adPositionType = v; }
    public Object adPositionTypeName;
    public void setAdPositionTypeName(Object v) { adPositionTypeName = v; }
    public String vAdPosId;
    public void setVAdPosId(String v) { vAdPosId = v; }
    public Object vadPosName;
    public void setVadPosName(Object v) { vadPosName = v; }
    public String stgId;
    public void setStgId(String v) { stgId = v; }
    public Object stgName;
    public void setStgName(Object v) { stgName = v; }
    public Object crowdId;
    public void setCrowdId(Object v) { crowdId = v; }
}
