/*
 * Reports each RecyclerView item once, at the moment it becomes fully visible, for
 * LinearLayoutManager layouts only. A scroll, or postRefreshItemExposure, walks the visible
 * positions below the subclass threshold and keeps those whose view is entirely on screen. For
 * each of those it asks the subclass for a validity flag and a key. onItemExposed fires the first
 * time a valid key is seen, and the key is remembered until clearExposedItems.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils

import android.graphics.Rect
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 当 item 完全显示在屏幕中时，即当需要完全显示的 item的高度小于可视窗口高度，且 item 完全可见时，才进行曝光统计
 *
 * @param <T> 被曝光的item可能唯一标示了
 */
abstract class ItemExposureOnScrollListener<T> : RecyclerView.OnScrollListener() {

    /**
     * Keys that have already been reported. Two positions that share a key are reported only once.
     */
    private val exposedItems: HashSet<T> = hashSetOf()

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        refreshItemExposure(recyclerView)
    }

    private fun refreshItemExposure(recyclerView: RecyclerView) {
        // Any other layout manager is ignored, and nothing is reported.
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
        if (layoutManager == null) {
            return
        }

        // With no items both positions are -1, and findViewByPosition(-1) then returns null, so
        // nothing passes.
        val firstVisibleItemPos = layoutManager.findFirstVisibleItemPosition()
        val lastVisibleItemPos = layoutManager.findLastVisibleItemPosition()
        // 留意：这里是通过sequence的方式简化判断
        (firstVisibleItemPos..lastVisibleItemPos).asSequence().filter { pos ->
            pos < getExposureThreshold()
        }.filter { pos ->
            isItemVisible(pos, recyclerView, layoutManager)
        }.forEach { pos ->
            val (validExposure, uniqItem) = getItemExposureInfo(pos)
            // This runs for every fully visible position under the threshold, whether or not that
            // position is reported.
            onItemChecked(pos)
            if (validExposure && uniqItem != null && !exposedItems.contains(uniqItem)) {
                onItemExposed(pos, uniqItem)
                exposedItems.add(uniqItem)
            }
        }
    }

    /**
     * item 可见性检查
     *
     * @param position      item的下标
     * @param recyclerView  recyclerView
     * @param layoutManager recyclerView的layout容器
     */
    private fun isItemVisible(position: Int, recyclerView: RecyclerView, layoutManager: LinearLayoutManager): Boolean {
        val child = layoutManager.findViewByPosition(position) ?: return false
        val visibleRect = Rect()
        val visible = child.getGlobalVisibleRect(visibleRect)
        // A 300px child showing only 299px fails this test, so an item taller than the viewport
        // can never count.
        return visible && (visibleRect.bottom - visibleRect.top) >= child.height
    }


    /**
     * 获取item对应的曝光数据
     */
    abstract fun getItemExposureInfo(position: Int): Pair<Boolean, T?>

    /**
     * item曝光时执行的操作
     */
    abstract fun onItemExposed(position: Int, item: T)

    /**
     * 曝光检测的阈值
     */
    abstract fun getExposureThreshold(): Int

    /**
     * 某个位置被 check 时的回调方法
     */
    open fun onItemChecked(position: Int) {
    }

    /**
     * Waiting one 16 ms frame lets layout settle, which covers a first load where no scroll event
     * arrives.
     */
    fun postRefreshItemExposure(recyclerView: RecyclerView) {
        recyclerView.run {
            postDelayed({
                refreshItemExposure(recyclerView)
            }, 16L)
        }
    }

    /**
     * 清除存储的曝光item数据
     */
    fun clearExposedItems() {
        // Later checks can report the same keys again.
        exposedItems.clear()
    }

}
