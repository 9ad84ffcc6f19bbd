package unnamed;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.decoder.DecoderInputBuffer;
import com.google.android.exoplayer2.util.Log;

import java.nio.ByteBuffer;

/** Assigns timestamps to buffers containing MP3 frames. */
public final class Mp3TimestampTracker {

  private static final String TAG = "C2Mp3TimestampTracker";

  private long sampleCount;
  private long firstTimestampUs;
  private boolean hasInvalidHeader;

  // Samples subtracted from the count before it is converted to time.
  private static final long decoderDelay = 529;

  /**
   * Resets the tracker.
   */
  public void reset() {
    sampleCount = 0;
    firstTimestampUs = 0;
    hasInvalidHeader = false;
  }

  /**
   * Returns the timestamp, in microseconds, that follows the samples counted so far.
   *
   * @param audioSampleInfo The {@link AudioSampleInfo} of the audio.
   * @return The timestamp after the counted samples.
   */
  public long getDurationUs(AudioSampleInfo audioSampleInfo) {
    return getSampleTimeUs(audioSampleInfo.sampleRate);
  }

  public long adjustTimestamp(AudioSampleInfo audioSampleInfo, DecoderInputBuffer buffer) {
    if (sampleCount == 0) {
      firstTimestampUs = buffer.timeUs;
    }
    if (hasInvalidHeader) {
      return buffer.timeUs;
    }

    ByteBuffer firstBuffer = NullChecks.checkNotNull(buffer.data);
    int header = 0;
    for (int i = 0; i < 4; i++) {
      header = header << 8;
      header += firstBuffer.get(i) & 0xFF;
    }
    int frameCount = MpegHeaderUtil.getFrameSampleCount(header);
    if (frameCount == C.LENGTH_UNSET) {
      // The stream we are reading from is corrupt. We return the raw timestamp and stop trying
      // to create an estimation for any future timestamp.
      hasInvalidHeader = true;
      sampleCount = 0;
      firstTimestampUs = buffer.timeUs;
      Log.w(TAG, "MPEG audio header is invalid.");
      return buffer.timeUs;
    }

    long timeUs = getSampleTimeUs(audioSampleInfo.sampleRate);
    sampleCount += frameCount;
    return timeUs;
  }

  private long getSampleTimeUs(long sampleRate) {
    return firstTimestampUs + Math.max(0, ((sampleCount - decoderDelay) * C.MICROS_PER_SECOND) / sampleRate);
  }
}
