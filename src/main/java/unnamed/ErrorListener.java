package unnamed;

import com.google.common.eventbus.ElementTypesAreNonnullByDefault;

/**
 * Handles a {@link Throwable} thrown by a subscriber.
 */
@ElementTypesAreNonnullByDefault
public interface ErrorListener {

  /**
   * Handles an error from a subscriber.
   *
   * @param cause the {@code Throwable} thrown by the subscriber
   * @param context a context with information about the event and subscriber
   */
  void onError(Throwable cause, DrmEvent context);
}
