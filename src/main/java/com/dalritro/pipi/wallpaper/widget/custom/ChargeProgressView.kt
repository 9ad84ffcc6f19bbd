/*
 * Draws a row of ten equal bars in a base colour, then repaints the first few in a progress
 * colour. The progress setter turns its input into a count of lit bars and redraws. Both colours
 * are read from styled attributes during construction, and child views found by id are cached.
 */
package com.dalritro.pipi.wallpaper.widget.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.dalritro.pipi.wallpaper.R

import unnamed.StringDecoder

class ChargeProgressView : FrameLayout {

    private var context: Context

    private var baseColor = 0
    private var progressColor = 0
    private var paint: Paint? = null

    @JvmOverloads
    constructor(
        context: Context, attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr) {
        this.context = context
        initAttributes(attrs)
    }

    constructor(
        context: Context, attrs: AttributeSet?,
        defStyleAttr: Int, defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        this.context = context
        initAttributes(attrs)
    }

    var progress = 0
        set(progress) {
            // Integer division turns a 0–100 value into a count of lit bars, e.g. 57 becomes 5 and
            // 100 becomes 10.
            field = progress / 10
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Ten bars plus nine gaps of a third of a bar make exactly 13 bar widths. For example,
        // width 390 gives bars of 30 and gaps of 10, so the last bar ends at 300 + 90 = 390.
        val width = width / 13f
        val spaceWidht = width / 3f

        paint!!.color = baseColor
        paint!!.isAntiAlias = true

        for (i in 0..9) {
            canvas.drawRect(
                width * i + spaceWidht * i, 0f, width * (i + 1)
                        + spaceWidht * i, height.toFloat(), paint!!
            )
        }

        // The lit bars are drawn over the base bars at the same positions, so they cover the base
        // colour.
        paint!!.color = progressColor

        for (i in 0 until progress) {
            canvas.drawRect(
                width * i + spaceWidht * i, 0f, width * (i + 1)
                        + spaceWidht * i, height.toFloat(), paint!!
            )
        }
    }

    fun initAttributes(attrs: AttributeSet?) {
        paint = Paint()

        val array = context.obtainStyledAttributes(attrs, R.styleable.ChargeProgressView)
        baseColor = array.getColor(0, Color.parseColor(StringDecoder.decode("")))
        progressColor = array.getColor(1, Color.parseColor(StringDecoder.decode("")))
    }

    @JvmField
    val views: MutableMap<Int, View> = LinkedHashMap()
    /**清除缓存View*/
    fun clearViews() = views.clear()

    /**获取缓存View*/
    fun getCachedView(id: Int): View? {
        // Only lookups that find a view are stored, so an id that is not found is searched again
        // on every call.
        var childView = views[id]
        if (childView == null) {
            childView = findViewById(id)
            if (childView != null) views[id] = childView
        }
        return childView
    }
}
