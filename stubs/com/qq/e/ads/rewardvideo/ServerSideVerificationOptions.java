// Stand-in for the GDT ad SDK: server-side reward verification options (not used by the stand-in).
package com.qq.e.ads.rewardvideo;

public final class ServerSideVerificationOptions {
    public static final class Builder {
        public Builder setUserId(String userId) { return this; }
        public Builder setCustomData(String customData) { return this; }
        public ServerSideVerificationOptions build() { return new ServerSideVerificationOptions(); }
    }
}
