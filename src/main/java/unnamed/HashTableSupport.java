/*
 * Static helpers for a hash table whose buckets sit in a compact array and whose chains run
 * through a parallel int array of entries. A bucket, or an entry's bits inside the mask, hold the
 * 1-based index of the next entry, with 0 meaning empty. An entry's other bits keep the rest of
 * its hash. readEntry, writeEntry and clearTable hide the bucket array's element type.
 */
package unnamed;

import com.google.common.annotations.GwtIncompatible;
import com.google.common.collect.ElementTypesAreNonnullByDefault;

import java.util.Arrays;

import javax.annotation.CheckForNull;

@ElementTypesAreNonnullByDefault
@GwtIncompatible
public final class HashTableSupport {

  private HashTableSupport() {}

  public static Object createTable(int size) {
    // Only powers of two from 2 up to 2^30 pass; 48 fails the highestOneBit check.
    if (size < 2 || size > MAX_TABLE_SIZE + 1 || Integer.highestOneBit(size) != size) {
      throw new IllegalArgumentException("must be power of 2 between 2^1 and 2^30: " + size);
    }
    // Up to 256 gives a byte array, up to 65536 a short array, larger sizes an int array; 512
    // gives short[512].
    if (size <= BYTE_TABLE_LIMIT) {
      return new byte[size];
    } else if (size <= SHORT_TABLE_LIMIT) {
      return new short[size];
    } else {
      return new int[size];
    }
  }

  public static final byte EMPTY = 0;

  public static final int HASH_SHIFT = 3;

  private static final int BYTE_TABLE_LIMIT = 1 << Byte.SIZE;

  private static final int SHORT_TABLE_LIMIT = 1 << Short.SIZE;

  private static final int BYTE_MASK = (1 << Byte.SIZE) - 1;

  private static final int SHORT_MASK = -1 >>> Short.SIZE;

  private static final int MIN_TABLE_SIZE = 4;

  private static final int TABLE_SIZE_BITS = 5;

  public static final int TABLE_SIZE_BITS_MASK = 31;

  public static final int INT_BITS = Integer.SIZE;

  public static int computeCapacity(int expectedSize) {
    return Math.max(MIN_TABLE_SIZE, MathUtil.tableSize(expectedSize + 1, 1.0));
  }

  public static int computeTableSize(int cap) {
    // Factor 4 below 32, else 2: cap 10 gives 44, cap 32 gives 66.
    int muil = cap < INT_BITS ? 4 : 2;
    return muil * (cap + 1);
  }

  public static final int MAX_TABLE_SIZE = 1073741823;

  public static void clearTable(Object table) {
    if (table instanceof byte[]) {
      Arrays.fill((byte[]) table, EMPTY);
    } else if (table instanceof short[]) {
      Arrays.fill((short[]) table, (short) EMPTY);
    } else {
      Arrays.fill((int[]) table, EMPTY);
    }
  }

  public static int mergeBits(int a, int b, int mask) {
    // Bits inside mask come from b, the rest from a: mask 0x0F, a 0xAB, b 0x05 give 0xA5.
    return (a & ~mask) | (b & mask);
  }

  public static int readEntry(Object table, int outerIndex) {
    if (table instanceof byte[]) {
      // Masking undoes sign extension, so a stored byte of -56 reads back as 200.
      return ((byte[]) table)[outerIndex] & BYTE_MASK;
    } else if (table instanceof short[]) {
      return ((short[]) table)[outerIndex] & SHORT_MASK;
    } else {
      return ((int[]) table)[outerIndex];
    }
  }

  public static int getNext(int entry, int mask) {
    return entry & mask;
  }

  public static int clearBits(int a, int mask) {
    return a & ~mask;
  }

  public static void writeEntry(Object table, int outerIndex, int value) {
    if (table instanceof byte[]) {
      ((byte[]) table)[outerIndex] = (byte) value;
    } else if (table instanceof short[]) {
      ((short[]) table)[outerIndex] = (short) value;
    } else {
      ((int[]) table)[outerIndex] = value;
    }
  }

  // Unlinks the matching entry from its bucket chain; returns its index, or -1 if absent.
  public static int removeEntry(
      @CheckForNull Object key,
      @CheckForNull Object value,
      int mask,
      Object table,
      int[] entries,
      Object[] keys,
      @CheckForNull Object[] values) {
    int hash = MathUtil.spreadHash(key);
    int tableIndex = hash & mask;
    int next = readEntry(table, tableIndex);
    if (next == EMPTY) {
      return -1;
    }
    // Matching these high bits first skips the key equality check for most non-matching entries.
    int hashPrefix = HashTableSupport.clearBits(hash, mask);
    int lastEntryIndex = -1;
    do {
      int entryIndex = next - 1;
      int entry = entries[entryIndex];
      if (HashTableSupport.clearBits(entry, mask) == hashPrefix
          && ObjectUtil.equal(key, keys[entryIndex])
          && (values == null || ObjectUtil.equal(value, values[entryIndex]))) {
        next = HashTableSupport.getNext(entry, mask);
        // A chain head is referenced by the bucket, so the bucket is rewritten; otherwise only the
        // predecessor's next bits change.
        if (lastEntryIndex == -1) {
          writeEntry(table, tableIndex, next);
        } else {
          entries[lastEntryIndex] = mergeBits(entries[lastEntryIndex], next, mask);
        }

        return entryIndex;
      }
      lastEntryIndex = entryIndex;
      next = HashTableSupport.getNext(entry, mask);
    } while (next != EMPTY);
    return -1;
  }
}
