/*
 * Value wrapper for one boolean with a shared DISABLED instance for false; equality and hashing
 * depend only on the flag.
 */
package unnamed;

import androidx.annotation.Nullable;

/** Immutable holder of a single boolean flag. */
public final class BooleanFlag {
  public static final BooleanFlag DISABLED = new BooleanFlag(false);

  public final boolean enabled;

  public BooleanFlag(boolean enabled) {
    this.enabled = enabled;
  }

  @Override
  public boolean equals(@Nullable Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || BooleanFlag.class != o.getClass()) {
      return false;
    }
    BooleanFlag other = (BooleanFlag) o;
    return enabled == other.enabled;
  }

  @Override
  public int hashCode() {
    // false hashes to 1 and true to 0, so equal flags always share a hash.
    return !enabled ? 1 : 0;
  }
}
