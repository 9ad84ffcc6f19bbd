package unnamed

import android.content.Context

/** The load-more footer of a page's list; [pageKey] names the page. */
class PageLoadMoreView(context: Context, val pageKey: String) : LoadMoreFooterView(context, null)
