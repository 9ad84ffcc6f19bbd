package unnamed

import android.content.Context

/** The load-more footer of a paged list. */
class PageLoadCallback(context: Context) : LoadMoreFooterView(context, null)
