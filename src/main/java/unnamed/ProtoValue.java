package unnamed;

import com.google.protobuf.StringValue;

/** A string as a protobuf StringValue field (empty for null). */
public class ProtoValue {
    public static StringValue wrap(String value) {
        return StringValue.of(value == null ? "" : value);
    }
}
