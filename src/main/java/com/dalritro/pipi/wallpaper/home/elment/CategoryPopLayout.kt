/*
 * A panel embedded in the layout that lists categories in a four-column grid and hides itself once
 * the user has made a choice. Construction only posts the setup, so inflation, adapter creation
 * and click wiring happen on a later message-queue turn. setTabs fills the tabs list, which that
 * setup hands to Adapter, and withPosition marks which cell is highlighted. Choosing a cell
 * reports its index to onSelectListener and sets the panel to GONE. The close icon and a tap on
 * the panel background also set it to GONE.
 */
package com.dalritro.pipi.wallpaper.home.elment

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.annotation.IdRes
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import unnamed.CategorySelectListener

class CategoryPopLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {

    private val tabs = ArrayList<CategoryBean>()

    private var adapter: Adapter? = null

    var position: Int = 0
    var onSelectListener: CategorySelectListener? = null

    init {
        // Before this runs, adapter is null, so withPosition only stores position, and
        // initRecyclerView copies it into the new adapter. inflateLayout must come first because
        // the cached lookups need the inflated children.
        post {
            inflateLayout()
            initRecyclerView()
            setupRootClick()
        }
    }

    private fun initRecyclerView() {
        getCachedView<RecyclerView>(R.id.listHomeCategoryPop).layoutManager = GridLayoutManager(getContext(), 4)
        // Initialize adapter with tabs data
        adapter = Adapter(tabs)
        adapter?.selectedPosition = position
        getCachedView<RecyclerView>(R.id.listHomeCategoryPop).adapter = adapter

        adapter?.addChildClickViewIds(com.vellalia.dddtbz.R.id.tvHomeCategoryListItem)

        // i is the index of the tapped cell in tabs, and it is passed to the listener before the
        // panel hides.
        adapter?.setOnItemChildClickListener { adapter, view, i ->
            this@CategoryPopLayout.onSelectListener?.onSelect(i)
            setVisibility(GONE)
        }
        getCachedView<ImageView>(R.id.imgHomeCategoryClose).setOnClickListener {
            setVisibility(GONE)
        }
    }

    private fun setupRootClick() {
        // Handles taps on the panel area outside its child views.
        setOnClickListener {
            setVisibility(GONE)
        }
    }

    private fun inflateLayout() {
        // Passing this as the parent attaches the inflated children directly to the panel.
        LayoutInflater.from(context).inflate(R.layout.layout_home_category_pop_list, this)
    }

    /**
     * Neither creates nor refreshes the adapter, so it is normally called before the posted setup.
     */
    fun setTabs(data: ArrayList<CategoryBean>) {
        tabs.clear()
        tabs.addAll(data)
    }

    /**
     * Returns this for chaining, for example withPosition(2).withOnSelectListener(l).
     */
    fun withPosition(i: Int): CategoryPopLayout {
        position = i
        adapter?.selectedPosition = i
        adapter?.notifyDataSetChanged()
        return this
    }
    fun withOnSelectListener(cy: CategorySelectListener): CategoryPopLayout {
        onSelectListener = cy
        return this
    }

    /**
     * Initialised after the init block, which is fine because the posted setup reads it only
     * later. The cached views go stale if the children are replaced; clearViewCache drops them.
     */
    private val viewCache = mutableMapOf<Int, View>()

    private inline fun <reified T : View> getCachedView(@IdRes id: Int): T =
        viewCache.getOrPut(id) { findViewById(id) } as T

    fun clearViewCache() {
        viewCache.clear()
    }


}
