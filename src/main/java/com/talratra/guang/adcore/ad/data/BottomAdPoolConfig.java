package com.talratra.guang.adcore.ad.data;

import java.util.*;
import org.json.*;
import android.content.Context;
import android.app.*;
import android.view.*;
import unnamed.*;

public class BottomAdPoolConfig {
    public static class BottomAdPoolConfigItem {
        public int adPositionType;
    public int getAdPositionType() { return adPositionType; }
    public String adPoolId;
    public String getAdPoolId() { return adPoolId; }
}
    public static class SuccessPositionConfigItem {
        public int adPositionType;
    public int getAdPositionType() { return adPositionType; }
    public int minCacheAdCount;
}
    public Object poolConfigs;
    public static class ErrorPositionConfigItem {
        public int adPositionType;
    public int getAdPositionType() { return adPositionType; }
    public String adPoolId;
    public String getAdPoolId() { return adPoolId; }
    public Object errorMsg;
}
    public Object errorPoolConfigs;
    public BottomAdPoolConfig(Object a0, Object a1) { }
    public BottomAdPoolConfig() { }
}
