/*
 * Converts PCM audio in several encodings to two-byte little-endian samples. configure must run
 * first: it rejects unsupported encodings and reports an output format with the same rate and
 * channel count. queueInput then reads inputAudioFormat, sizes an output buffer from the input
 * byte count, writes two bytes per input sample, consumes the input and flips the output.
 */
package unnamed;

import com.google.android.exoplayer2.audio.AudioProcessor;

import java.nio.ByteBuffer;

public final class Pcm16Converter extends AudioProcessorBase {
    @Override
    public void queueInput(ByteBuffer inputBuffer) {
        int position = inputBuffer.position();
        int limit = inputBuffer.limit();
        // Input byte count, which the first switch turns into the 16-bit output size; for example,
        // 100 bytes of 8-bit input need 200 bytes out.
        int outputSize = limit - position;
        // Size of the 16-bit output for each supported input encoding
        switch (inputAudioFormat.encoding) {
            case 3:
                outputSize *= 2;
                break;
            case 4:
            case 805306368:
                // Four input bytes per sample become two, so 100 bytes give 50.
                outputSize /= 2;
                break;
            case 268435456:
                break;
            case 536870912:
                // Divided before multiplying, so 99 bytes give 33 samples and 66 output bytes.
                outputSize /= 3;
                outputSize *= 2;
                break;
            default:
                // Encoding 2 also lands here, because configure leaves that format unconverted.
                throw new IllegalStateException();
        }
        ByteBuffer buffer = allocateOutputBuffer(outputSize);
        switch (inputAudioFormat.encoding) {
            // 8-bit unsigned
            case 3:
                for (int i = position; i < limit; i++) {
                    // The low byte is zero, and the unsigned byte is recentred into the high byte:
                    // 0xFF becomes 127 and 0x00 becomes -128.
                    buffer.put((byte) 0);
                    buffer.put((byte) ((inputBuffer.get(i) & 0xFF) - 128));
                }
                break;
            // 16-bit big-endian: swap the bytes
            case 268435456:
                for (int i = position; i < limit; i += 2) {
                    buffer.put(inputBuffer.get(i + 1));
                    buffer.put(inputBuffer.get(i));
                }
                break;
            // 24-bit
            case 536870912:
                for (int i = position; i < limit; i += 3) {
                    // Skips the byte at i and keeps the next two, which are the upper 16 bits of a
                    // little-endian sample.
                    buffer.put(inputBuffer.get(i + 1));
                    buffer.put(inputBuffer.get(i + 2));
                }
                break;
            // 32-bit
            case 805306368:
                for (int i = position; i < limit; i += 4) {
                    // Keeps only the top two of each four bytes.
                    buffer.put(inputBuffer.get(i + 2));
                    buffer.put(inputBuffer.get(i + 3));
                }
                break;
            // 32-bit float
            case 4:
                for (int i = position; i < limit; i += 4) {
                    // Clamped to the range -1 to 1 and then scaled by 32767, so 0.5 gives 16383;
                    // getFloat reads in the input buffer's byte order.
                    float floatSample = PeriodUtil.clamp(inputBuffer.getFloat(i), -1.0f, 1.0f);
                    short shortSample = (short) (floatSample * Short.MAX_VALUE);
                    // Low byte first, matching the byte order the other cases write.
                    buffer.put((byte) (shortSample & 0xFF));
                    buffer.put((byte) ((shortSample >> 8) & 0xFF));
                }
                break;
            default:
                throw new IllegalStateException();
        }
        // Marks all input as consumed, then flips the output so it can be read from the start.
        inputBuffer.position(inputBuffer.limit());
        buffer.flip();
    }

    @Override
    public AudioProcessor.AudioFormat configure(AudioProcessor.AudioFormat inputAudioFormat)
            throws AudioProcessor.UnhandledAudioFormatException {
        int encoding = inputAudioFormat.encoding;
        // Only these encodings pass; any other throws here, before queueInput can see it.
        if (encoding != 3
                && encoding != 2
                && encoding != 268435456
                && encoding != 536870912
                && encoding != 805306368
                && encoding != 4) {
            throw new AudioProcessor.UnhandledAudioFormatException(inputAudioFormat);
        }
        // Already 16-bit PCM: nothing to convert
        return encoding == 2 ? AudioProcessor.AudioFormat.NOT_SET
                : new AudioProcessor.AudioFormat(
                inputAudioFormat.sampleRate,
                inputAudioFormat.channelCount,
                2);
    }
}
