/*
 * A full-screen layout holding a wallpaper cover image that the user drags upward and releases to
 * dismiss. During a drag the content scrolls by the finger's upward distance. On release, a scroll
 * past 350 px animates to the measured height, turns off dragging and calls the dismiss callback
 * with 1; a shorter one animates back to 0. computeScroll advances each animation frame from the
 * Scroller, and views found by id are kept in a map.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Scroller
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.Callback2
import unnamed.ImageLoader3
import unnamed.StringDecoder

class LockView @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    /**
     * Taken from the height measure spec in onMeasure and used as the dismiss scroll target; it is
     * 0 until the first measure.
     */
    private var viewHeight = 0
    /**
     * Called with 1 at most once, because the release that triggers it also turns off dragging.
     */
    var dismissCallback: Callback2<Int>? = null
    /**
     * Recorded on ACTION_DOWN; every move computes its offset from this point.
     */
    private var touchStartY = 0f
    private var touchCurrentY = 0f
    var viewCache: MutableMap<Int, View?> = mutableMapOf()

    /**
     * 消失的滑动阀值，即如果滑到这个值都没触发消失，就返回原来位置不消失
     */
    private var dismissThreshold = 350

    /**
     * 是否可以进行消失的动画
     */
    private var dismissEnabled = true

    /**
     * 滚动器对象
     */
    private val mScroller: Scroller by lazy { Scroller(context) }

    /**
     * The layout is inflated without attaching, then added explicitly as the only child.
     */
    init {
        addView(LayoutInflater.from(context).inflate(R.layout.layout_lock_view, this, false))
    }

    /**
     * Turns an absolute target into the delta that Scroller expects, e.g. scrollY 200 with target
     * 0 gives dy -200.
     */
    private fun scrollByAnimated(x: Int, y: Int) {
        startScrollAnimation(x - scrollX, y - scrollY)
    }

    /**
     * 加载前景背景
     */
    private fun loadBackground(lockView: LockView, coverUrl: String?) {
        ImageLoader3.with(lockView.context).load(coverUrl)
            .into(lockView.findCachedView(R.id.imgBg) as ImageView)
    }

    /**
     * 开始滑动动画
     *
     * @param dx x方向滚动的距离
     * @param dy y方向滚动的距离
     */
    private fun startScrollAnimation(dx: Int, dy: Int) {
        Tag.defaultPrintTag("${StringDecoder.decode("")}$scrollY${StringDecoder.decode("")}$dy ")
        // The animation starts from the current scrollY, and invalidate() makes the next draw call
        // computeScroll.
        mScroller.startScroll(0, scrollY, dx, dy)
        invalidate()
    }

    /**
     * Each draw pass moves to the Scroller's current position and invalidates again until the
     * animation ends.
     */
    override fun computeScroll() {
        super.computeScroll()
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.currX, mScroller.currY)
            invalidate()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        viewHeight = MeasureSpec.getSize(heightMeasureSpec)
    }

    /**
     * Returning true after ACTION_DOWN keeps the moves and release coming to this view; once
     * dismissed it returns false, so touches pass on.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!dismissEnabled) {
            return false
        }
        when (event.action) {
            MotionEvent.ACTION_MOVE -> {
                touchCurrentY = event.y
                val mDeltaY = touchCurrentY - touchStartY
                // Example: a drag from y 800 to 500 gives delta -300, so content scrolls to 300;
                // once scrolled, moving back down is followed too.
                if (mDeltaY < 0 || scrollY > 0) {
                    // y轴变化的距离
                    val delY = -mDeltaY
                    // 滚动到delY的位置
                    scrollTo(0, delY.toInt())
                }
            }
            MotionEvent.ACTION_DOWN -> {
                touchStartY = event.y
            }
            MotionEvent.ACTION_UP -> {
                // Example: a release at scrollY 400 dismisses, while one at 300 springs back to 0.
                if (scrollY > dismissThreshold) {
                    // 达到阈值就用动画往下滑，消失
                    scrollByAnimated(0, viewHeight)
                    dismissEnabled = false
                    dismissCallback?.call(1)
                } else {
                    // 没达到阈值就用动画滑动回原理的位置
                    scrollByAnimated(0, 0)
                }
                invalidate()
            }
        }
        return true
    }

    fun setDismissListener(listener: Callback2<Int>?) {
        dismissCallback = listener
    }

    /**
     * 设置壁纸信息
     */
    fun setWallPaperBean(mWallPaperBean: WallPaperBean) {
        //设置背景
        val coverUrl = mWallPaperBean.videoImg
         (findCachedView(R.id.imgBg) as ImageView).post {
            loadBackground(this, coverUrl)
        }
    }
    /** 清除View缓存 */
    open fun clearViewCache() {
        viewCache.clear()
    }

    /** 查找View，使用缓存 */
    open fun findCachedView(id: Int): View? {
        // getOrElse stores nothing on a miss, so a missing id is searched again each call; found
        // views stay cached until clearViewCache.
        return viewCache.getOrElse(id) { findViewById<View?>(id)?.also { viewCache[id] = it } }
    }
}
