/*
 * Builds the global config request and its answer as DynamicMessage wrappers over ProtoMessage,
 * with their descriptors built in code by describe. Req's Builder sets scalar fields by their
 * proto names and turns a Java map into the repeated entries of custom_tag_map. Resp is described
 * with no fields and offers only its default instance.
 */
package com.talratra.guang.adcore.ad.data.pb;

import com.google.protobuf.DescriptorProtos.FieldDescriptorProto.Type;
import com.google.protobuf.Descriptors.Descriptor;
import com.google.protobuf.Descriptors.FieldDescriptor;
import com.google.protobuf.DynamicMessage;
import com.talratra.guang.base.net.proto.bean.ProtoMessage;

import java.util.Map;

/** The protobuf messages of the SDK's global config request. */
public final class GlobalConfigBeanPb {
    /** The request: the config operation count, the supported group packages and the engine's custom tags. */
    public static final class Req extends ProtoMessage<Req> {
        /**
         * The descriptor is built once when the class loads; the names the Builder sets by must
         * match the names given here.
         */
        private static final Descriptor TYPE = describe("Req", "operation_count", Type.TYPE_INT32,
                "support_group_packages", Type.TYPE_STRING, "custom_tag_map", STRING_MAP);
        private static final Req DEFAULT = new Req(DynamicMessage.getDefaultInstance(TYPE));

        private Req(DynamicMessage message) {
            super(message);
        }

        @Override
        protected Req wrap(DynamicMessage message) {
            return new Req(message);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder extends ProtoMessage.Builder<Req> {
            private Builder() {
                super(DEFAULT, DynamicMessage.newBuilder(TYPE));
            }

            public Builder setOperationCount(int value) {
                set("operation_count", value);
                return this;
            }

            public Builder setSupportGroupPackages(String value) {
                set("support_group_packages", value);
                return this;
            }

            /**
             * Each map entry becomes one key/value entry message appended to custom_tag_map, in
             * the map's iteration order; calling it twice appends both sets. A null map fails with
             * NullPointerException.
             */
            public Builder putAllCustomTagMap(Map<String, String> values) {
                FieldDescriptor field = TYPE.findFieldByName("custom_tag_map");
                Descriptor entry = field.getMessageType();
                for (Map.Entry<String, String> e : values.entrySet()) {
                    addRepeatedField(field, DynamicMessage.newBuilder(entry).setField(entry.findFieldByName("key"), e.getKey())
                            .setField(entry.findFieldByName("value"), e.getValue()).build());
                }
                return this;
            }
        }
    }

    /** The answer, read by the ad engine's config converter. */
    public static final class Resp extends ProtoMessage<Resp> {
        /**
         * One shared default instance, built from a descriptor with no fields.
         */
        private static final Resp DEFAULT = new Resp(DynamicMessage.getDefaultInstance(describe("Resp")));

        private Resp(DynamicMessage message) {
            super(message);
        }

        @Override
        protected Resp wrap(DynamicMessage message) {
            return new Resp(message);
        }

        public static Resp getDefaultInstance() {
            return DEFAULT;
        }
    }
}
