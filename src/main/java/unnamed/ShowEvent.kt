package unnamed

/** Posted when a dialog shows over the detail page: the page pauses its video. */
class ShowEvent
