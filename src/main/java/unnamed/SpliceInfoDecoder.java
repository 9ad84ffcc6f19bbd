/*
 * Parses SCTE-35 splice info sections into Metadata. Each section is read twice: a BitReader pulls
 * the header fields, and a ByteBuffer2 is moved past the header so the command parsers start at
 * the command body. A PtsAdjuster is kept across calls and rebuilt whenever the input's timestamp
 * offset changes.
 */
package unnamed;

import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.scte35.PrivateCommand;
import com.google.android.exoplayer2.metadata.scte35.SpliceCommand;
import com.google.android.exoplayer2.metadata.scte35.SpliceInsertCommand;
import com.google.android.exoplayer2.metadata.scte35.SpliceNullCommand;
import com.google.android.exoplayer2.metadata.scte35.SpliceScheduleCommand;
import com.google.android.exoplayer2.metadata.scte35.TimeSignalCommand;

import java.nio.ByteBuffer;

/**
 * Decodes SCTE-35 splice info sections into {@link Metadata}.
 */
public final class SpliceInfoDecoder extends BufferMetadataDecoder {

  /**
   * Values of the 8-bit splice command type. Any other value produces empty Metadata.
   */
  private static final int TIME_SIGNAL_TYPE = 0x06;
  private static final int PRIVATE_COMMAND_TYPE = 0xFF;
  private static final int SPLICE_INSERT_TYPE = 0x05;
  private static final int SPLICE_NULL_TYPE = 0x00;
  private static final int SPLICE_SCHEDULE_TYPE = 0x04;

  private final ByteBuffer2 sectionBuffer;
  private final BitReader bitReader;

  /**
   * Kept between decode calls and shared with the time-signal and splice-insert parsers.
   */
  private PtsAdjuster timestampAdjuster;

  public SpliceInfoDecoder() {
    sectionBuffer = new ByteBuffer2();
    bitReader = new BitReader();
  }

  @Override
  public Metadata decode(SectionInfo inputBuffer, ByteBuffer buffer) {
    // Rebuilt on the first call and whenever the offset differs from the one the current adjuster
    // reports.
    if (timestampAdjuster == null || inputBuffer.timestampOffset != timestampAdjuster.getTimestampOffset()) {
      timestampAdjuster = new PtsAdjuster(inputBuffer.playbackPosition);
      timestampAdjuster.adjustTimestamp(inputBuffer.playbackPosition - inputBuffer.timestampOffset);
    }

    // Both readers start at array index 0 and stop at the buffer limit, so the section must begin
    // at the start of the backing array.
    byte[] data = buffer.array();
    int size = buffer.limit();
    sectionBuffer.reset(data, size);
    bitReader.reset(data, size);
    // skip the section header fields that precede pts_adjustment
    bitReader.skipBits(39);
    // The 33-bit pts_adjustment arrives as one high bit followed by 32 low bits. The mask stops
    // sign extension: a high bit of 1 with low bits 0x80000000 gives 0x180000000, not a negative
    // number.
    long ptsAdjustment = (long) bitReader.readBits(1) << 32;
    ptsAdjustment |= bitReader.readBits(32) & 0xFFFFFFFFL;
    // Skips 20 bits, then reads the 12-bit command length and the 8-bit command type.
    bitReader.skipBits(20);
    int spliceCommandLength = bitReader.readBits(12);
    int spliceCommandType = bitReader.readBits(8);

    // The header read so far is 39+1+32+20+12+8 = 112 bits, which is 14 bytes, so this skip leaves
    // sectionBuffer at the start of the command body.
    sectionBuffer.skipBytes(14);
    SpliceCommand command = null;
    if (spliceCommandType == TIME_SIGNAL_TYPE) {
      command = TimeSignalCommand.parseFromSection(sectionBuffer, ptsAdjustment, timestampAdjuster);
    } else if (spliceCommandType == SPLICE_INSERT_TYPE) {
      command = SpliceInsertCommand.parseFromSection(sectionBuffer, ptsAdjustment, timestampAdjuster);
    } else if (spliceCommandType == SPLICE_SCHEDULE_TYPE) {
      command = SpliceScheduleCommand.parseFromSection(sectionBuffer);
    } else if (spliceCommandType == PRIVATE_COMMAND_TYPE) {
      // Only the private command parser receives the command length.
      command = PrivateCommand.parseFromSection(sectionBuffer, spliceCommandLength, ptsAdjustment);
    } else if (spliceCommandType == SPLICE_NULL_TYPE) {
      command = new SpliceNullCommand();
    }
    // An unrecognised command type yields Metadata with no entries rather than null.
    return command == null ? new Metadata() : new Metadata(command);
  }

}
