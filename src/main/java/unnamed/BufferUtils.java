/*
 * Static wrappers that call clear, position, limit and flip through the base java.nio.Buffer type,
 * so any buffer subclass can be passed; the returned buffer is discarded.
 */
package unnamed;

import com.google.common.annotations.GwtIncompatible;
import com.google.common.base.ElementTypesAreNonnullByDefault;

import java.nio.Buffer;

@ElementTypesAreNonnullByDefault
@GwtIncompatible
public final class BufferUtils {

  private BufferUtils() { }

  public static void clearBuffer(Buffer buffer) {
    buffer.clear();
  }

  public static void setPosition(Buffer buffer, int position) {
    buffer.position(position);
  }

  public static void setLimit(Buffer buffer, int limit) {
    buffer.limit(limit);
  }

  /**
   * Sets limit to the current position and position to zero, ready to read back what was just
   * written.
   */
  public static void flipBuffer(Buffer buffer) {
    buffer.flip();
  }
}
