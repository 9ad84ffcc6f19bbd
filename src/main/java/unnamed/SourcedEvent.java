/*
 * Holds an event together with the object it came from; both pass through Checks2.checkNotNull at
 * construction and never change afterwards. toString lists them under the names source and event.
 */
package unnamed;

import com.google.common.eventbus.ElementTypesAreNonnullByDefault;

@ElementTypesAreNonnullByDefault
public class SourcedEvent {
    /** 事件源 **/
    private final Object source;
    /** 携带的事件 **/
    private final Object event;

    public SourcedEvent(Object source, Object event) {
        this.source = Checks2.checkNotNull(source);
        this.event = Checks2.checkNotNull(event);
    }

    @Override
    public String toString() {
        return ObjectStrings.toStringHelper(this)
                .add("source", source)
                .add("event", event)
                .toString();
    }

    public Object getEvent() {
        return event;
    }

    public Object getSource() {
        return source;
    }
}
