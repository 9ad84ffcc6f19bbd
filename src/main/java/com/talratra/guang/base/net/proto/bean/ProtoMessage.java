/*
 * Implements protobuf's Message interface without generated classes: describe builds a proto3
 * Descriptor at run time from field names and types, and each subclass keeps its fields in a
 * DynamicMessage of that descriptor. Every read of the Message interface forwards to that
 * DynamicMessage, and subclasses read typed values through get by field name. Builder wraps a
 * DynamicMessage.Builder together with a prototype of the subclass; build and buildPartial hand
 * the built DynamicMessage to the prototype's wrap, so results come back as the subclass type.
 * Parsing goes through newBuilderForType, mergeFrom and then build or buildPartial.
 */
package com.talratra.guang.base.net.proto.bean;

import com.google.protobuf.AbstractMessage;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.DescriptorProtos.DescriptorProto;
import com.google.protobuf.DescriptorProtos.FieldDescriptorProto;
import com.google.protobuf.DescriptorProtos.FileDescriptorProto;
import com.google.protobuf.DescriptorProtos.MessageOptions;
import com.google.protobuf.Descriptors.Descriptor;
import com.google.protobuf.Descriptors.DescriptorValidationException;
import com.google.protobuf.Descriptors.FieldDescriptor;
import com.google.protobuf.Descriptors.FileDescriptor;
import com.google.protobuf.DynamicMessage;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.util.Map;

/**
 * A protobuf message without generated code (protoc is not part of this build): the fields live in a
 * DynamicMessage of a descriptor built at run time; each message type adds its typed accessors.
 */
public abstract class ProtoMessage<M extends ProtoMessage<M>> extends AbstractMessage {
    /** A field type of {@link #describe}: map&lt;string, string&gt;. */
    public static final String STRING_MAP = "map";
    /**
     * Holds every field value; the overridden Message methods below answer from it, so a subclass
     * keeps no field state of its own.
     */
    protected final DynamicMessage message;

    protected ProtoMessage(DynamicMessage message) {
        this.message = message;
    }

    /** The same message type holding the given fields. */
    protected abstract M wrap(DynamicMessage message);

    /** A proto3 message type of the given fields (name, then FieldDescriptorProto.Type or STRING_MAP), numbered from 1. */
    public static Descriptor describe(String name, Object... fields) {
        // Fields come in pairs of name and type, e.g. ("code", TYPE_INT32, "msg", TYPE_STRING)
        // gives code = 1 and msg = 2; an odd-length array fails with
        // ArrayIndexOutOfBoundsException and a non-String name with ClassCastException.
        DescriptorProto.Builder type = DescriptorProto.newBuilder().setName(name);
        for (int i = 0; i < fields.length; i += 2) {
            FieldDescriptorProto.Builder field = FieldDescriptorProto.newBuilder().setName((String) fields[i]).setNumber(i / 2 + 1);
            // A map field is encoded as protobuf encodes maps: a nested entry message with string
            // key 1 and string value 2, marked as a map entry, plus a repeated field of that
            // message.
            if (STRING_MAP.equals(fields[i + 1])) {
                String entry = fields[i] + "_entry";
                type.addNestedType(DescriptorProto.newBuilder().setName(entry)
                        .setOptions(MessageOptions.newBuilder().setMapEntry(true))
                        .addField(scalar("key", 1, FieldDescriptorProto.Type.TYPE_STRING))
                        .addField(scalar("value", 2, FieldDescriptorProto.Type.TYPE_STRING)));
                // The type name is fully qualified with a leading dot and no package, because the
                // file built below declares none, so the entry resolves as .<name>.<field>_entry.
                field.setLabel(FieldDescriptorProto.Label.LABEL_REPEATED).setType(FieldDescriptorProto.Type.TYPE_MESSAGE)
                        .setTypeName("." + name + "." + entry);
            } else {
                // Every other field is an optional singular field; the type slot must then be a
                // FieldDescriptorProto.Type or the cast fails.
                field.setLabel(FieldDescriptorProto.Label.LABEL_OPTIONAL).setType((FieldDescriptorProto.Type) fields[i + 1]);
            }
            type.addField(field);
        }
        try {
            // Each call builds a standalone file with no dependencies, so field types can only be
            // scalars or the nested map entries.
            FileDescriptorProto file = FileDescriptorProto.newBuilder().setName(name + ".proto").setSyntax("proto3")
                    .addMessageType(type).build();
            // buildFrom validates the file, e.g. rejecting two fields of the same name; the single
            // message type added sits at index 0.
            return FileDescriptor.buildFrom(file, new FileDescriptor[0]).getMessageTypes().get(0);
        } catch (DescriptorValidationException e) {
            // Validation errors are rethrown unchecked, so describe can be called from a static
            // field initializer such as Response's TYPE.
            throw new IllegalStateException(e);
        }
    }

    private static FieldDescriptorProto scalar(String name, int number, FieldDescriptorProto.Type type) {
        return FieldDescriptorProto.newBuilder().setName(name).setNumber(number)
                .setLabel(FieldDescriptorProto.Label.LABEL_OPTIONAL).setType(type).build();
    }

    protected Object get(String field) {
        // The name must be one given to describe; the value comes back as the field's Java type,
        // e.g. Integer for int32 and ByteString for bytes, and as the field's default when unset.
        return message.getField(message.getDescriptorForType().findFieldByName(field));
    }

    @Override
    public Descriptor getDescriptorForType() {
        return message.getDescriptorForType();
    }

    @Override
    public Map<FieldDescriptor, Object> getAllFields() {
        return message.getAllFields();
    }

    @Override
    public boolean hasField(FieldDescriptor field) {
        return message.hasField(field);
    }

    @Override
    public Object getField(FieldDescriptor field) {
        return message.getField(field);
    }

    @Override
    public int getRepeatedFieldCount(FieldDescriptor field) {
        return message.getRepeatedFieldCount(field);
    }

    @Override
    public Object getRepeatedField(FieldDescriptor field, int index) {
        return message.getRepeatedField(field, index);
    }

    @Override
    public UnknownFieldSet getUnknownFields() {
        return message.getUnknownFields();
    }

    @Override
    public M getDefaultInstanceForType() {
        // Wraps a fresh default message on each call through the subclass's wrap, so the result
        // has the subclass type.
        return wrap(DynamicMessage.getDefaultInstance(getDescriptorForType()));
    }

    @Override
    public Builder<M> newBuilderForType() {
        // The default instance becomes the builder's prototype, whose wrap later turns the built
        // fields into M.
        return new Builder<>(getDefaultInstanceForType(), DynamicMessage.newBuilder(getDescriptorForType()));
    }

    @Override
    public Builder<M> toBuilder() {
        // Starts the builder from the current fields rather than from empty ones.
        return new Builder<>(getDefaultInstanceForType(), message.toBuilder());
    }

    @Override
    public Parser<M> getParserForType() {
        // A new parser is made on each call; parsePartialFrom merges into an empty builder and
        // ends with buildPartial, so it skips the initialization check.
        return new AbstractParser<M>() {
            @Override
            public M parsePartialFrom(CodedInputStream input, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
                // InvalidProtocolBufferException is itself an IOException, so it is caught first
                // and rethrown as is; any other IOException from the stream is wrapped in one to
                // fit the parser's signature.
                try {
                    return newBuilderForType().mergeFrom(input, registry).buildPartial();
                } catch (InvalidProtocolBufferException e) {
                    throw e;
                } catch (IOException e) {
                    throw new InvalidProtocolBufferException(e);
                }
            }
        };
    }

    /** Builds a message of the prototype's type. */
    public static class Builder<M extends ProtoMessage<M>> extends AbstractMessage.Builder<Builder<M>> {
        /**
         * Gives built messages their subclass type through wrap and serves as this builder's
         * default instance.
         */
        private final M prototype;
        private final DynamicMessage.Builder fields;

        protected Builder(M prototype, DynamicMessage.Builder fields) {
            this.prototype = prototype;
            this.fields = fields;
        }

        protected void set(String field, Object value) {
            // Sets by field name just as get reads; the value must be of the field's Java type or
            // DynamicMessage.Builder rejects it.
            fields.setField(fields.getDescriptorForType().findFieldByName(field), value);
        }

        @Override
        public M build() {
            // build goes through DynamicMessage.Builder.build, which throws when the message is
            // not initialized; buildPartial below skips that check.
            return prototype.wrap(fields.build());
        }

        @Override
        public M buildPartial() {
            return prototype.wrap(fields.buildPartial());
        }

        @Override
        public Builder<M> clone() {
            // The clone shares the prototype, which is only read, but copies the field builder, so
            // later edits to either builder don't reach the other.
            return new Builder<>(prototype, fields.clone());
        }

        @Override
        public Descriptor getDescriptorForType() {
            return fields.getDescriptorForType();
        }

        @Override
        public M getDefaultInstanceForType() {
            return prototype;
        }

        @Override
        public Message.Builder newBuilderForField(FieldDescriptor field) {
            return fields.newBuilderForField(field);
        }

        /**
         * This and the other mutators below forward to the DynamicMessage builder and return this
         * builder, so chained calls stay on Builder<M>.
         */
        @Override
        public Builder<M> setField(FieldDescriptor field, Object value) {
            fields.setField(field, value);
            return this;
        }

        @Override
        public Builder<M> clearField(FieldDescriptor field) {
            fields.clearField(field);
            return this;
        }

        @Override
        public Builder<M> setRepeatedField(FieldDescriptor field, int index, Object value) {
            fields.setRepeatedField(field, index, value);
            return this;
        }

        @Override
        public Builder<M> addRepeatedField(FieldDescriptor field, Object value) {
            fields.addRepeatedField(field, value);
            return this;
        }

        @Override
        public Builder<M> setUnknownFields(UnknownFieldSet unknownFields) {
            fields.setUnknownFields(unknownFields);
            return this;
        }

        @Override
        public Map<FieldDescriptor, Object> getAllFields() {
            return fields.getAllFields();
        }

        @Override
        public boolean hasField(FieldDescriptor field) {
            return fields.hasField(field);
        }

        @Override
        public Object getField(FieldDescriptor field) {
            return fields.getField(field);
        }

        @Override
        public int getRepeatedFieldCount(FieldDescriptor field) {
            return fields.getRepeatedFieldCount(field);
        }

        @Override
        public Object getRepeatedField(FieldDescriptor field, int index) {
            return fields.getRepeatedField(field, index);
        }

        @Override
        public UnknownFieldSet getUnknownFields() {
            return fields.getUnknownFields();
        }

        @Override
        public boolean isInitialized() {
            // Answers from the field builder's current state.
            return fields.isInitialized();
        }
    }
}
