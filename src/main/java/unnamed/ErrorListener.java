package unnamed;

import com.google.common.eventbus.SubscriberExceptionContext;

/**
 * Handles a {@link Throwable} thrown by a subscriber.
 */
public interface ErrorListener {

  /**
   * Handles an error from a subscriber.
   *
   * @param cause the {@code Throwable} thrown by the subscriber
   * @param context a context with information about the event and subscriber
   */
  void onError(Throwable cause, SubscriberExceptionContext context);
}
