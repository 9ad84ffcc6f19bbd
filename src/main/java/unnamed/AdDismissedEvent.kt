package unnamed

/** Posted when an ad or a dialog over the detail page went away: the page plays again. */
class AdDismissedEvent
