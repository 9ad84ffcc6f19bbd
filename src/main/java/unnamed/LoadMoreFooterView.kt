/*
 * Wraps BRVAH's SimpleLoadMoreView and forwards each footer-state view to it, changing only the
 * text of the end view.
 */
package unnamed

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.chad.library.adapter.base.loadmore.BaseLoadMoreView
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/** The list's load-more footer (BRVAH's simple one); at the end it shows [endText] when given. */
open class LoadMoreFooterView(val context: Context, private val endText: String?) : BaseLoadMoreView() {
    private val simple = SimpleLoadMoreView()

    override fun getRootView(parent: ViewGroup) = simple.getRootView(parent)
    override fun getLoadingView(holder: BaseViewHolder) = simple.getLoadingView(holder)
    override fun getLoadComplete(holder: BaseViewHolder) = simple.getLoadComplete(holder)
    override fun getLoadFailView(holder: BaseViewHolder) = simple.getLoadFailView(holder)
    /**
     * This assumes the end view is a FrameLayout whose first child is a TextView; any other layout
     * throws ClassCastException. When endText is null, the library's own end text stays.
     */
    override fun getLoadEndView(holder: BaseViewHolder) = simple.getLoadEndView(holder).also { end ->
        if (endText != null) ((end as FrameLayout).getChildAt(0) as TextView).text = endText
    }
}
