/*
 * Models the GDT server-to-server bidding exchange as string-keyed PbMessage subclasses: a request
 * Req assembled from Imp, App, Device and Ext pieces, and an answer Resp holding SeatBid lists
 * that in turn hold Bid entries. Every message class offers getDefaultInstance, newBuilder and
 * parseFrom, each returning a freshly constructed object, plus a Builder whose package-private
 * constructor wraps a new message. Builder setters hand a fixed field-name string and an untyped
 * Object to PbBuilder's put, or to add for list fields, and return the builder for chaining.
 * Getters read those same names back, so a key string must match exactly between setter and
 * getter.
 */
package com.talratra.guang.adsource.gdtsource.bidding.pb;

import com.talratra.guang.adcore.ad.data.pb.PbMessage;
import java.util.List;
import java.util.Map;

/** GDT server-to-server bidding request and answer (protocol messages, see PbMessage). */
public final class GDTS2SBiddingBean {
    /**
     * Outgoing request; it declares no getters, so its contents are only written through its
     * Builder.
     */
    public static final class Req extends PbMessage {
        /**
         * getDefaultInstance constructs a new Req on every call, so it never returns the same
         * object twice and identity comparisons against it will not match.
         */
        public static Req getDefaultInstance() { return new Req(); }
        public static Builder newBuilder() { return new Builder(); }
        public static Req parseFrom(byte[] data) { return new Req(); }

        public static final class Builder extends PbBuilder<Builder, Req> {
            Builder() { super(new Req()); }
            /**
             * Field names line up with the nested classes below: imp with Imp, app with App,
             * device with Device and ext with Ext; because every parameter is Object, the compiler
             * does not check what is passed.
             */
            public Builder addImp(Object v) { return add("imp", v); }
            public Builder setApp(Object v) { return put("app", v); }
            public Builder setDevice(Object v) { return put("device", v); }
            public Builder setExt(Object v) { return put("ext", v); }
            public Builder setSessionId(Object v) { return put("sessionId", v); }
        }
    }

    /**
     * Answer read through getToken, getNbr and getSeatbidList; reaching a price or notice URL
     * means walking Resp, then each SeatBid, then each Bid.
     */
    public static final class Resp extends PbMessage {
        public String getToken() { return str("token"); }
        public String getNbr() { return str("nbr"); }
        public List<SeatBid> getSeatbidList() { return list("seatbid"); }
        public static Resp getDefaultInstance() { return new Resp(); }
        public static Builder newBuilder() { return new Builder(); }
        public static Resp parseFrom(byte[] data) { return new Resp(); }

        /**
         * This builder writes bidid, cur and id, which no Resp getter reads, while token, nbr and
         * seatbid use the same names as the getters and so can be read back.
         */
        public static final class Builder extends PbBuilder<Builder, Resp> {
            Builder() { super(new Resp()); }
            /**
             * Uses add rather than put, for the seatbid field that getSeatbidList reads as a list.
             */
            public Builder addSeatbid(Object v) { return add("seatbid", v); }
            public Builder setBidid(Object v) { return put("bidid", v); }
            public Builder setCur(Object v) { return put("cur", v); }
            public Builder setId(Object v) { return put("id", v); }
            public Builder setNbr(Object v) { return put("nbr", v); }
            public Builder setToken(Object v) { return put("token", v); }
        }
    }

    /**
     * One seat's group of bids; getBidList reads the bid field that Builder.addBid fills, while
     * seat is only written.
     */
    public static final class SeatBid extends PbMessage {
        public List<Bid> getBidList() { return list("bid"); }
        public static SeatBid getDefaultInstance() { return new SeatBid(); }
        public static Builder newBuilder() { return new Builder(); }
        public static SeatBid parseFrom(byte[] data) { return new SeatBid(); }

        public static final class Builder extends PbBuilder<Builder, SeatBid> {
            Builder() { super(new SeatBid()); }
            public Builder addBid(Object v) { return add("bid", v); }
            public Builder setSeat(Object v) { return put("seat", v); }
        }
    }

    /**
     * Single bid: getPrice reads price as a double, and getNurl and getLurl read the nurl and lurl
     * strings that the Builder below sets.
     */
    public static final class Bid extends PbMessage {
        public double getPrice() { return num("price"); }
        public String getNurl() { return str("nurl"); }
        public String getLurl() { return str("lurl"); }
        public static Bid getDefaultInstance() { return new Bid(); }
        public static Builder newBuilder() { return new Builder(); }
        public static Bid parseFrom(byte[] data) { return new Bid(); }

        /**
         * setPrice, setNurl and setLurl must keep the same key strings as the getters above, or
         * values set here will not be read back.
         */
        public static final class Builder extends PbBuilder<Builder, Bid> {
            Builder() { super(new Bid()); }
            public Builder setBundle(Object v) { return put("bundle", v); }
            public Builder setCid(Object v) { return put("cid", v); }
            public Builder setCrid(Object v) { return put("crid", v); }
            public Builder setH(Object v) { return put("h", v); }
            public Builder setId(Object v) { return put("id", v); }
            public Builder setImpid(Object v) { return put("impid", v); }
            public Builder setLurl(Object v) { return put("lurl", v); }
            public Builder setNurl(Object v) { return put("nurl", v); }
            public Builder setPrice(Object v) { return put("price", v); }
            public Builder setW(Object v) { return put("w", v); }
        }
    }

    /**
     * Impression entry added to Req through addImp; tagid, bidfloorcur and video are only written
     * here, and video pairs by name with the Video class.
     */
    public static final class Imp extends PbMessage {
        public static Imp getDefaultInstance() { return new Imp(); }
        public static Builder newBuilder() { return new Builder(); }
        public static Imp parseFrom(byte[] data) { return new Imp(); }

        public static final class Builder extends PbBuilder<Builder, Imp> {
            Builder() { super(new Imp()); }
            public Builder setBidfloorcur(Object v) { return put("bidfloorcur", v); }
            public Builder setTagid(Object v) { return put("tagid", v); }
            public Builder setVideo(Object v) { return put("video", v); }
        }
    }

    /**
     * Holds only h and w, attached to an Imp through setVideo.
     */
    public static final class Video extends PbMessage {
        public static Video getDefaultInstance() { return new Video(); }
        public static Builder newBuilder() { return new Builder(); }
        public static Video parseFrom(byte[] data) { return new Video(); }

        public static final class Builder extends PbBuilder<Builder, Video> {
            Builder() { super(new Video()); }
            public Builder setH(Object v) { return put("h", v); }
            public Builder setW(Object v) { return put("w", v); }
        }
    }

    /**
     * Holds bundle, id and name, attached through Req.Builder.setApp.
     */
    public static final class App extends PbMessage {
        public static App getDefaultInstance() { return new App(); }
        public static Builder newBuilder() { return new Builder(); }
        public static App parseFrom(byte[] data) { return new App(); }

        public static final class Builder extends PbBuilder<Builder, App> {
            Builder() { super(new App()); }
            public Builder setBundle(Object v) { return put("bundle", v); }
            public Builder setId(Object v) { return put("id", v); }
            public Builder setName(Object v) { return put("name", v); }
        }
    }

    /**
     * Attached through Req.Builder.setDevice; its ext and geo setters pair by name with DeviceExt
     * and Geo below, and the rest, such as os, osv, ua and language, are plain field values.
     */
    public static final class Device extends PbMessage {
        public static Device getDefaultInstance() { return new Device(); }
        public static Builder newBuilder() { return new Builder(); }
        public static Device parseFrom(byte[] data) { return new Device(); }

        public static final class Builder extends PbBuilder<Builder, Device> {
            Builder() { super(new Device()); }
            public Builder setConnectiontype(Object v) { return put("connectiontype", v); }
            public Builder setDevicetype(Object v) { return put("devicetype", v); }
            public Builder setExt(Object v) { return put("ext", v); }
            public Builder setGeo(Object v) { return put("geo", v); }
            public Builder setH(Object v) { return put("h", v); }
            public Builder setIfa(Object v) { return put("ifa", v); }
            public Builder setLanguage(Object v) { return put("language", v); }
            public Builder setMake(Object v) { return put("make", v); }
            public Builder setModel(Object v) { return put("model", v); }
            public Builder setOs(Object v) { return put("os", v); }
            public Builder setOsv(Object v) { return put("osv", v); }
            public Builder setUa(Object v) { return put("ua", v); }
            public Builder setW(Object v) { return put("w", v); }
        }
    }

    /**
     * Holds androidId and oaid, attached through Device.Builder.setExt; it is distinct from Ext,
     * which fills Req's own ext field.
     */
    public static final class DeviceExt extends PbMessage {
        public static DeviceExt getDefaultInstance() { return new DeviceExt(); }
        public static Builder newBuilder() { return new Builder(); }
        public static DeviceExt parseFrom(byte[] data) { return new DeviceExt(); }

        public static final class Builder extends PbBuilder<Builder, DeviceExt> {
            Builder() { super(new DeviceExt()); }
            public Builder setAndroidId(Object v) { return put("androidId", v); }
            public Builder setOaid(Object v) { return put("oaid", v); }
        }
    }

    /**
     * Holds only country, attached through Device.Builder.setGeo.
     */
    public static final class Geo extends PbMessage {
        public static Geo getDefaultInstance() { return new Geo(); }
        public static Builder newBuilder() { return new Builder(); }
        public static Geo parseFrom(byte[] data) { return new Geo(); }

        public static final class Builder extends PbBuilder<Builder, Geo> {
            Builder() { super(new Geo()); }
            public Builder setCountry(Object v) { return put("country", v); }
        }
    }

    /**
     * Request-level extension attached through Req.Builder.setExt, carrying buyerId, opensdkVer,
     * sdkInfo and wxInstalled.
     */
    public static final class Ext extends PbMessage {
        public static Ext getDefaultInstance() { return new Ext(); }
        public static Builder newBuilder() { return new Builder(); }
        public static Ext parseFrom(byte[] data) { return new Ext(); }

        public static final class Builder extends PbBuilder<Builder, Ext> {
            Builder() { super(new Ext()); }
            public Builder setBuyerId(Object v) { return put("buyerId", v); }
            public Builder setOpensdkVer(Object v) { return put("opensdkVer", v); }
            public Builder setSdkInfo(Object v) { return put("sdkInfo", v); }
            public Builder setWxInstalled(Object v) { return put("wxInstalled", v); }
        }
    }
}
