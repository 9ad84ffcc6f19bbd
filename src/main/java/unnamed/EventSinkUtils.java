/*
 * Holds a static handle method for EventSink events; calling it has no effect.
 */
package unnamed;

public final class EventSinkUtils {

    public static void handle(EventSink.Event event) {
    }
}
