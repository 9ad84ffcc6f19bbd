/*
 * Wraps one raw audio packet into a three-element list: the packet unchanged, its start time and a
 * fixed frame duration. Both times are nanoseconds encoded as 8-byte native-order longs. The start
 * time comes from a little-endian sample count in bytes 10 and 11, converted at 48 kHz; readFlags
 * separately exposes byte 9.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * 负责在音频数据中附加时间戳信息
 */
public class AudioPacketUtil {

    /**
     * 采样率，48k
     */
    public static final int SAMPLE_RATE = 48000;

    /**
     * 每个采样点所占的字节数
     */
    private static final int BYTES_PER_SAMPLE = 3;

    /**
     * 帧大小
     */
    private static final int FRAME_SIZE_BYTES = 3840;

    private AudioPacketUtil() {
    }

    /**
     * 附加时间戳信息：原始音频数据的开始时间戳，一帧数据的持续时间戳
     *
     * @param audioData 原始音频数据
     */
    public static List<byte[]> withTimestamps(byte[] audioData) {
        // audioData needs at least 12 bytes or indexing throws; for example bytes 10=0x80 and
        // 11=0xBB give 48000 samples, which is 1,000,000,000 ns.
        long startTimestamp = samplesToNanos(readLittleEndianShort(audioData));
        // 3840 / 3 = 1280 samples, and 1280 × 1e9 / 48000 truncates to 26,666,666 ns.
        long durationTimestamp = samplesToNanos(FRAME_SIZE_BYTES / BYTES_PER_SAMPLE);
        List<byte[]> bytes = new ArrayList<>(3);
        bytes.add(audioData);
        bytes.add(toNativeLongBytes(startTimestamp));
        bytes.add(toNativeLongBytes(durationTimestamp));
        return bytes;
    }

    /**
     * 读取第10、11个字节组成的16位数值
     *
     * @param data 音频数据
     */
    private static int readLittleEndianShort(byte[] data) {
        // little-endian 小端序
        return ((data[11] & 0xFF) << 8) | (data[10] & 0xFF);
    }

    /**
     * Masking with 0xFF keeps bytes of 0x80 and above from sign-extending, so the result is 0 to
     * 255.
     */
    public static int readFlags(byte[] data) {
        return (data[9] & 0xFF);
    }


    /**
     * Native order makes the byte layout depend on the device CPU's endianness.
     */
    private static byte[] toNativeLongBytes(long value) {
        return ByteBuffer.allocate(8)
                .order(ByteOrder.nativeOrder())
                .putLong(value)
                .array();
    }

    /**
     * Multiplying before dividing keeps precision; even the largest 16-bit count, 65535 × 1e9,
     * fits in a long.
     */
    private static long samplesToNanos(long n) {
        return n * 1_000_000_000L / SAMPLE_RATE;
    }
}
