/*
 * Scrolls a looping stream of user chips, each with an avatar and a name, from right to left
 * across the view. setData appends users and launches the first chip. Each chip runs its own
 * ten-second linear animator, and when it passes a third of the width it launches the chip for the
 * next list position, wrapping back to the start. Chips carry their list index in their tag and
 * remove themselves when their animation ends.
 */
package com.dalritro.pipi.wallpaper.main.give.ui

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.AttrRes

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.main.give.bean.UserInfo

import unnamed.ImageLoader3
import unnamed.ImageOptions
import unnamed.StringDecoder

class BarrageView : FrameLayout {

    /**
     * Backs findCachedViewById; lookups that return null are not stored, so they are tried again
     * on every call.
     */
    private var viewCache = mutableMapOf<Int, View>()

    // 数据
    private var userInfoList = ArrayList<UserInfo>()

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        @AttrRes defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)

    /**
     * Appends rather than replaces, and starts a chain at index 0 on every call, so a second call
     * runs a second chain alongside the first.
     */
    fun setData(userInfo: ArrayList<UserInfo>) {
        userInfoList.addAll(userInfo)
        addBarrageItem(0)
    }

    private fun addBarrageItem(index: Int) {
        // After clearAll empties the list, spawns requested by chips that are still animating stop
        // here.
        if (userInfoList.size <= 0) {
            return
        }
        // Wraps past the end: with three users, the chip after tag 2 asks for index 3 and gets 0.
        val realIndex = if (index >= userInfoList.size) {
            0
        } else {
            index
        }
        val item = createItemView(realIndex)
        addView(
            item,
            RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                context.resources.getDimensionPixelOffset(R.dimen.pipi_dp_32)
            )
        )
        // Starts at the right edge and travels to 200 px short of minus the width; both ends use
        // the current width, so they assume the view has already been laid out.
        item.x = width.toFloat()
        animateBarrage(item, item.x, -width.toFloat() + 200)
    }

    private fun animateBarrage(view: View, from: Float, to: Float) {
        val animator = ValueAnimator.ofFloat(from, to)
        var addBarrage = true
        animator.addUpdateListener {
            view.x = it.animatedValue as Float
            // For a width of 1080, the chip moves from 1080 to -880, 1960 px in 10 s, and reaches
            // 360 after 720 px, about 3.7 s in. The flag limits each chip to one spawn. The
            // child-count check skips frames while more than two chips are shown and retries on
            // later frames.
            if (
                view.x <= width / 3f
                && childCount <= 2
                && addBarrage
            ) {
                addBarrage = false
                val tag = view.tag
                addBarrageItem((tag as Int) + 1)
            }
        }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                // Removing the finished chip lowers the child count, which lets waiting chips
                // spawn their successor.
                removeView(view)
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
            }

        })
        animator.interpolator = LinearInterpolator()
        animator.duration = 10000
        animator.start()
    }

    fun createItemView(index: Int): View {
        val item = LayoutInflater.from(context)
            .inflate(R.layout.layout_barrage_item, null)
        ImageLoader3.from(context)
            .load(userInfoList[index].iconUrl)
            .options(ImageOptions().build())
            .into(item.findViewById<ImageView>(R.id.userInfoIcon))
        var userName = userInfoList[index].userName
        // Names longer than five characters are cut to their first five.
        if (userName.length > 5) {
            userName = userName.substring(0, 5)
        }
        item.findViewById<TextView>(R.id.userName).text = userName + StringDecoder.decode("")
        // The update listener reads this tag back to choose the next index.
        item.tag = index
        return item
    }

    fun clearAll() {
        userInfoList.clear()
        clearAnimation()
        removeAllViews()
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    fun findCachedViewById(id: Int): View? {
        // Looks the id up once and reuses the found view until clearViewCache is called.
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }
}
