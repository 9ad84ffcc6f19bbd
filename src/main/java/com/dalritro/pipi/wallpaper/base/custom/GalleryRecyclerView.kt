/*
 * Draws a horizontal carousel list whose children shrink the farther they sit from the centre, and
 * keeps a per-id cache of descendant views. drawChild recomputes each child's scale from its
 * current left edge on every draw pass, so scrolling alone changes the scaling. findCachedViewById
 * fills viewCache lazily, and clearViewCache empties it.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import unnamed.StringDecoder
import kotlin.math.abs

class GalleryRecyclerView : RecyclerView {
    val viewCache = mutableMapOf<Int, View>()

    /**
     * Smallest scale a child reaches, when it sits a full width off either side of the centred
     * position.
     */
    private val minScale : Float = 0.5f

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr)

    public override fun drawChild(canvas: Canvas, child: View, drawingTime: Long): Boolean {
        val realWidth = child.width - child.paddingLeft - child.paddingRight
        val realHeight = child.height - child.paddingTop - child.paddingBottom

        var scale = 0f
        val parentWidth = width
        // A child as wide as the list or wider is drawn unscaled, and any scale set on it during
        // an earlier pass stays as it was.
        if (parentWidth <= child.width){//child is at least as wide as the list: no scaling
            return super.drawChild(canvas, child, drawingTime)
        }

        // This is the left edge a child would have if it were centred, based on its width minus
        // padding; with a 1000 px list and 400 px content it is 300.
        val parentCenter = (parentWidth - realWidth)/2  //横向的中心
        val left = child.left                           //view的左边距

        Log.d(
            StringDecoder.decode(""),
            StringDecoder.decode("") + child.hashCode() + StringDecoder.decode("") + left
        )
        val d = 1 - abs(left - parentCenter)
        // Scale rises linearly from minScale to 1 as the left edge nears parentCenter. With the
        // numbers above, a left edge of 300 gives 0.5 + 0.5*2*700/1400 = 1, and a left edge of
        // -400 or 1000 gives 0.5.
        scale = if (left <= parentCenter) {
            minScale + (1-minScale)*2*(left + realWidth)/(parentWidth + realWidth)
        }else{
            minScale + (1-minScale)*2*(parentWidth - left)/(parentWidth + realWidth)
        }

        //从缩放View的中心开始发生缩放
        child.setPivotX((realWidth/2).toFloat())
        // The pivot sits at the middle of the padded content so the child shrinks toward its own
        // centre; integer division drops the odd half pixel.
        child.setPivotY((realHeight/2).toFloat())
        child.scaleX = scale
        child.scaleY = scale
        return super.drawChild(canvas, child, drawingTime)
    }


    /**
     * 清除View缓存
     */
    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * 优化findViewById
     */
    fun findCachedViewById(resId: Int): View? {
        // Misses are not stored, so an id that is absent from the tree is searched again on every
        // call.
        var cachedView = viewCache[resId]
        if (cachedView == null) {
            cachedView = findViewById(resId)
            if (cachedView != null) {
                viewCache[resId] = cachedView
            }
        }
        return cachedView
    }

}
