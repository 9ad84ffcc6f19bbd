/*
 * Draws a horizontal slider with a straight track across the view's middle, a colored segment over
 * the first progress fraction of that track, and a round thumb at the segment's end. onSizeChanged
 * builds the track path and hands it to pathMeasure, and every draw and drag step scales that
 * path's length by progress. A drag starts only when the press lands inside the thumb rectangle
 * saved by the last draw. Each move then shifts progress by the finger's horizontal travel,
 * clamped to the track. Every draw reports progress as a whole percentage to the registered
 * callback.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.blankj.utilcode.util.ConvertUtils
import unnamed.StringDecoder
import kotlin.math.floor
import kotlin.math.min

class DragProgressBar @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    /**
     * Bounds of the thumb from the last drawThumb. It stays null until the first draw, so touches
     * before then cannot start a drag.
     */
    private var thumbRect: RectF? = null
    private var trackPath: Path? = null
    private var progressPath: Path? = null
    private var pathMeasure: PathMeasure? = null

    // Properties
    private val strokeWidth: Float = ConvertUtils.dp2px(4f).toFloat()
    private val thumbSize: Float = ConvertUtils.dp2px(16f).toFloat()
    private val trackColor = Color.parseColor(StringDecoder.decode(""))
    private val progressColor = Color.parseColor(StringDecoder.decode(""))
    private val thumbColor = Color.parseColor(StringDecoder.decode(""))
    private val thumbInnerColor = Color.WHITE
    /**
     * Fraction of the track length covered by the progress segment; dragging keeps it between 0
     * and 1.
     */
    private var progress = 0.5f // Current progress (0-1)

    // Paints
    private var progressPaint: Paint? = null
    private var textPaint: Paint? = null
    private var thumbPaint: Paint? = null
    private var thumbInnerPaint: Paint? = null

    // Text properties
    private val textSize = 30f
    private val textColor = Color.WHITE
    private val tickSize = 10f
    private val labelOffset = 20f
    private val labelGap = 10f

    // Metrics and labels
    private var textMetrics: Paint.FontMetricsInt? = null
    private val label: String = StringDecoder.decode("")

    /**
     * Set by a press inside the thumb and cleared on ACTION_UP; onTouchEvent returns this value.
     * touchStartX holds the x of the last handled event, so each move adds only the travel since
     * the previous one.
     */
    private var isDragging = false
    private var touchStartX = 0f

    fun getProgress(): Float {
        return progress
    }

    /**
     * Stores the value as given and redraws; the callback sees it on the next draw.
     */
    fun setProgress(progress: Float) {
        this.progress = progress
        invalidate()
    }

    init {
        initPaints()
    }

    private fun initPaints() {
        setLayerType(LAYER_TYPE_SOFTWARE, null) // 关闭硬件加速

        progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            strokeCap = Paint.Cap.ROUND
            style = Paint.Style.STROKE
            strokeJoin = Paint.Join.ROUND
            strokeWidth = this@DragProgressBar.strokeWidth
        }
        thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            color = thumbColor
        }
        thumbInnerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            color = thumbInnerColor
        }
        textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            strokeWidth = 1f
            style = Paint.Style.FILL
            color = textColor
            textSize = this@DragProgressBar.textSize
            textAlign = Paint.Align.CENTER
        }
        textMetrics = textPaint!!.fontMetricsInt

        trackPath = Path()
        progressPath = Path()
        pathMeasure = PathMeasure()
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Requested on every event so a scrolling parent does not intercept the gesture and take
        // over a horizontal drag.
        parent.requestDisallowInterceptTouchEvent(true)
        return super.dispatchTouchEvent(ev)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The thumb is painted over the track and segment, and the callback runs after painting.
        drawProgress(canvas)
        drawThumb(canvas)
        notifyProgress(canvas)
    }

    private fun drawProgress(canvas: Canvas) {
        // Clear any previous progress
        progressPath!!.reset()
        // 画轨道
        progressPaint!!.setColor(trackColor)
        // getSegment appends to its destination, which is why progressPath was reset above. The
        // whole track is drawn first in trackColor, then the same paint, recolored, draws the
        // covered part on top.
        canvas.drawPath(trackPath!!, progressPaint!!)
        // Calculate progress path based on the current progress value

        // Draw the progress part of the path
        val progressLength = pathMeasure!!.length * progress
        // Example: a 352px track at progress 0.5 gives a segment from 0 to 176px along the path.
        // Passing true makes it start a new contour.
        pathMeasure!!.getSegment(0f, progressLength, progressPath!!, true)

        // Set the paint color to the progress color and draw the progress path
        progressPaint!!.color = progressColor
        canvas.drawPath(progressPath!!, progressPaint!!)
    }

    private fun notifyProgress(canvas: Canvas) {
        // Floors to a whole percent, so 0.999 becomes 99 and only exactly 1.0 gives 100. The
        // callback fires on every redraw, not only when the value changes.
        val progress = floor(this.progress * 100).toInt()
        progressListener?.onProgressChanged(progress)
    }

    private fun drawThumb(canvas: Canvas) {
        // Calculate the position of the thumb
        val progressLength = pathMeasure!!.length * progress
        // The track starts at thumbSize/2, so adding half a thumb turns path distance into an x
        // coordinate. With a 48px thumb on a 400px view at progress 0.5, thumbX is 176 + 24 = 200,
        // the center.
        val thumbX =
            progressLength + thumbSize / 2 // The track starts half a thumb size from the left edge
        // The square saved below is the thumb's bounds, and onTouchEvent uses it as the hit area.
        val thumbY = height / 2f // Align the thumb vertically

        // Set the position of the thumb on the track
        thumbRect = RectF(
            thumbX - thumbSize / 2, thumbY - thumbSize / 2, thumbX + thumbSize / 2, thumbY + thumbSize / 2
        )

        // Draw the thumb
        canvas.drawCircle(
            thumbRect!!.centerX(), thumbRect!!.centerY(), thumbSize / 2, thumbPaint!!
        )
        // calculate inside circle
        canvas.drawCircle(
            thumbRect!!.centerX(),
            thumbRect!!.centerY(),
            thumbSize / 2 - ConvertUtils.dp2px(4f),
            thumbInnerPaint!!
        )
    }


    private fun measureHeight(measureSpec: Int): Int {
        val mode = MeasureSpec.getMode(measureSpec)
        val size = MeasureSpec.getSize(measureSpec)
        // Unless the height is exact, the view is one thumb tall, which the thumb circle fills.
        return if (mode == MeasureSpec.EXACTLY) size else thumbSize.toInt()
    }

    private fun measureWidth(measureSpec: Int): Int {
        val mode = MeasureSpec.getMode(measureSpec)
        val size = MeasureSpec.getSize(measureSpec)
        // Without an exact spec, the width is capped at 200px and never exceeds the offered size.
        return if (mode == MeasureSpec.EXACTLY) size else min(size, 200)
    }
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec))
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The track runs along the vertical middle from thumbSize/2 to w - thumbSize/2, so the
        // thumb stays inside the view at either end. With w = 400 and a 48px thumb it spans 24 to
        // 376, a length of 352.
        trackPath!!.apply {
            reset()
            // use thumb size to create a space from start to end
            moveTo(thumbSize / 2, h / 2f)
            lineTo(w - thumbSize / 2, h / 2f) // When drawing leave space on each end for the thumb
        }
        // pathMeasure must be refreshed whenever the track changes, because drawing and dragging
        // read its length, not the view width.
        pathMeasure!!.setPath(trackPath, false)
        invalidate()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                thumbRect?.let {
                    // Only a press inside the last drawn thumb starts a drag. Elsewhere the method
                    // returns false, so under Android's dispatch rules the rest of that gesture is
                    // not delivered here.
                    if (it.contains(event.x, event.y)) {
                        touchStartX = event.x
                        isDragging = true
                    }
                }
            }

            MotionEvent.ACTION_MOVE -> {
                if (isDragging) {
                    val deltaX = event.x - touchStartX
                    // get current progress in pixel
                    var distance = pathMeasure!!.length * progress
                    // Example: on a 352px track at progress 0.5, distance 176 plus a 35.2px move
                    // gives 211.2, so progress becomes 0.6. Moves past either end are clamped to 0
                    // or to the full length.
                    distance += deltaX
                    if (distance < 0) {
                        distance = 0f
                    } else if (distance > pathMeasure!!.length) {
                        distance = pathMeasure!!.length
                    }
                    progress = distance / pathMeasure!!.length
                    invalidate()
                    // Resetting the start point makes the next move relative to this event rather
                    // than to the original press.
                    touchStartX = event.x
                }
            }

            MotionEvent.ACTION_UP -> {
                isDragging = false
            }
        }
        // Returning isDragging claims the event stream only while a drag is in progress.
        return isDragging
    }

    // 进度变化接口
    private var progressListener: ProgressCallBack? = null

    /**
     * Receives the floored percentage computed in notifyProgress.
     */
    interface ProgressCallBack {
        fun onProgressChanged(progress: Int)
    }

    fun setProgressCallBack(progressListener: ProgressCallBack) {
        this.progressListener = progressListener
    }

}
