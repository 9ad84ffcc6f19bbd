package com.talratra.guang.adcore.ad.data;

import java.util.*;
import org.json.*;
import android.content.Context;
import android.app.*;
import android.view.*;
import unnamed.*;

public class AbnormalParamResp {
    public static class AbnormalParam {
        public Object adIds;
    public Object getAdIds() { return adIds; }
    public Object adPosTypes;
    public Object getAdPosTypes() { return adPosTypes; }
    public int ecpm;
    public int getEcpm() { return ecpm; }
    public boolean includeBid;
    public boolean isIncludeBid() { return includeBid; }
    public String platform;
    public String getPlatform() { return platform; }
}
    public List<AbnormalParam> riskPlatforms;
    public List<AbnormalParam> getRiskPlatforms() { return riskPlatforms; }
}
