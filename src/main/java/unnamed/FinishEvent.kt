package unnamed

/** Posted on EventBus when a VIP page opened from a given page closes, so that page finishes too. */
class FinishEvent
