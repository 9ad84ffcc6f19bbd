/*
 * Holds color space, range and transfer codes plus optional HDR static info bytes, and serializes
 * them to a Bundle whose keys are the base-36 forms of fixed field numbers; CREATOR reads the same
 * keys back. Equality compares the three ints and the byte array by content, and hashCode computes
 * the matching hash once and caches it. Two pure static helpers map description codes to the
 * values stored here.
 */
package unnamed;

import android.os.Bundle;

import androidx.annotation.Nullable;

import java.util.Arrays;

import org.checkerframework.dataflow.qual.Pure;
import com.google.android.exoplayer2.Bundleable;

/**
 * Color space, range and transfer values with optional HDR static info, convertible to and from a
 * {@link Bundle}.
 */
public final class ColorInfo implements Bundleable {

  /**
   * Zero means not yet computed; a hash that really is 0 is simply recomputed on each call.
   */
  private int hashCodeCache;

  public final int colorSpace;
  public final int colorRange;
  public final int colorTransfer;
  /**
   * The constructor stores the caller's array by reference, so its contents should stay unchanged
   * once the hash is cached.
   */
  @Nullable public final byte[] hdrStaticInfo;

  private static final int FIELD_COLOR_SPACE = 0;
  private static final int FIELD_COLOR_RANGE = 1;
  private static final int FIELD_COLOR_TRANSFER = 2;
  private static final int FIELD_HDR_STATIC_INFO = 3;

  /** Creates an instance. */
  public ColorInfo(
      int colorSpace,
      int colorRange,
      int colorTransfer,
      @Nullable byte[] hdrStaticInfo) {
    this.colorSpace = colorSpace;
    this.colorRange = colorRange;
    this.colorTransfer = colorTransfer;
    this.hdrStaticInfo = hdrStaticInfo;
  }

  @Override
  public boolean equals(@Nullable Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || ColorInfo.class != o.getClass()) {
      return false;
    }
    ColorInfo other = (ColorInfo) o;
    return colorSpace == other.colorSpace
        && colorRange == other.colorRange
        && colorTransfer == other.colorTransfer
        && Arrays.equals(hdrStaticInfo, other.hdrStaticInfo);
  }

  @Override
  public int hashCode() {
    if (hashCodeCache == 0) {
      int result = 17;
      result = 31 * result + colorSpace;
      result = 31 * result + colorRange;
      result = 31 * result + colorTransfer;
      result = 31 * result + Arrays.hashCode(hdrStaticInfo);
      hashCodeCache = result;
    }
    return hashCodeCache;
  }

  // Bundleable implementation

  private static String intToKey(int fieldNumber) {
    // Character.MAX_RADIX is 36, so field numbers 0 to 3 become the keys "0" to "3".
    return Integer.toString(fieldNumber, Character.MAX_RADIX);
  }

  @Override
  public Bundle toBundle() {
    Bundle bundle = new Bundle();
    bundle.putInt(intToKey(FIELD_COLOR_SPACE), colorSpace);
    bundle.putInt(intToKey(FIELD_COLOR_RANGE), colorRange);
    bundle.putInt(intToKey(FIELD_COLOR_TRANSFER), colorTransfer);
    // A null array is stored under its key, and CREATOR reads it back as null, so absent HDR info
    // round-trips.
    bundle.putByteArray(intToKey(FIELD_HDR_STATIC_INFO), hdrStaticInfo);
    return bundle;
  }

  public static final Creator<ColorInfo> CREATOR = bundle ->
  {
    ColorInfo colorInfo =
          new ColorInfo(
              bundle.getInt(intToKey(FIELD_COLOR_SPACE), -1),
              bundle.getInt(intToKey(FIELD_COLOR_RANGE), -1),
              bundle.getInt(intToKey(FIELD_COLOR_TRANSFER), -1),
              bundle.getByteArray(intToKey(FIELD_HDR_STATIC_INFO)));
    return colorInfo;
  };

  @Override
  public String toString() {
    // Only the presence of HDR info is printed, as true or false, not its bytes.
    return "ColorInfo("
        + colorSpace
        + ", "
        + colorRange
        + ", "
        + colorTransfer
        + ", "
        + (hdrStaticInfo != null)
        + ")";
  }

  /** Maps a color description code to a color space value, or -1 when it has no mapping. */
  @Pure
  public static int toColorSpace(int code) {
    // For example, toColorSpace(5) falls through to return 2, and toColorSpace(2) returns -1.
    switch (code) {
      case 1:
        return 1;
      case 4:
      case 5:
      case 6:
      case 7:
        return 2;
      case 9:
        return 6;
      default:
        return -1;
    }
  }

  /** Maps a transfer description code to a color transfer value, or -1 when it has no mapping. */
  @Pure
  public static int toColorTransfer(int code) {
    // For example, toColorTransfer(7) returns 3, 16 returns 6, and 17 returns -1.
    switch (code) {
      case 1:
      case 6:
      case 7:
        return 3;
      case 16:
        return 6;
      case 18:
        return 7;
      default:
        return -1;
    }
  }
}
