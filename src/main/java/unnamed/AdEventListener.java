package unnamed;

/** Listener of engine events: position-cache updates (onEvent) and the accumulated ad revenue. */
public interface AdEventListener<T> {
    default void onEvent(T event) { }

    default void onRevenueChanged(String arpu) { }
}
