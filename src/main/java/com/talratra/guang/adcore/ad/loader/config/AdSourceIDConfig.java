/*
 * Plain holder of one ad source's appId, appKey, appSecret, platform and bid type; bidType is a
 * boxed Integer, so it can be null.
 */
package com.talratra.guang.adcore.ad.loader.config;

import java.util.*;
import org.json.*;
import android.content.Context;
import android.app.*;
import android.view.*;
import unnamed.*;

public class AdSourceIDConfig {
    public String appId;
    public String appKey;
    public String appSecret;
    public String platform;
    public Integer bidType;
}
