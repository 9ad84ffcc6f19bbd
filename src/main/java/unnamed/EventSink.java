package unnamed;

/** Receiver of the SDK's events. */
public interface EventSink {
    interface Event {
    }
}
