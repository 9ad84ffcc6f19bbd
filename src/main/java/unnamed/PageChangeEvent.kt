package unnamed

/** Posted on the EventBus when a page ([pageDes] of its PageTag) comes to the front. */
class PageChangeEvent(val pageDes: String)
