package unnamed

/** Posted on EventBus when a VIP page opened from a given page ends with a payment. */
class PaySuccessEvent
