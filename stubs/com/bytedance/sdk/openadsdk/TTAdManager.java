// Stand-in for the Pangle (CSJ) ad SDK: no bidding token, loaders that report no fill.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }

    public String getBiddingToken(AdSlot slot, boolean isExpress, int adType) {
        return null;
    }

    public String getPluginVersion() {
        return "0";
    }
}
