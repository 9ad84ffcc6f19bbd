/*
 * Declares the request and answer of the position strategy call as PbMessage types. The request
 * Builder stores each setter's argument under a fixed name without checking its type, and merges
 * maps with putAll. The answer has no accessors or setters of its own.
 */
package com.talratra.guang.adcore.ad.data.pb;

import java.util.List;
import java.util.Map;

/** Ad position strategy request and answer (protocol messages, see PbMessage). */
public final class AdConfigProto {
    public static final class AdConfigRequest extends PbMessage {
        /**
         * Returns a new empty instance on each call, not a shared one.
         */
        public static AdConfigRequest getDefaultInstance() { return new AdConfigRequest(); }
        public static Builder newBuilder() { return new Builder(); }
        public static AdConfigRequest parseFrom(byte[] data) { return new AdConfigRequest(); }

        public static final class Builder extends PbBuilder<Builder, AdConfigRequest> {
            Builder() { super(new AdConfigRequest()); }
            /**
             * Merges into the map stored under customTagMap, which is created on first use; a null
             * map is skipped, and keys already present are overwritten.
             */
            public Builder putAllCustomTagMap(Map<?, ?> v) { return putAll("customTagMap", v); }
            public Builder putAllMaxBidEcpmMap(Map<?, ?> v) { return putAll("maxBidEcpmMap", v); }
            /**
             * Each setter accepts any Object; a later call with the same name replaces the earlier
             * value.
             */
            public Builder setBidSupport(Object v) { return put("bidSupport", v); }
            public Builder setCachePrice(Object v) { return put("cachePrice", v); }
            public Builder setFirstAdPosId(Object v) { return put("firstAdPosId", v); }
            public Builder setFirstAdPositionType(Object v) { return put("firstAdPositionType", v); }
            public Builder setFirstSessionId(Object v) { return put("firstSessionId", v); }
            public Builder setNetworkType(Object v) { return put("networkType", v); }
            public Builder setOperationCount(Object v) { return put("operationCount", v); }
            public Builder setPosition(Object v) { return put("position", v); }
            public Builder setPreStgId(Object v) { return put("preStgId", v); }
            public Builder setRealTimeBidType(Object v) { return put("realTimeBidType", v); }
            public Builder setRealtimeBid(Object v) { return put("realtimeBid", v); }
            public Builder setSessionId(Object v) { return put("sessionId", v); }
            public Builder setStgType(Object v) { return put("stgType", v); }
        }
    }

    public static final class AdConfigResp extends PbMessage {
        public static AdConfigResp getDefaultInstance() { return new AdConfigResp(); }
        public static Builder newBuilder() { return new Builder(); }
        public static AdConfigResp parseFrom(byte[] data) { return new AdConfigResp(); }

        public static final class Builder extends PbBuilder<Builder, AdConfigResp> {
            Builder() { super(new AdConfigResp()); }

        }
    }
}
