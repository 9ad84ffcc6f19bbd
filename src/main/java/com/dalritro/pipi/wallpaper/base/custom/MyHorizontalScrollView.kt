/*
 * A horizontal scroll view that, on every dispatched touch, asks its parent not to intercept the
 * gesture, so an enclosing scroller cannot take over the swipe. It also caches views found by id.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.HorizontalScrollView

/**
 * 平移滑动效果实现
 */
class MyHorizontalScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    HorizontalScrollView(context, attrs) {
    var viewCache: MutableMap<Int, View?> = mutableMapOf()

    //禁止父布局拦截触摸事件
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Runs before super for each event, including ACTION_DOWN.
        parent.requestDisallowInterceptTouchEvent(true)
        return super.dispatchTouchEvent(ev);
    }

    /** 清除View缓存 */
    open fun clearViewCache() {
        viewCache.clear()
    }

    /** 查找View，使用缓存 */
    open fun findCachedView(id: Int): View? {
        // Misses are not cached and are searched again.
        return viewCache.getOrElse(id) { findViewById<View?>(id)?.also { viewCache[id] = it } }
    }
}
