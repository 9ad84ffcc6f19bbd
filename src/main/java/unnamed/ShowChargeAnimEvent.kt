package unnamed

/** Asks the detail page to show the charge-animation guide. */
class ShowChargeAnimEvent
