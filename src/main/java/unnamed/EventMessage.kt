package unnamed

/** Posted on EventBus when the lock-screen text changes: detail pages refresh their lock views. */
class EventMessage
