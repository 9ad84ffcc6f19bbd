// Stand-in for the Pangle (CSJ) ad SDK: the privacy controller the app supplies.
package com.bytedance.sdk.openadsdk;

public abstract class TTCustomController {
    public abstract boolean isCanUseLocation();
    public abstract boolean isCanUsePhoneState();
    public abstract String getDevImei();
    public abstract boolean alist();
    public abstract String getDevOaid();
    public abstract boolean isCanUseAndroidId();
    public abstract String getAndroidId();
}
