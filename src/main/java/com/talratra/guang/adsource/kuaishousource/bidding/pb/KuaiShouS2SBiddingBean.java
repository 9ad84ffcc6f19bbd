/*
 * Models an ad source's server-to-server bidding answer as nested message classes over PbMessage,
 * whose keyed field storage they read and write by field name. Resp wraps a KsOriginResponse,
 * which carries a result code, an error message and a list of AdBids; each AdBids holds two eCPM
 * values and win and loss notice URLs. Each message type pairs with a Builder over PbBuilder that
 * sets fields on its own fresh instance and returns it from build_3 or build.
 */
package com.talratra.guang.adsource.kuaishousource.bidding.pb;

import com.talratra.guang.adcore.ad.data.pb.PbMessage;
import java.util.List;
import java.util.Map;

/** Kuaishou server-to-server bidding answer (protocol messages, see PbMessage). */
public final class KuaiShouS2SBiddingBean {
    public static final class Resp extends PbMessage {
        /**
         * Passes a new, empty KsOriginResponse as the fallback value of the lookup.
         */
        public KsOriginResponse getKsOriginResponse() { return get("ksOriginResponse", new KsOriginResponse()); }
        public static Resp getDefaultInstance() { return new Resp(); }
        public static Builder newBuilder() { return new Builder(); }
        public static Resp parseFrom(byte[] data) { return new Resp(); }

        public static final class Builder extends PbBuilder<Builder, Resp> {
            Builder() { super(new Resp()); }

        }
    }

    public static final class AdBids extends PbMessage {
        /**
         * The stored value is read as any Number and narrowed with longValue, so an Integer or
         * Double under ecpm also works, e.g. 12.9 reads as 12; 0L is the fallback.
         */
        public long getEcpm() { return ((Number) get("ecpm", 0L)).longValue(); }
        public long getBidEcpm() { return ((Number) get("bidEcpm", 0L)).longValue(); }
        public String getWinNoticeUrl() { return str("winNoticeUrl"); }
        public String getLossNoticeUrl() { return str("lossNoticeUrl"); }
        /**
         * The new builder carries over only ecpm and lossNoticeUrl; bidEcpm and winNoticeUrl start
         * unset and can then be set through the builder's setters.
         */
        public Builder toBuilder_3() { return new Builder().put("ecpm", getEcpm()).put("lossNoticeUrl", getLossNoticeUrl()); }
        public static AdBids getDefaultInstance() { return new AdBids(); }
        public static Builder newBuilder() { return new Builder(); }
        public static AdBids parseFrom(byte[] data) { return new AdBids(); }

        public static final class Builder extends PbBuilder<Builder, AdBids> {
            Builder() { super(new AdBids()); }
            public Builder setBidEcpm(long v) { return put("bidEcpm", v); }
            public Builder setWinNoticeUrl(String v) { return put("winNoticeUrl", v); }
            public AdBids build_3() { return build(); }

        }
    }

    public static final class KsOriginResponse extends PbMessage {
        public int getResult() { return i32("result"); }
        public String getErrorMsg() { return str("errorMsg"); }
        public List<AdBids> getAdBidsList() { return list("adBids"); }
        public AdBids getAdBids(int i) { return getAdBidsList().get(i); }
        /**
         * Adds this message's bids to the new builder's own bid list, so setAdBids can then
         * replace entries by index.
         */
        public Builder toBuilder_3() { Builder b = new Builder(); b.message.getAdBidsList().addAll(getAdBidsList()); return b; }
        public static KsOriginResponse getDefaultInstance() { return new KsOriginResponse(); }
        public static Builder newBuilder() { return new Builder(); }
        public static KsOriginResponse parseFrom(byte[] data) { return new KsOriginResponse(); }

        public static final class Builder extends PbBuilder<Builder, KsOriginResponse> {
            Builder() { super(new KsOriginResponse()); }
            /**
             * Replaces entry i through List.set, so i must index an existing bid, as after
             * toBuilder_3; it never appends.
             */
            public Builder setAdBids(int i, AdBids v) { message.getAdBidsList().set(i, v); return this; }
            public KsOriginResponse build_3() { return build(); }

        }
    }
}
