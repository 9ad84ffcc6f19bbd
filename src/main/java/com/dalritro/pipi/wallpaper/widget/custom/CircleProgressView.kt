/*
 * Draws a circular progress ring made of a full track circle, a clockwise arc from the top sized
 * by progress, a filled dot at the arc's end, and optional centred text. The progress setter
 * clamps the value and turns it into a sweep angle, and the text setter stores the string; both
 * redraw. Colours, the bold flag and the stroke width are read from styled attributes during
 * construction, and child views found by id are cached.
 */
package com.dalritro.pipi.wallpaper.widget.custom

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.blankj.utilcode.util.ConvertUtils
import com.dalritro.pipi.wallpaper.R

import unnamed.StringDecoder

class CircleProgressView : FrameLayout {

    private var context: Context

    private var accentColor = 0
    private var progressColor = 0
    private var ringColor = 0
    private var trackColor = 0
    private var strokeWidth = 0
    private var sweepAngle = 0
    private var textColor = 0
    private var paint: Paint? = null
    private var bold = false
    private var textSize = 0f

    @JvmOverloads
    constructor(
        context: Context, attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr) {
        this.context = context
        initAttributes(attrs)
    }

    @TargetApi(21)
    constructor(
        context: Context, attrs: AttributeSet?,
        defStyleAttr: Int, defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        this.context = context
        initAttributes(attrs)
    }

    var text: String? = null
        set(text) {
            field = text
            invalidate()
        }

    var progress = 0
        set(progress) {
            // Values above 100 are pinned to 100 with a full 360° sweep. Otherwise the sweep is
            // proportional, e.g. 25 gives 25 * 360 / 100 = 90°.
            if (progress > MAX_PROGRESS) {
                field = 100
                sweepAngle = 360
            } else {
                field = progress
                sweepAngle = progress * 360 / MAX_PROGRESS
            }
            invalidate()
        }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val center = width / 2
        // The radius is inset by half the stroke so the ring's outer edge meets the view edge,
        // e.g. width 200 and stroke 10 give centre 100 and radius 95. Both axes use the width.
        val radius = center - strokeWidth / 2

        paint!!.color = ringColor
        paint!!.strokeWidth = strokeWidth.toFloat()
        paint!!.style = Paint.Style.STROKE
        paint!!.isAntiAlias = true
        canvas.drawCircle(center.toFloat(), center.toFloat(), radius.toFloat(), paint!!)

        paint!!.color = progressColor
        val oval = RectF(
            (center - radius).toFloat(), (center - radius).toFloat(), (center + radius).toFloat(),
            (center + radius).toFloat()
        )
        // A start angle of -90° puts the beginning of the arc at twelve o'clock.
        canvas.drawArc(oval, -90f, sweepAngle.toFloat(), false, paint!!)


        canvas.save()
        paint!!.style = Paint.Style.FILL
        val cx = center.toFloat()
        val cy = center.toFloat()
        // Rotating by sweepAngle - 90 lines the x axis up with the end of the arc, so moving out
        // by the radius lands on that end. The dot's diameter equals the stroke width.
        canvas.translate(cx, cy)
        canvas.rotate((sweepAngle - 90).toFloat())
        val endX = radius.toFloat()
        canvas.translate(endX, 0f)

        val c = strokeWidth.toFloat()
        canvas.drawCircle(0f, 0f, c / 2, paint!!)
        canvas.restore()


        // The origin stays at the centre for the text. An x of -textWidth / 2 centres it
        // horizontally, and a baseline at textSize / 2 roughly centres it vertically.
        canvas.translate(cx, cy)
        paint!!.strokeWidth = 0f
        paint!!.color = textColor
        if (bold) paint!!.typeface = Typeface.DEFAULT_BOLD
        if (!TextUtils.isEmpty(text)) {
            // Longer text gets a smaller size, e.g. radius 95 and "50%" give 95 / 3 ≈ 31.7 px.
            textSize = radius.toFloat() / text!!.length
            paint!!.textSize = textSize
            val textWidth = paint!!.measureText(text)
            canvas.drawText(text!!, -textWidth / 2, textSize / 2, paint!!)
        }
    }

    fun initAttributes(attrs: AttributeSet?) {
        paint = Paint()

        val array = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar)
        ringColor = array.getColor(2, Color.parseColor(StringDecoder.decode("")))
        accentColor = array.getColor(0, resources.getColor(R.color.blue))
        progressColor = array.getColor(3, Color.parseColor(StringDecoder.decode("")))
        bold = array.getBoolean(4, false)
        textColor = array.getColor(5, Color.BLACK)
        // Stroke width defaults to 4 dp converted to pixels.
        strokeWidth = array.getDimensionPixelOffset(1, ConvertUtils.dp2px(4f))
        array.recycle()
    }

    @JvmField
    val views: MutableMap<Int, View> = LinkedHashMap()
    /**清除缓存View*/
    fun clearViews() = views.clear()

    /**获取缓存View*/
    fun getCachedView(id: Int): View? {
        var childView = views[id]
        if (childView == null) {
            childView = findViewById(id)
            if (childView != null) views[id] = childView
        }
        return childView
    }

    companion object {
        private const val MAX_PROGRESS = 100
    }
}
