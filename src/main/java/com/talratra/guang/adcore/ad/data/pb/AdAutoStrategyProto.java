/*
 * Wraps the automatic strategy message as a PbMessage whose only accessor returns the list stored
 * under adAutoStrategyTables, created empty on first read; its Builder adds no setters of its own.
 */
package com.talratra.guang.adcore.ad.data.pb;

import java.util.List;
import java.util.Map;

/** Automatic strategy of a position (protocol message, see PbMessage). */
public final class AdAutoStrategyProto {
    public static final class AdAutoStrategy extends PbMessage {
        public List<Object> getAdAutoStrategyTablesList() { return list("adAutoStrategyTables"); }
        public static AdAutoStrategy getDefaultInstance() { return new AdAutoStrategy(); }
        public static Builder newBuilder() { return new Builder(); }
        public static AdAutoStrategy parseFrom(java.io.InputStream data) { return new AdAutoStrategy(); }

        public static final class Builder extends PbBuilder<Builder, AdAutoStrategy> {
            Builder() { super(new AdAutoStrategy()); }

        }
    }
}
