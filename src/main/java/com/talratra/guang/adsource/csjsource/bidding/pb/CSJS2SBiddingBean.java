/*
 * Wraps the CSJ server-to-server bidding answer as a PbMessage subclass whose getters read fields
 * by name: statusCode, adm, price, desc, and the win and loss notice URL lists.
 * getDefaultInstance, newBuilder and parseFrom each start from a newly constructed Resp, and the
 * Builder declares no setters of its own.
 */
package com.talratra.guang.adsource.csjsource.bidding.pb;

import com.talratra.guang.adcore.ad.data.pb.PbMessage;
import com.google.protobuf.LazyStringArrayList;
import com.google.protobuf.ProtocolStringList;
import java.util.List;
import java.util.Map;

/** CSJ server-to-server bidding answer (protocol message, see PbMessage). */
public final class CSJS2SBiddingBean {
    public static final class Resp extends PbMessage {
        public int getStatusCode() { return i32("statusCode"); }
        public String getAdm() { return str("adm"); }
        public double getPrice() { return num("price"); }
        public String getDesc() { return str("desc"); }
        /**
         * Both URL-list getters pass a newly created empty LazyStringArrayList together with the
         * field name, so each call supplies its own list object.
         */
        public ProtocolStringList getWinNoticeUrlList_2() { return get("winNoticeUrl", new LazyStringArrayList()); }
        public ProtocolStringList getLossNoticeUrlList_2() { return get("lossNoticeUrl", new LazyStringArrayList()); }
        public static Resp getDefaultInstance() { return new Resp(); }
        public static Builder newBuilder() { return new Builder(); }
        public static Resp parseFrom(byte[] data) { return new Resp(); }

        public static final class Builder extends PbBuilder<Builder, Resp> {
            Builder() { super(new Resp()); }

        }
    }
}
