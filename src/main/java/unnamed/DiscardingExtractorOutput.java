package unnamed;

import com.google.android.exoplayer2.extractor.TrackOutput;

/**
 * A {@link TrackOutputProvider} that hands out stub track outputs and ignores all other calls.
 */
public final class DiscardingExtractorOutput implements TrackOutputProvider {

  @Override
  public TrackOutput createTrackOutput(int id, int type) {
    return new TrackOutputStub();
  }

  @Override
  public void endTracks() {
    // Do nothing.
  }

  @Override
  public void setSeekMap(SeekInfo seekInfo) {
    // Do nothing.
  }

}
