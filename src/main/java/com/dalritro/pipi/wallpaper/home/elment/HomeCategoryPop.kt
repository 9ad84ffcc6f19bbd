/*
 * Shows the same category grid inside an attached popup, here with five columns. The popup library
 * calls onCreate, which builds the adapter over tabs, copies position into it and wires the
 * clicks. Choosing a cell reports its index to onSelectListener and then dismisses the popup, and
 * the close icon also dismisses it. setTabs and withPosition are meant to be called before the
 * popup is shown; before onCreate, withPosition only stores position.
 */
package com.dalritro.pipi.wallpaper.home.elment

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.annotation.IdRes
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lxj.xpopup.core.AttachPopupView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import unnamed.CategorySelectListener

@SuppressLint("ViewConstructor")
class HomeCategoryPop(mContext: Context) : AttachPopupView(mContext) {

    var mContext: Context = mContext

    override fun getImplLayoutId(): Int {
        return R.layout.layout_home_category_pop_list
    }

    private val tabs = ArrayList<CategoryBean>()

    private var adapter: Adapter? = null

    var position: Int = 0
    var onSelectListener: CategorySelectListener? = null

    override fun onCreate() {
        super.onCreate()
        getCachedView<RecyclerView>(R.id.listHomeCategoryPop).layoutManager = GridLayoutManager(getContext(), 5)
        // Initialize adapter with tabs data
        adapter = Adapter(tabs)
        adapter?.selectedPosition = position
        getCachedView<RecyclerView>(R.id.listHomeCategoryPop).adapter = adapter
        // Registers the cell's text view so that a tap on it reaches the child-click listener
        // below.
        adapter?.addChildClickViewIds(com.vellalia.dddtbz.R.id.tvHomeCategoryListItem)

        adapter?.setOnItemChildClickListener { adapter, view, i ->
            this@HomeCategoryPop.onSelectListener?.onSelect(i)
            dismiss()
        }
        // Looks the view up directly instead of through the cache.
        rootView.findViewById<ImageView>(R.id.imgHomeCategoryClose)
            .setOnClickListener {
                dismiss()
            }
    }


    fun setTabs(data: ArrayList<CategoryBean>) {
        tabs.clear()
        tabs.addAll(data)
    }

    fun withOnSelectListener(cy: CategorySelectListener): HomeCategoryPop{
        onSelectListener = cy
        return this
    }

    
    fun withPosition(i: Int): HomeCategoryPop {
        position = i
        adapter?.selectedPosition = i
        adapter?.notifyDataSetChanged()
        return this
    }

    /**
     * The cache maps view ids to views found once in the popup content. clearViewCache empties it
     * so that the next lookup searches again.
     */
    private val viewCache = mutableMapOf<Int, View>()

    private inline fun <reified T : View> getCachedView(@IdRes id: Int): T =
        viewCache.getOrPut(id) { findViewById(id) } as T

    fun clearViewCache() {
        viewCache.clear()
    }


}
