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

public class BidJsonBody {
    public String id;
    public static class ImpBody {
        public String id;
    public Object bidfloorcur;
    public Object video;
    public Object tagid;
}
    public Object imps;
    public static class AppBody {
        public String id;
    public Object bundle;
    public String name;
}
    public Object app;
    public static class DeviceBody {
        public Object ua;
    public Object h;
    public Object w;
    public Object connectiontype;
    public String imei;
    public Object ifa;
    public Object sessionId;
    public Object make;
    public Object model;
    public Object os;
    public Object osv;
    public Object devicetype;
    public Object language;
    public Object geo;
    public Object ext;
}
    public Object device;
    public static class SdkBody {
        public Object buyer_id;
    public Object wx_installed;
    public Object opensdk_ver;
    public Object sdkInfo;
}
    public Object sdk;
}
