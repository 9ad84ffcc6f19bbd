package unnamed

/** Base of the presenters handed to their page's view; [callback] is the page's listener, if any. */
open class BasePresenter(val callback: Any? = null)
