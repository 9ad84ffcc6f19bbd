package unnamed;

/** Flips the bits of the low byte of the flags in every byte (its own inverse). */
public final class BitFlagCodec {
    public static byte[] encodeBits(byte[] data, int flags) {
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) out[i] = (byte) (data[i] ^ flags);
        return out;
    }

    public static byte[] decodeBits(byte[] data, int flags) {
        return encodeBits(data, flags);
    }
}
