/*
 * Shows a quick-start app tile as a background image with an icon on top, clipped to a rounded
 * rectangle and outlined when selected. The corner radius and direction come from XML attributes.
 * Direction picks which resource variant bindAppBean shows. measureChildWithMargins sizes the icon
 * to a square based on the tile's shorter side. onSizeChanged rebuilds the clip path, and
 * dispatchDraw uses that path both for clipping and for the selection stroke.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.palette.graphics.Palette
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimensionPixelSize2
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import unnamed.WidgetHelper

class QuickStartAppBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = -1
) : FrameLayout(context, attrs, defStyle) {

    private val clipPath = Path()
    private var cornerRadius: Int = 0
    private val bgImageView: ImageView
    private val iconImageView: ImageView
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        style = Paint.Style.STROKE
        // The stroke is drawn on the clip path while the canvas is still clipped to it, so only
        // the inner half of this width shows.
        strokeWidth = context.getDimensionPixelSize2(R.dimen.pipi_dp_4).toFloat()
    }

    var quickStartAppBean:QuickStartAppBean?=null
        private set

    var direction:Int = DIRECTION_VERTICAL
        private set

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_quick_start_app_bar, this)
        bgImageView = findViewById(com.vellalia.dddtbz.R.id.ivBg)
        iconImageView = findViewById(com.vellalia.dddtbz.R.id.ivIcon)
        // Without attributes the corner radius stays 0, giving square corners, and direction stays
        // vertical.
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.QuickStartAppBar)
            cornerRadius = typedArray.getDimensionPixelOffset(R.styleable.QuickStartAppBar_borderRadius, 0)
            // The default 0 equals DIRECTION_VERTICAL, and any other stored value makes
            // bindAppBean fall back to resId.
            direction = typedArray.getInt(R.styleable.QuickStartAppBar_direction,0)
            typedArray.recycle()
        }
    }

    public override fun dispatchDraw(canvas: Canvas?) {
        // Clipping before super keeps the children inside the rounded shape. The clip is never
        // restored, so the selection stroke below is clipped as well.
        canvas?.clipPath(clipPath)
        super.dispatchDraw(canvas)
        if (isSelected){
            canvas?.drawPath(clipPath,strokePaint)
        }
    }

    public override fun measureChildWithMargins(
        child: View?,
        parentWidthMeasureSpec: Int,
        widthUsed: Int,
        parentHeightMeasureSpec: Int,
        heightUsed: Int
    ) {
        //如果是图标视图
        //如果宽大于高
        if (child?.id == iconImageView.id){
            val parentWidthSize = MeasureSpec.getSize(parentWidthMeasureSpec)
            val parentHeightSize = MeasureSpec.getSize(parentHeightMeasureSpec)
            // The icon is made a square 60% of the shorter parent side. For example, a 200×100
            // spec gives 60×60, and a 80×120 spec gives 48×48.
            if (parentWidthSize > parentHeightSize){
                val size = (parentHeightSize*0.6).toInt()
                super.measureChildWithMargins(
                    child,
                    MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY),
                    widthUsed,
                    MeasureSpec.makeMeasureSpec(size,  MeasureSpec.EXACTLY),
                    heightUsed
                )
            }else{
                val size = (parentWidthSize*0.6).toInt()
                super.measureChildWithMargins(
                    child,
                    MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY),
                    widthUsed,
                    MeasureSpec.makeMeasureSpec(size,  MeasureSpec.EXACTLY),
                    heightUsed
                )
            }
        }else{
            // All other children, including the background image, are measured with the parent's
            // specs unchanged.
            super.measureChildWithMargins(child,parentWidthMeasureSpec,widthUsed,parentHeightMeasureSpec,heightUsed)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        clipPath.reset()
        // The path covers the whole new size, so its corners stay in step with any resize.
        clipPath.addRoundRect(RectF(0f, 0f, w.toFloat(), h.toFloat()), cornerRadius.toFloat(), cornerRadius.toFloat(), Path.Direction.CW)
    }

    fun bindAppBean(bean: QuickStartAppBean) {
        this.quickStartAppBean = bean
        // Sources are checked in a fixed order: file path, then resource id, then bitmap.
        // Otherwise both images are cleared, so an old picture never stays on a rebound tile.
        if (bean.fileUrl.isNotEmpty()){
            WidgetHelper.setImageFromPath(bean.fileUrl,bgImageView)
            iconImageView.setImageDrawable(null)
        }else if (bean.resId != 0){
            // A nonzero resId only enables this branch. The image actually shown is the horizontal
            // or vertical variant, and resId itself is used only for any other direction value.
            when(direction){
                DIRECTION_HORIZONTAL -> bgImageView.setImageResource(bean.horizontalResId)
                DIRECTION_VERTICAL -> bgImageView.setImageResource(bean.verticalResId)
                else -> bgImageView.setImageResource(bean.resId)
            }
            iconImageView.setImageDrawable(null)
        }else if (bean.bitmap != null){
            val palette = Palette.from(bean.bitmap!!).generate()
            // Black is used when the palette finds no dominant swatch.
            val dominantColor = palette.getDominantColor(Color.BLACK)
            bgImageView.setImageDrawable(ColorDrawable(dominantColor))
            iconImageView.setImageBitmap(bean.bitmap)
        }else{
            bgImageView.setImageDrawable(null)
            iconImageView.setImageDrawable(null)
        }
    }

    fun setDirectionHorizontal(){
        // Changing direction does not rebind, so it affects the image only on the next bindAppBean
        // call.
        this.direction = DIRECTION_HORIZONTAL
    }

    fun setDirectionVertical(){
        this.direction = DIRECTION_VERTICAL
    }

    companion object{
        const val DIRECTION_HORIZONTAL = 1
        const val DIRECTION_VERTICAL = 0
    }
}
