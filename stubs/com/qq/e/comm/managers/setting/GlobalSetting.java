// Stand-in for the GDT ad SDK: global privacy settings (nothing is collected by the stand-in).
package com.qq.e.comm.managers.setting;

import java.util.Map;

public final class GlobalSetting {
    public static void setAgreePrivacyStrategy(boolean agree) {
    }

    public static void setAgreeReadPrivacyInfo(Map<String, Boolean> info) {
    }

    public static void setConvOptimizeInfo(Map<String, Boolean> info) {
    }

    public static void setEnableCollectAppInstallStatus(boolean enable) {
    }
}
