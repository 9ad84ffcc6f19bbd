// Stand-in for the Pangle (CSJ) ad SDK: an ad request (its values are not used by the stand-in).
package com.bytedance.sdk.openadsdk;

public final class AdSlot {
    public static final class Builder {
        public Builder setCodeId(String codeId) { return this; }
        public Builder setSupportDeepLink(boolean support) { return this; }
        public Builder setAdCount(int count) { return this; }
        public Builder setExpressViewAcceptedSize(float widthDp, float heightDp) { return this; }
        public Builder setImageAcceptedSize(int width, int height) { return this; }
        public Builder setUserID(String userId) { return this; }
        public Builder setMediaExtra(String extra) { return this; }
        public Builder setOrientation(int orientation) { return this; }
        public Builder setPrimeRit(String primeRit) { return this; }
        public Builder setAdloadSeq(int seq) { return this; }
        public Builder supportRenderControl() { return this; }
        public Builder withBid(String adm) { return this; }
        /**
         * Every setter discards its value and build yields an empty slot, whereas Pangle's builder
         * carries them into the ad request.
         */
        public AdSlot build() { return new AdSlot(); }
    }
}
