package unnamed

/** The server's ad switch changed (AdManager.fetchAdConfig): ads on or off. */
class MessageEvent(val adOpen: Boolean)
