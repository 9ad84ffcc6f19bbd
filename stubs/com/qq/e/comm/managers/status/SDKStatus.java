// Stand-in for the GDT ad SDK: SDK status.
package com.qq.e.comm.managers.status;

public final class SDKStatus {
    public static int getPluginVersion() {
        return 0;
    }
}
