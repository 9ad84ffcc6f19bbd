package unnamed

/** EventBus message: a type, a code and optional data (the theme set page posts it when the wallpaper was set). */
class MessageEvent2(val type: Int = 0, val code: Int = 0, val data: Any? = null)
