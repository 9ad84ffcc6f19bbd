/*
 * Stores a message's values in a per-instance HashMap keyed by field name, written by PbBuilder
 * and read by typed helpers in the subclasses. The protobuf Message methods answer with the Empty
 * descriptor and no fields, so generic protobuf code sees a message without content. Builder and
 * message are one shared object, and even a read can add an entry.
 */
package com.talratra.guang.adcore.ad.data.pb;

import com.google.protobuf.AbstractMessage;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.Empty;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the ad protocol messages: their .proto schemas are not part of the project, so a message has no
 * wire fields (it is sent and read as an empty message); it keeps the values its builder was given by name.
 */
public abstract class PbMessage extends AbstractMessage {
    private final Map<String, Object> values = new HashMap<>();

    /** Builds a message of type M; the setters of a message's Builder store their values under their names. */
    @SuppressWarnings("unchecked")
    public abstract static class PbBuilder<B extends PbBuilder<B, M>, M extends PbMessage> {
        /**
         * build returns this same object, not a copy, so a setter called after build changes the
         * message already handed out.
         */
        public final M message;

        protected PbBuilder(M message) { this.message = message; }

        public B put(String key, Object value) { ((PbMessage) message).values.put(key, value); return (B) this; }

        public B add(String key, Object value) { message.<Object>list(key).add(value); return (B) this; }

        /**
         * Skips a null map; otherwise merges into the map under the key, which is created empty on
         * first use.
         */
        public B putAll(String key, Map<?, ?> map) { if (map != null) message.<Map<Object, Object>>get(key, new HashMap<>()).putAll(map); return (B) this; }

        public M build() { return message; }
    }

    @SuppressWarnings("unchecked")
    protected <T> T get(String key, T dflt) {
        Object v = values.get(key);
        // Reading mutates: a missing key with a non-null default gets that default stored, so
        // list("data") on a fresh message stores a new ArrayList that later adds go into.
        if (v == null && dflt != null) values.put(key, v = dflt);
        return v != null ? (T) v : dflt;
    }

    protected <T> List<T> list(String key) { return get(key, new ArrayList<T>()); }

    protected String str(String key) { return get(key, ""); }

    /**
     * Fails with ClassCastException if the stored value is not a Number; a missing key reads as 0.
     */
    protected int i32(String key) { return ((Number) get(key, 0)).intValue(); }

    protected double num(String key) { return ((Number) get(key, 0d)).doubleValue(); }

    @Override public Descriptors.Descriptor getDescriptorForType() { return Empty.getDescriptor(); }
    @Override public Map<Descriptors.FieldDescriptor, Object> getAllFields() { return Collections.emptyMap(); }
    @Override public boolean hasField(Descriptors.FieldDescriptor f) { return false; }
    @Override public Object getField(Descriptors.FieldDescriptor f) { return null; }
    @Override public int getRepeatedFieldCount(Descriptors.FieldDescriptor f) { return 0; }
    @Override public Object getRepeatedField(Descriptors.FieldDescriptor f, int i) { return null; }
    @Override public UnknownFieldSet getUnknownFields() { return UnknownFieldSet.getDefaultInstance(); }
    @Override public Message getDefaultInstanceForType() { return this; }
    @Override public Message.Builder newBuilderForType() { return Empty.newBuilder(); }
    @Override public Message.Builder toBuilder() { return Empty.newBuilder(); }

    @Override
    public Parser<? extends Message> getParserForType() {
        // The parser hands back this very instance, with the values it already holds, whatever the
        // input.
        return new AbstractParser<Message>() {
            @Override
            public Message parsePartialFrom(CodedInputStream in, ExtensionRegistryLite registry) {
                return PbMessage.this;
            }
        };
    }
}
