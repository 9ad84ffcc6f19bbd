package unnamed

/** Posted on EventBus when a VIP page ends with a payment, so open VIP offers close. */
class VipUpdateEvent
