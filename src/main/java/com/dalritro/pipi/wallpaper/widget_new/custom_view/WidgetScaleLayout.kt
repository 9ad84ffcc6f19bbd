/*
 * Measures and lays out children at a fixed widget size, then draws them scaled to the size this
 * view actually received, so one widget layout fits any host size. The widget size comes from
 * forceWidgetSize when set, otherwise from WidgetHelper looked up by category. dispatchDraw stores
 * the scale factors, and dispatchTouchEvent divides touch coordinates by them, so touches land on
 * the unscaled children.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import unnamed.WidgetHelper
import unnamed.StringDecoder

/**
 * 小组件专用layout，实现按比例缩放功能
 */
class WidgetScaleLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : FrameLayout(context, attrs, defStyleAttr) {
    private var scaleX = 1.0F
    private var scaleY = 1.0F
    private var category = StringDecoder.decode("") // 小组件类别名
    private var forceWidgetSize: IntArray? = null // 强制指定小组件尺寸(宽高)，避免需要再build类型id文件里取
    private var forceInterceptTouchEvent = false // 强制消耗点击事件
    var onWindowVisibilityChangedListener: OnWindowVisibilityChangedListener? = null

    /**
     * setCategory and setForceWidgetSize each clear the other source, so whichever was called last
     * decides the size.
     */
    private fun getWidgetSize(): IntArray {
        return forceWidgetSize ?: WidgetHelper.getWidgetSize(context, category)
    }

    /**
     * Scale is actual size over widget size: a 200x100 widget in a 400x300 view gives scaleX 2 and
     * scaleY 3. save/restore keeps the scale from leaking into later drawing on this canvas.
     */
    override fun dispatchDraw(canvas: Canvas?) {
        val widgetSize = getWidgetSize()
        if (canvas == null) return
        scaleX = width.toFloat() * 1 / widgetSize[0]
        scaleY = height.toFloat() * 1 / widgetSize[1]
        canvas.save()
        canvas.scale(scaleX, scaleY)
        super.dispatchDraw(canvas)
        canvas.restore()
    }

    /**
     * When forced, returns false without passing the event to any child. Otherwise, with scaleX 2
     * and scaleY 3, a touch at (100, 90) reaches the children as (50, 30). The factors are the
     * ones from the most recent draw.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev == null) return false
        if (forceInterceptTouchEvent) return false
        // 按缩放比例还原触摸坐标
        val x = ev.x / scaleX
        val y = ev.y / scaleY
        // The copy is moved and recycled here, so the caller's event keeps its original
        // coordinates.
        val newEv = MotionEvent.obtain(ev)
        newEv.setLocation(x, y)
        val result = super.dispatchTouchEvent(newEv)
        newEv.recycle()
        return result
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (forceInterceptTouchEvent) return true
        return super.onInterceptTouchEvent(ev)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val widgetSize = getWidgetSize()
        // Children are laid out in a box of widget size starting at this view's top-left, whatever
        // its real bounds are.
        super.onLayout(changed, left, top, left + widgetSize[0], top + widgetSize[1])
    }

    /**
     * FrameLayout measures the children at exactly the widget size, then setMeasuredDimension
     * replaces this view's own size with the sizes from the incoming specs, whatever their mode.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widgetSize = getWidgetSize()
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        val realWidthMeasureSpec =
            MeasureSpec.makeMeasureSpec(widgetSize[0], MeasureSpec.EXACTLY)
        val realHeightMeasureSpec =
            MeasureSpec.makeMeasureSpec(widgetSize[1], MeasureSpec.EXACTLY)
        super.onMeasure(realWidthMeasureSpec, realHeightMeasureSpec)
        setMeasuredDimension(widthSize, heightSize)
    }

    fun setCategory(category: String) {
        this.category = category
        forceWidgetSize = null
    }

    fun setForceInterceptTouchEvent(force: Boolean) {
        forceInterceptTouchEvent = force
    }

    fun setForceWidgetSize(sizes: IntArray) {
        category =
            StringDecoder.decode("")
        forceWidgetSize = sizes
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        onWindowVisibilityChangedListener?.onWindowVisibilityChanged(visibility)
    }

    interface OnWindowVisibilityChangedListener {
        fun onWindowVisibilityChanged(visibility: Int)
    }

}
