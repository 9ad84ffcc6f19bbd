package com.talratra.guang.adcore.ad.data;

import java.util.*;
import org.json.*;
import android.content.Context;
import android.app.*;
import android.view.*;
import unnamed.*;

public class PreLoadBean {
    public static class AdConfigBean {
        public String adPosId;
    public String vAdPosId;
}
    public int adLoadQueueSize;
    public List<PreLoadBean.AdConfigBean> positionList;
}
