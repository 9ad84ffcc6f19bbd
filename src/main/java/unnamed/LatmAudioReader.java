/*
 * Rebuilds LATM audio frames from chunks of a transport stream and passes each payload to a track
 * output. consume runs a four-state machine: it finds the 0x56 sync byte, then a byte with its top
 * three bits set, reads a 13-bit frame length, and copies that many bytes into sampleBuffer,
 * possibly over several calls. bitReader shares sampleBuffer's array, so a complete frame is
 * parsed in place by parseAudioMuxElement. Each StreamMuxConfig can update the output format and
 * the per-frame duration. packetStarted sets the time of the next sample, and the time then
 * advances one frame duration per sample. createTracks must run before consume.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.audio.AacUtil;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.extractor.ts.TsPayloadReader;

import java.util.Collections;

import org.checkerframework.checker.nullness.qual.RequiresNonNull;

/** Extracts LATM audio frames from a stream and passes them to a track output. */
public final class LatmAudioReader implements ElementaryStreamReader {

    private static final int STATE_FIND_SYNC = 0;
    private static final int STATE_FIND_SECOND_SYNC = 1;
    private static final int STATE_READ_HEADER = 2;
    private static final int STATE_READ_PAYLOAD = 3;

    /**
     * 0x56 (0101 0110) followed by a byte whose top three bits are 111 forms the 11-bit LOAS
     * syncword 0x2B7.
     */
    private static final int SYNC_BYTE_1 = 0x56;
    private static final int SYNC_BYTE_2_MASK = 0xE0;
    /**
     * Initial capacity. consume grows the buffer for larger frames, up to the 13-bit maximum of
     * 8191 bytes.
     */
    private static final int BUFFER_SIZE = 1024;

    private final BitReader bitReader;

    @Nullable private final String language;

    private String trackId;
    private TrackOutput trackOutput;

    private int state;
    // Used to find the header.
    private int pendingHeaderByte;

    // Used when reading the payload.
    private int frameSize;

    /**
     * Long.MIN_VALUE + 1 is the library's unset-time value. While it is set, payloads are written
     * without sample metadata.
     */
    private long timeUs;

    private AudioSampleInfo format;
    private int channelCount;
    private int sampleRate;
    /**
     * 1024 samples per frame in microseconds: at 48000 Hz, 1024000000 / 48000 = 21333 after
     * integer division.
     */
    private long frameDurationUs;

    /**
     * Until a StreamMuxConfig is parsed, audio mux elements that reuse the previous config are
     * dropped. seek clears this flag.
     */
    private boolean hasSeenConfig;

    private int audioMuxVersionA;
    private int subframeCount;
    private int frameType;
    private boolean otherDataPresent;
    /**
     * Count of other-data bits that follow the payload; parseAudioMuxElement skips them.
     */
    private long otherDataBits;

    private int payloadBytesRead;
    private final ByteBuffer2 sampleBuffer;
    /**
     * Holds the codecs string of the last AudioSpecificConfig, which goes to setCodecs, not to
     * setLanguage.
     */
    @Nullable private String configLanguage;

    /**
     * @param language Language set on the output format.
     */
    public LatmAudioReader(@Nullable String language) {
        this.language = language;
        sampleBuffer= new ByteBuffer2(BUFFER_SIZE);
        bitReader = new BitReader(sampleBuffer.getData());
        // Time not set yet.
        timeUs = -9223372036854775807L;
    }

    /**
     * Reads 2 bits giving a byte count minus one, then that many whole bytes. For example, bits 01
     * are followed by a 16-bit value.
     */
    private static long readPayloadLengthBits(BitReader data) {
        int bytes = data.readBits(2);
        return data.readBits(8 * (bytes + 1));
    }

    /**
     * Returns the number of bits the config used, found from the drop in bitsLeft, so callers can
     * rewind past it or skip fill bits.
     */
    private int parseAudioSpecificConfig(BitReader data) throws ParserException {
        int startPos = data.bitsLeft();
        AacUtil.Config audioSpecificConfig = AacUtil.parseAudioSpecificConfig(data, /* forceReadToEnd= */ true);
        configLanguage = audioSpecificConfig.codecs;
        channelCount = audioSpecificConfig.channelCount;
        sampleRate = audioSpecificConfig.sampleRateHz;
        int numBitsRead = startPos - data.bitsLeft();
        return numBitsRead;
    }

    /**
     * Points bitReader at sampleBuffer's current array after the reset, so both keep working on
     * the same bytes.
     */
    private void reallocateBuffer(int frameLength) {
        sampleBuffer.reset(frameLength);
        bitReader.reset(sampleBuffer.getData());
    }

    /**
     * Only frameType 0 is handled. The length is a sum of bytes that ends at the first byte that
     * is not 255: FF FF 10 gives 255 + 255 + 16 = 526 bytes.
     */
    private int readPayloadLength(BitReader data) throws ParserException {
        if (frameType != 0) {
            throw ParserException.createForMalformedContainer(null, /* cause= */ null);
        } else {
            int payloadBytes = 0;
            while (true) {
                int tmp = data.readBits(8);
                payloadBytes += tmp;
                if (tmp != 255) {
                    break;
                }
            }
            return payloadBytes;
        }
    }

    @RequiresNonNull("output")
    private void parseStreamMuxConfig(BitReader data) throws ParserException {
        int audioMuxVersion = data.readBits(1);
        audioMuxVersionA = (audioMuxVersion == 1) ? data.readBits(1) : 0;
        if (audioMuxVersionA != 0) {
            throw ParserException.createForMalformedContainer(null, /* cause= */ null);
        }

        if (audioMuxVersion == 1) {
            // In version 1, this length value is read and discarded.
            readPayloadLengthBits(data);
        }

        // allStreamsSameTimeFraming must be 1.
        if (!data.readBit()) {
            throw ParserException.createForMalformedContainer(null, /* cause= */ null);
        }
        subframeCount = data.readBits(6);
        int numProgram = data.readBits(4);
        int numLayer = data.readBits(3);
        // Only one program with one layer is accepted.
        if (numProgram != 0 || numLayer != 0) {
            throw ParserException.createForMalformedContainer(null, /* cause= */ null);
        }
        if (audioMuxVersion == 0) {
            // The config is parsed once to learn its fields and bit length, then rewound and
            // copied raw as initialization data. For a 93-bit config, (93 + 7) / 8 = 12 bytes, and
            // the last byte is padded.
            int ascStartPos = data.getPosition();
            int config = parseAudioSpecificConfig(data);
            // Restart the BitReader at the start of the ASC.
            data.setPosition(ascStartPos);

            byte[] codecConfigAudioSpecific = new byte[(config + 7) / 8];
            data.readBitsToArray(codecConfigAudioSpecific, 0, config);

            AudioSampleInfo updateFormat =new AudioSampleInfo.FormatBuilder()
                    .setId(trackId)
                    .setSampleMimeType("audio/mp4a-latm")
                    .setCodecs(configLanguage).setSampleRate(sampleRate).setChannelCount(channelCount)
                    .setInitializationData(Collections.singletonList(codecConfigAudioSpecific))
                    .setLanguage(language).build();

            // The format is sent, and the frame duration recomputed, only when the config differs
            // from the last one, so repeated identical configs are not emitted again.
            if (!updateFormat.equals(format)) {
                format = updateFormat;
                frameDurationUs = 1024000000L / updateFormat.sampleRate;
                trackOutput.format(updateFormat);
            }
        } else {
            // In version 1, the declared config length minus the bits actually parsed is skipped
            // as fill. For example, a length of 40 with 35 bits parsed skips 5 bits.
            int fillBits = (int) readPayloadLengthBits(data) - parseAudioSpecificConfig(data);
            data.skipBits(fillBits);
        }

        parseFrameType(data);

        otherDataPresent = data.readBit();
        otherDataBits = 0;

        if (otherDataPresent) {
            if (audioMuxVersion == 1) {
                otherDataBits = readPayloadLengthBits(data);
            } else {
                boolean otherDataPresenceFlag = false;
                // Each round reads an escape bit, then 8 more value bits. For example, 1,0x01 then
                // 0,0x20 gives (1 << 8) + 0x20 = 288 bits.
                do {
                    otherDataPresenceFlag = data.readBit();
                    otherDataBits = (otherDataBits << 8) + data.readBits(8);
                } while (otherDataPresenceFlag);
            }
        }

        // Skips the 8-bit CRC when the CRC flag is set.
        if (data.readBit()) {
            data.skipBits(8);
        }
    }

    /**
     * Skips the per-type field after the type: 8 bits for type 0, 9 for type 1, 6 for types 3–5
     * and 1 for types 6–7. Type 2 throws IllegalStateException rather than ParserException.
     */
    private void parseFrameType(BitReader data) {
        frameType = data.readBits(3);
        switch (frameType) {
            case 0:
                data.skipBits(8);
                break;
            case 1:
                data.skipBits(9);
                break;
            case 3:
            case 4:
            case 5:
                data.skipBits(6);
                break;
            case 6:
            case 7:
                data.skipBits(1);
                break;
            default:
                throw new IllegalStateException();
        }
    }

    @RequiresNonNull("output")
    private void parseAudioMuxElement(BitReader data) throws ParserException {
        // The flag is true when the read bit is 0. In that case a new StreamMuxConfig follows and
        // is parsed before the payload.
        boolean useSameStreamMux = !data.readBit();
        if (useSameStreamMux) {
            hasSeenConfig = true;
            parseStreamMuxConfig(data);
        } else if (!hasSeenConfig) {
            // ignore the audioMuxElement if the config hasn't been parsed yet.
            return;
        }
        if (audioMuxVersionA != 0) {
            throw ParserException.createForMalformedContainer(null, /* cause= */ null);
        }
        // A subframe count of 0 means exactly one subframe, the only layout handled.
        if (subframeCount != 0) {
            throw ParserException.createForMalformedContainer(null, /* cause= */ null);
        }
        int payLoadLengthBytes = readPayloadLength(data);

        readAndOutputPayload(data, payLoadLengthBytes);

        if (otherDataPresent) {
            data.skipBits((int) otherDataBits);
        }
    }

    /**
     * When the payload starts on a byte boundary, sampleBuffer is pointed at that byte and no copy
     * is made: bit position 40 gives offset 5. Otherwise the payload bits are copied to the start
     * of the array first.
     */
    @RequiresNonNull("output")
    private void readAndOutputPayload(BitReader data, int payloadLength) {
        int posAtByteBoundaryInBits = data.getPosition();
        if ((posAtByteBoundaryInBits & 7) == 0) {
            sampleBuffer.setPosition(posAtByteBoundaryInBits >> 3);
        } else {
            data.readBitsToArray(sampleBuffer.getData(), 0, payloadLength * 8);
            sampleBuffer.setPosition(0);
        }
        trackOutput.sampleData(sampleBuffer, payloadLength);
        if (timeUs != -9223372036854775807L) {
            // Written as one sample with flag 1 and no encryption data.
            trackOutput.sampleMetadata(timeUs, 1, payloadLength, 0, null);
            // Advance the sample time for the next sample.
            timeUs += frameDurationUs;
        }
    }

    @Override
    public void packetStarted(long pesTimeUs, int flags) {
        // An unset PES time keeps the running time, so samples continue from the last known
        // timestamp.
        if (pesTimeUs != -9223372036854775807L) {
            timeUs = pesTimeUs;
        }
    }

    @Override
    public void createTracks(
            ExtractorOutput extractorOutput, TsPayloadReader.TrackIdGenerator idGenerator) {
        // generateNewId must come first, because the track and format ids are read from the id it
        // produces. Type 1 is the library's audio track type.
        idGenerator.generateNewId();
        trackOutput = extractorOutput.track(idGenerator.getTrackId(), 1);
        trackId = idGenerator.getFormatId();
    }

    @Override
    public void seek() {
        // format and frameDurationUs are kept, so an unchanged config after a seek does not send
        // the format again.
        state = STATE_FIND_SYNC;
        timeUs = -9223372036854775807L;
        hasSeenConfig = false;
    }

    @Override
    public void consume(ByteBuffer2 data) throws ParserException {
        Checks.checkNotNull(trackOutput); // Asserts that createTracks has been called.

        while (data.bytesLeft() > 0) {
            int readPos;
            switch (state) {
                case STATE_FIND_SYNC:
                    readPos = data.readUnsignedByte();
                    if (readPos == SYNC_BYTE_1) {
                        state = STATE_FIND_SECOND_SYNC;
                    }
                    break;
                case STATE_FIND_SECOND_SYNC:
                    readPos = data.readUnsignedByte();
                    // A repeated 0x56 keeps the reader waiting for the second byte, so 56 56 E0
                    // still syncs on the last two bytes.
                    if ((readPos & SYNC_BYTE_2_MASK) == SYNC_BYTE_2_MASK) {
                        pendingHeaderByte = readPos;
                        state = STATE_READ_HEADER;
                    } else if (readPos != SYNC_BYTE_1) {
                        state = STATE_FIND_SYNC;
                    }
                    break;
                case STATE_READ_HEADER:
                    // The low 5 bits of the held byte and the next byte form the 13-bit length:
                    // 0xE1 then 0x2C gives (0x01 << 8) | 0x2C = 300 bytes.
                    frameSize = ((pendingHeaderByte & ~SYNC_BYTE_2_MASK) << 8) | data.readUnsignedByte();

                    // Grow the buffer when the frame does not fit.
                    if (frameSize > sampleBuffer.getData().length) {
                        reallocateBuffer(frameSize);
                    }

                    payloadBytesRead = 0;
                    state = STATE_READ_PAYLOAD;
                    break;
                case STATE_READ_PAYLOAD:
                    // A frame can span several consume calls. payloadBytesRead records where to
                    // continue writing into the shared array.
                    int bytesToRead = Math.min(data.bytesLeft(), frameSize - payloadBytesRead);
                    data.readBytes(bitReader.data, payloadBytesRead, bytesToRead);
                    payloadBytesRead += bytesToRead;
                    // Loop until the whole payload has been output.
                    if (payloadBytesRead == frameSize) {
                        // Parsing restarts at bit 0 of the completed frame, whatever position an
                        // earlier frame left.
                        bitReader.setPosition(0);
                        parseAudioMuxElement(bitReader);
                        state = STATE_FIND_SYNC;
                    }
                    break;
                default:
                    throw new IllegalStateException();
            }
        }
    }

    @Override
    public void packetFinished() {}
}
