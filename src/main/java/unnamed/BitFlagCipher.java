/*
 * Byte encoder that first runs an optional wrapped ByteCipher2 and then applies BitFlagCodec bit
 * encoding with the stored flags; decoding undoes the two steps in reverse order, flag bits first
 * and the wrapped cipher second, and a null input or a null result from the wrapped encoder yields
 * null.
 */
package unnamed;

/**
 * 位标志编解码器，可透传其他编码器
 */
public class BitFlagCipher implements ByteCipher2 {

    private int flags = 0;
    private ByteCipher2 cipher;

    public BitFlagCipher(final int bitFlag) {
        this.flags = bitFlag;
    }

    public BitFlagCipher(final ByteCipher2 byteCipher2) {
        this.cipher = byteCipher2;
    }

    public BitFlagCipher(final ByteCipher2 byteCipher2, final int flags) {
        this.cipher = byteCipher2;
        this.flags = flags;
    }

    @Override
    public byte[] encode(final byte[] data) {
        if (data == null) return null;

        byte[] result = data;
        if (cipher != null) {
            result = cipher.encode(result);
        }
        if (result == null) return null;
        return BitFlagCodec.encodeBits(result, flags);
    }

    @Override
    public byte[] decode(final byte[] data) {
        if (data == null) return null;

        // Flag bits come off before the wrapped cipher sees the data, mirroring encode, where the
        // wrapped cipher ran first.
        final byte[] result = BitFlagCodec.decodeBits(data, flags);
        if (cipher != null) return cipher.decode(result);
        return result;
    }

}
