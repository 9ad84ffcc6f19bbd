/*
 * Declares the preset strategy data as PbMessage types: PresetStrategyData holds a list of
 * PersetStrategy entries, each carrying an AdConfigResp, position ids and a position type.
 */
package com.talratra.guang.adcore.ad.data.pb;

import java.util.List;
import java.util.Map;

/** Preset strategies shipped for the first start (protocol messages, see PbMessage). */
public final class AdPresetStrategyProto {
    public static final class PresetStrategyData extends PbMessage {
        /**
         * Counts the list under data, which the first read creates empty, so a fresh message
         * reports 0.
         */
        public int getDataCount() { return getDataList().size(); }
        public List<PersetStrategy> getDataList() { return list("data"); }
        /**
         * Indexes that list directly; an index outside 0 to count minus 1 throws
         * IndexOutOfBoundsException.
         */
        public PersetStrategy getData(int i) { return getDataList().get(i); }
        public static PresetStrategyData getDefaultInstance() { return new PresetStrategyData(); }
        public static Builder newBuilder() { return new Builder(); }
        public static PresetStrategyData parseFrom(byte[] data) { return new PresetStrategyData(); }

        public static final class Builder extends PbBuilder<Builder, PresetStrategyData> {
            Builder() { super(new PresetStrategyData()); }

        }
    }

    public static final class PersetStrategy extends PbMessage {
        /**
         * When nothing is stored, the default AdConfigResp is stored under adConfig and returned,
         * so later reads get that same object.
         */
        public AdConfigProto.AdConfigResp getAdConfig() { return get("adConfig", AdConfigProto.AdConfigResp.getDefaultInstance()); }
        public List<String> getAdPositionIdListList_2() { return list("adPositionIdList"); }
        public int getAdPositionType() { return i32("adPositionType"); }
        public String getAdPositionTypeName() { return str("adPositionTypeName"); }
        public static PersetStrategy getDefaultInstance() { return new PersetStrategy(); }
        public static Builder newBuilder() { return new Builder(); }
        public static PersetStrategy parseFrom(byte[] data) { return new PersetStrategy(); }

        public static final class Builder extends PbBuilder<Builder, PersetStrategy> {
            Builder() { super(new PersetStrategy()); }

        }
    }
}
