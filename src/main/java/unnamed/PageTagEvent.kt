package unnamed

/** Posted on EventBus when the user leaves a VIP page opened from the page with this tag. */
class PageTagEvent(val tag: String)
