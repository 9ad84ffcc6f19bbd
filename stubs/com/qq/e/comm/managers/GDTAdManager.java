// Stand-in for the GDT ad SDK: no buyer id, so the callers skip server-side bidding.
package com.qq.e.comm.managers;

import java.util.Map;

public final class GDTAdManager {
    public String getBuyerId(Map<String, Object> extra) {
        return null;
    }

    public String getSDKInfo(String posId) {
        return "";
    }
}
