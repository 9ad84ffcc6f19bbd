/*
 * Static helpers that each forward one value to the matching ValueFactory method and return its
 * Value, with the caller passing the factory explicitly.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

/**
 * 值封装工具类
 */
public final class ValueWrappers {

    public static Value wrapBoolean(ValueFactory vf, boolean val) {
        return vf.ofBoolean(val);
    }

    public static Value wrapChar(ValueFactory vf, char val) {
        return vf.ofChar(val);
    }

    /**
     * The array reference is passed through as given; this method does no copying of its own.
     */
    public static Value wrapBytes(ValueFactory vf, byte[] arr) {
        return vf.ofBytes(arr);
    }

    public static Value wrapFloat(ValueFactory vf, float val) {
        return vf.ofFloat(val);
    }

    public static Value wrapCharSequence(ValueFactory vf, CharSequence cs) {
        return vf.ofCharSequence(cs);
    }

    public static Value wrapLong(ValueFactory vf, long val) {
        return vf.ofLong(val);
    }

    public static Value wrapCharSequenceWithCharset(
        ValueFactory vf, CharSequence cs, Charset charset) {
        return vf.ofCharSequenceWithCharset(cs, charset);
    }

    /**
     * The buffer is handed over as is; its position and limit are not changed here.
     */
    public static Value wrapByteBuffer(ValueFactory vf, ByteBuffer bb) {
        return vf.ofByteBuffer(bb);
    }

    public static Value wrapInt(ValueFactory vf, int val) {
        return vf.ofInt(val);
    }

    public static Value wrapDouble(ValueFactory vf, double val) {
        return vf.ofDouble(val);
    }

    public static Value wrapByte(ValueFactory vf, byte val) {
        return vf.ofByte(val);
    }

    /**
     * Offset and length go to the factory unchanged, and no range check is done in this method.
     */
    public static Value wrapByteRange(ValueFactory vf, byte[] arr, int off, int len) {
        return vf.ofByteRange(arr, off, len);
    }

    public static Value wrapShort(ValueFactory vf, short val) {
        return vf.ofShort(val);
    }
}
