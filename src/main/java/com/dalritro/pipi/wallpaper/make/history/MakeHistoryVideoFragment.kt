/*
 * Reuses the picture history grid but loads from presenter.loadHotWallpapers and opens the detail
 * screen with type 0 instead of 1. Paging, refresh and empty handling come from the parent. It
 * keeps its own view cache, which replaces the parent's in findCachedViewById and clearViews.
 */
package com.dalritro.pipi.wallpaper.make.history

import android.view.View
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.PreviewParams

class MakeHistoryVideoFragment : MakeHistoryPictureFragment() {

    override fun openDetail(list: ArrayList<WallPaperBean>, position: Int) {
        val params = PreviewParams(list, position)
        DetailPresenter.startDetail(
            requireContext(),
            params,
            pageTag = PageTag.MAKE_FOR_MINE,
            type = 0
        )
    }

    override fun loadData() {
        // Uses the same page counter that the parent resets on refresh and advances on non-empty
        // results.
        presenter.loadHotWallpapers(page)
    }

    /*清除视图相关 开始*/

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    // 存储所有已加载过的视图对象
    @JvmField
    var cachedViews2 = mutableMapOf<Int, View>()

    // 清除所有缓存的视图, 主要用于清理内存, 避免泄露
    override fun clearViews() = cachedViews2.clear()

    // 从缓存中获取已加载过的视图对象,
    // 没有则先进行 id 查找, 再保存到缓存中.
    override fun findCachedViewById(id: Int): View? {
        // The parent's initViews and listeners resolve views through this override, so they are
        // stored in cachedViews2 and pictureCachedViews stays empty.
        return cachedViews2[id] ?: view?.findViewById<View>(id)?.also { cachedViews2[id] = it }
    }
    /*清除视图相关 结束*/
}
