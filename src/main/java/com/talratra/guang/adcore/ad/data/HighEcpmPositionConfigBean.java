package com.talratra.guang.adcore.ad.data;

import java.util.*;
import org.json.*;
import android.content.Context;
import android.app.*;
import android.view.*;
import unnamed.*;

public class HighEcpmPositionConfigBean {
    public static class HighEcpmPositionConfigItem {
        public AdConfig2 adPositionType;
    public AdConfig2 getAdPositionType() { return adPositionType; }
    public String adPoolId;
    public String getAdPoolId() { return adPoolId; }
    public int minCacheCount;
    public ArrayList<PositionConfigBean.PositionConfigItem> adConfig;
    public ArrayList<PositionConfigBean.PositionConfigItem> getAdConfig() { return adConfig; }
    public ArrayList<PositionConfigBean.PositionConfigItem> bidConfigs;
    public ArrayList<PositionConfigBean.PositionConfigItem> getBidConfigs() { return bidConfigs; }
    public int stepCount;
    public int maxDuration;
    public int minDuration;
}
    public Object poolConfigs;
    public Object errorPoolConfigs;
    public Object bottomAdPoolConfigs;
    public Object errorBottomAdPoolConfigs;
}
