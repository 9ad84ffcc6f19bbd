/*
 * Static helpers that OR int flags together and AND a value against fixed bit masks.
 */
package unnamed;

import android.annotation.SuppressLint;

public final class BitMasks {

  public static int fromFlag(int flag) {
    return mergeThreeFlags(flag, 0, 0);
  }

  /**
   * Always ORs in 128 (bit 7), so fromFlag(1) returns 129.
   */
  public static int mergeThreeFlags(int flag1, int flag2, int flag3) {
    return mergeFiveFlags(flag1, flag2, flag3, 0, 128);
  }
  @SuppressLint("WrongConstant")
  public static int maskLowThreeBits(int value) {
    return value & 7;
  }

  @SuppressLint("WrongConstant")
  public static int maskBits3And4(int value) {
    // 24 is binary 11000, which keeps bits 3 and 4 only.
    return value & 24;
  }

  @SuppressLint("WrongConstant")
  public static int maskBit5(int value) {
    return value & 32;
  }

  @SuppressLint("WrongConstant")
  public static int mergeFiveFlags(int flag1, int flag2, int flag3, int flag4, int flag5) {
    return flag1 | flag2 | flag3 | flag4 | flag5;
  }

  @SuppressLint("WrongConstant")
  public static int maskBit6(int value) {
    return value & 64;
  }

  @SuppressLint("WrongConstant")
  public static int maskBit7(int value) {
    return value & 128;
  }
}
