/*
 * Wraps the server's protobuf envelope, a code, a message and payload bytes, as a ProtoMessage
 * over a descriptor built at run time, parsed from raw bytes.
 */
package com.talratra.guang.base.net.proto.bean;

import com.google.protobuf.ByteString;
import com.google.protobuf.DescriptorProtos.FieldDescriptorProto.Type;
import com.google.protobuf.Descriptors.Descriptor;
import com.google.protobuf.DynamicMessage;
import com.google.protobuf.InvalidProtocolBufferException;

/** The envelope of the SDK server's protobuf answers. */
public final class NetProtobuf {
    /** An answer: its code (0 = success), message and the payload message's bytes. */
    public static final class Response extends ProtoMessage<Response> {
        /**
         * Fields get numbers 1, 2 and 3 in the order listed, and these must match the numbers on
         * the wire.
         */
        private static final Descriptor TYPE = describe("Response", "code", Type.TYPE_INT32, "msg", Type.TYPE_STRING, "data", Type.TYPE_BYTES);
        private static final Response DEFAULT = new Response(DynamicMessage.getDefaultInstance(TYPE));

        private Response(DynamicMessage message) {
            super(message);
        }

        @Override
        protected Response wrap(DynamicMessage message) {
            return new Response(message);
        }

        public static Response parseFrom(byte[] data) throws InvalidProtocolBufferException {
            // Merges the bytes into a builder of the empty DEFAULT message and builds; malformed
            // bytes raise InvalidProtocolBufferException.
            return DEFAULT.newBuilderForType().mergeFrom(data).build();
        }

        public int getCode() {
            // An absent proto3 field reads as its default, so a missing code gives 0 and never
            // null.
            return (Integer) get("code");
        }

        public String getMsg() {
            return (String) get("msg");
        }

        public ByteString getData() {
            return (ByteString) get("data");
        }
    }
}
