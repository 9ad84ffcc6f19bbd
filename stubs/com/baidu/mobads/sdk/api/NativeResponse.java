// Stand-in for the Baidu (mobads) ad SDK: a native feed ad (never delivered by the stand-in).
package com.baidu.mobads.sdk.api;

import java.util.LinkedHashMap;

public interface NativeResponse {
    String getPECPM();
    String getECPMLevel();
    int getStyleType();
    void biddingSuccess(LinkedHashMap<String, Object> params, BiddingListener listener);
    void biddingFail(LinkedHashMap<String, Object> params, BiddingListener listener);
}
