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

public class AdContainer {
    public String adToken;
    public String getAdToken() { return adToken; }
    public ViewGroup containerView;
    public ViewGroup getContainerView() { return containerView; }
    public Object statsTag;
    public Object getStatsTag() { return statsTag; }
    public ViewGroup viewGroup;
    public ViewGroup getViewGroup() { return viewGroup; }
    public Object trackingId;
    public Object getTrackingId() { return trackingId; }
    public Object traceId;
    public Object getTraceId() { return traceId; }
    public boolean loading;
    public boolean isLoading() { return loading; }
    public Object containerId;
    public Object getContainerId() { return containerId; }
    public boolean clickEyeEnabled;
    public boolean isClickEyeEnabled() { return clickEyeEnabled; }
}
