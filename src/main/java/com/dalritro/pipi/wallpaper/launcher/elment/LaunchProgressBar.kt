/*
 * Draws a rounded progress bar: a background track with round caps and a filled part whose right
 * cap moves with progressOffset. Its size comes from the measure specs, replacing the dp defaults.
 * setCurProgress turns a percent into a pixel offset along the track. animateProgress runs from 0
 * to 95 over 1.5 seconds, calls setCurProgress on each frame and calls the optional listener when
 * the value reaches 95.
 */
package com.dalritro.pipi.wallpaper.launcher.elment

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ConvertUtils
import com.dalritro.pipi.wallpaper.R

class LaunchProgressBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var progressOffset = 0F
    /**
     * These defaults hold only until onMeasure overwrites them.
     */
    private var viewWidth = ConvertUtils.dp2px(218f)
    private var barHeight = ConvertUtils.dp2px(10f)
    private var bgPaint = Paint()
    private var progressPaint = Paint()

    init {
        bgPaint.color = ColorUtils.getColor(R.color.launch_progress_bar_bg)
        progressPaint.color = ColorUtils.getColor(R.color.launch_progress_bar_progress)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // The bar height doubles as the cap diameter, and cap centres sit half a height in from
        // each end, so the usable track is width minus height.
        canvas?.drawCircle(barHeight/2F, barHeight/2F, barHeight/2F, bgPaint)
        canvas?.drawRect(barHeight/2F, 0F, viewWidth.toFloat() - barHeight/2, barHeight.toFloat(), bgPaint)
        canvas?.drawCircle(viewWidth - barHeight/2F, barHeight/2F, barHeight/2F, bgPaint)
        // 进度条
        canvas?.drawCircle(barHeight/2F, barHeight/2F, barHeight/2F, progressPaint)
        // The fill's right cap centre is at half a height plus the offset; at offset 0 the fill is
        // just the left cap.
        canvas?.drawRect(barHeight/2F, 0F, barHeight/2F+progressOffset, barHeight.toFloat(), progressPaint)
        canvas?.drawCircle(barHeight/2F+progressOffset, barHeight/2F, barHeight/2F, progressPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        viewWidth = MeasureSpec.getSize(widthMeasureSpec)
        // Both specs are used as given, whatever their mode.
        barHeight = MeasureSpec.getSize(heightMeasureSpec)
        setMeasuredDimension(viewWidth, barHeight)
    }

    fun setCurProgress(progress: Float) {
        // Example: with width 218 and height 10 the track is 208; progress 50 gives offset 104,
        // putting the fill cap centre at 109, the bar's midpoint.
        progressOffset = progress/100 * (viewWidth - barHeight)
        invalidate()
    }

    fun animateProgress(listener: ProgressCompleteListener? = null) {
        val progressAnimator = ValueAnimator.ofFloat(0f, 95f)
        progressAnimator.addUpdateListener { progressValue ->
            val animatedProgress = progressValue?.animatedValue as Float
            setCurProgress(animatedProgress)
            // The last frame reports the end value 95, which is when the listener fires.
            if (animatedProgress == 95f) {
                listener?.onComplete()
            }
        }
        progressAnimator.duration = 1500L
        progressAnimator.start()
    }

    val viewCache: MutableMap<Int, View?> = mutableMapOf()

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Non-null lookups are cached per id until clearViewCache empties the map.
     */
    fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    interface ProgressCompleteListener {
        fun onComplete()
    }
}
