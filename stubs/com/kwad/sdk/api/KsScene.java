// Stand-in for the Kuaishou (kwad) ad SDK: an ad request (its values are not used by the stand-in).
package com.kwad.sdk.api;

import java.util.Map;

public final class KsScene {
    public static final class Builder {
        public Builder(long posId) {
        }

        public Builder rewardCallbackExtraData(Map<String, String> extra) { return this; }
        public Builder setBidResponse(String bidResponse) { return this; }
        public KsScene build() { return new KsScene(); }
    }
}
