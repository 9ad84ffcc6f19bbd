// Stand-in for bytedance UROI (ad revenue statistics SDK): the ad-network names the callers report.
package com.bytedance.uroi.sdk.stats.sdk.ad.enums;

public final class UROIAdEnum {
    public enum ADN {
        bytedance_pangle, gdt, baidu, other
    }
}
