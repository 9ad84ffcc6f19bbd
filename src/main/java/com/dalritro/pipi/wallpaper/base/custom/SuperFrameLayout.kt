/*
 * A FrameLayout that stops its parent from intercepting any touch gesture it receives and memoizes
 * child lookups by resource id.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

class SuperFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // This runs for every event, including ACTION_DOWN, so an enclosing scrolling parent
        // cannot take over the gesture.
        parent.requestDisallowInterceptTouchEvent(true)
        return super.dispatchTouchEvent(ev)
    }

    private var viewCache = mutableMapOf<Int, View>()

    fun clearViewCache() {
        viewCache.clear()
    }


    fun findCachedViewById(resId: Int): View? {
        // On a miss it falls back to findViewById. Only non-null results are stored, so a missing
        // id is searched again on each call.
        return viewCache[resId] ?: findViewById<View>(resId)?.apply {
            viewCache[resId] = this
        }
    }




}
