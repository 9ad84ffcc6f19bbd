/*
 * Shows one tab of a theme's wallpapers in a three-column grid and reports the tapped one through
 * the callback. setType, setThemeBean and setCallback must run before initView, because the list
 * is filtered once there and later calls do not refresh it. The selection lives in the adapter as
 * a position, with -1 meaning none; clearSelection resets it.
 */
package com.dalritro.pipi.wallpaper.theme

import android.annotation.SuppressLint
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import unnamed.Callback2
import unnamed.ImageLoader3

/** One tab of a theme's wallpapers: those whose wpType is this tab's type (0 video, 1 image); a tap selects one. */
@SuppressLint("NotifyDataSetChanged")
class ThemeBgItemFragment : BaseFragment() {
    private var type = 0
    private var themeBean: ThemeBean? = null
    private var callback: Callback2<ThemeWallpaperBean>? = null
    private val adapter = Adapter()

    fun setType(type: Int) {
        this.type = type
    }

    fun setThemeBean(bean: ThemeBean) {
        themeBean = bean
    }

    fun setCallback(callback: Callback2<ThemeWallpaperBean>) {
        this.callback = callback
    }

    fun clearSelection() {
        adapter.selected = -1
        adapter.notifyDataSetChanged()
    }

    override fun getLayoutId() = R.layout.fragment_theme_bg_item

    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.rcvList).let {
            it.layoutManager = GridLayoutManager(requireContext(), 3)
            it.adapter = adapter
        }
        // A theme with no wps, or with none of this type, leaves the grid empty.
        adapter.setList(themeBean?.wps?.filter { it.wpType == type }.orEmpty())
        adapter.setOnItemClickListener { _, _, position ->
            adapter.selected = position
            adapter.notifyDataSetChanged()
            // The callback gets the bean at the tapped position. With no callback set, the tap
            // only moves the highlight.
            callback?.call(adapter.data[position])
        }
    }

    class Adapter : BaseQuickAdapter<ThemeWallpaperBean, BaseViewHolder>(R.layout.item_theme_bg_list) {
        var selected = -1

        override fun convert(holder: BaseViewHolder, item: ThemeWallpaperBean) {
            // A null coverUrl falls back to the wallpaper URL itself.
            ImageLoader3.with(context).load(item.coverUrl ?: item.wpUrl).into(holder.getView<ImageView>(R.id.imgCover))
            holder.setVisible(R.id.vSelect, holder.layoutPosition == selected)
        }
    }
}
