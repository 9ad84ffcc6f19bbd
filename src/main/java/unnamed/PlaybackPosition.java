/*
 * Immutable value giving a playback position by window and period index, optional window UID, ad
 * group index, two millisecond positions and an optional format; every field is public final and
 * set once.
 */
package unnamed;

import androidx.annotation.Nullable;

public final class PlaybackPosition{

  public final int windowIndex;
  public final int periodIndex;
  @Nullable public final Object windowUid;
  public final int adGroupIndex;
  public final long positionMs;
  public final long contentPositionMs;
  @Nullable public final AudioSampleInfo format;

  /** 其余字段取未设置时的默认值。 */
  public PlaybackPosition(int windowIndex) {
    // Argument order differs from field order: format comes third and windowUid fifth. Both
    // positions default to Long.MIN_VALUE + 1.
    this(
        windowIndex,
        /* periodIndex= */ -1,
        /* format= */ null,
        /* adGroupIndex= */ 0,
        /* windowUid= */ null,
        /* positionMs= */ -9223372036854775807L,
        /* contentPositionMs= */ -9223372036854775807L);
  }
  public PlaybackPosition(
      int windowIndex,
      int periodIndex,
      @Nullable AudioSampleInfo format,
      int adGroupIndex,
      @Nullable Object windowUid,
      long positionMs,
      long contentPositionMs) {
    this.windowIndex = windowIndex;
    this.periodIndex = periodIndex;
    this.format = format;
    this.adGroupIndex = adGroupIndex;
    this.windowUid = windowUid;
    this.positionMs = positionMs;
    this.contentPositionMs = contentPositionMs;
  }

}
