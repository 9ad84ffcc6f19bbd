/*
 * Gives an AppCompatImageView a repeating scale pulse from a single ValueAnimator, plus an id
 * lookup cache. The animator is cancelled when the pulse is replayed or the view is detached. Each
 * update passes through updateScale, which sets scaleX and scaleY together.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import unnamed.StringDecoder

class BoomImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    var anim: ValueAnimator? = null
    @JvmField
    var viewCache: MutableMap<Int, View> = mutableMapOf()

    companion object {

        private fun updateScale(binding: BoomImageView, animator: ValueAnimator?) {
            // Divides by 100, so the peak value 105 gives a scale of 1.05; a null animator or
            // value throws.
            val scaleValue = animator?.animatedValue as Float? ?: throw NullPointerException(StringDecoder.decode(""))
            val scale = scaleValue / 100
            binding.scaleX = scale
            binding.scaleY = scale
        }
    }

    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        anim?.cancel()
    }

    // Pulses the view between 100% and 105% scale, repeating forever
    fun playBoomAnimation() {
        anim?.cancel()
        // One cycle rises and falls back within 1500 ms, so every repeat starts and ends at normal
        // size.
        anim = ValueAnimator.ofFloat(100f, 105f, 100f)
        anim?.addUpdateListener{ updateScale(this,it) }
        anim?.duration = 1500
        anim?.repeatCount = ValueAnimator.INFINITE
        anim?.start()
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * An image view has no children, so findViewById can only match this view's own id. A found
     * result stays cached until clearViewCache is called.
     */
    fun findViewByIdCached(id: Int): View? {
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
