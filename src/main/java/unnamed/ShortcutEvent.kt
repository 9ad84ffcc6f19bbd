package unnamed

/** EventBus message: no more shortcuts are waiting to be pinned. */
class ShortcutEvent
