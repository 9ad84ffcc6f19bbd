// Stand-in for the Baidu (mobads) ad SDK: an ad request (its values are not used by the stand-in).
package com.baidu.mobads.sdk.api;

public final class RequestParameters {
    public static final class Builder {
        public Builder setWidth(int width) { return this; }
        public Builder setHeight(int height) { return this; }
        public Builder addExtra(String key, String value) { return this; }
        public Builder addCustExt(String key, String value) { return this; }
        public RequestParameters build() { return new RequestParameters(); }
    }
}
