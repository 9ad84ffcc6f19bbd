/*
 * Moves a view through a repeating loop of six screen positions on the main thread. start makes
 * the view visible after 500 ms and runs the first step. Each step either places the view or
 * animates it, then sends a handler message carrying that step's config after the delay. The
 * handler passes the config to the listener and runs the next step, so the chain continues until
 * stop clears the handler's queue and hides the view.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.ViewGroup

import com.blankj.utilcode.util.ScreenUtils

class FloatAnimator {

    /**
     * Positions are fractions of screen width and height, and the entries alternate between touch
     * and non-touch.
     */
    private val configs = ArrayList<AnimationConfig>().apply {
        add(AnimationConfig(isTouch = true, x = 0.3f, y = 0.33f, radio = 0.2f, speed = 15))
        add(AnimationConfig(isTouch = false, x = 0.3f, y = 0.33f))
        add(AnimationConfig(isTouch = true, x = 0.7f, y = 0.5f, radio = 0.2f, speed = 15))
        add(AnimationConfig(isTouch = false, x = 0.7f, y = 0.5f))
        add(AnimationConfig(isTouch = true, x = 0.3f, y = 0.67f, radio = 0.2f, speed = 15))
        add(AnimationConfig(isTouch = false, x = 0.3f, y = 0.67f))
    }
    /**
     * Sets the animation length and, after the first step, also the gap between steps.
     */
    private var duration = 500L
    /**
     * Only ever incremented; every read takes it modulo the list size, so the loop wraps after six
     * steps.
     */
    private var currentIndex = 0
    private var targetView: ViewGroup? = null
    private var listener: MoveListener? = null

    interface MoveListener {
        fun onMove(config: AnimationConfig)
    }

    data class AnimationConfig(
        val isTouch: Boolean,
        val x: Float,
        val y: Float,
        val radio: Float = 0.28f,
        val speed: Int = 11,
    )

    private fun calculateTargetX(config: AnimationConfig): Float =
        ScreenUtils.getScreenWidth() * config.x

    private fun calculateTargetY(config: AnimationConfig): Float =
        ScreenUtils.getScreenHeight() * config.y

    /**
     * Example with currentIndex 1: the current entry is non-touch at (0.3, 0.33), the index
     * becomes 2, and after the delay the view animates toward 70% of width and 50% of height.
     */
    private fun animateToNext(delay: Long) {
        val currentConfig = configs[currentIndex % configs.size]
        currentIndex++
        val config = configs[currentIndex % configs.size]
        targetView?.let {
            // Touch steps jump straight to their position, the others animate toward the next step.
            if (currentConfig.isTouch) {
                it.x = calculateTargetX(currentConfig)
                it.y = calculateTargetY(currentConfig)
            } else {
                it.postDelayed({
                    it.animate()
                        .translationX(calculateTargetX(config))
                        .translationY(calculateTargetY(config))
                        .setDuration(duration)
                        .start()
                }, delay)
            }
        }
        // The message carries the step just handled, not the upcoming one.
        val message = handler.obtainMessage(4096, currentConfig)
        handler.sendMessageDelayed(message, delay)
    }

    // Reports each step to the listener and schedules the following one.
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Only animateToNext sends messages here, so obj is always an AnimationConfig.
            val config = msg.obj as AnimationConfig
            listener?.onMove(config)
            animateToNext(duration)
        }
    }

    fun stop() {
        // A null token removes every message and callback queued on this handler, which ends the
        // step chain.
        handler.removeCallbacksAndMessages(null)
        targetView?.visibility = View.GONE
    }

    fun start(target: ViewGroup, listener: MoveListener) {
        this.targetView = target
        this.listener = listener
        target.postDelayed({
            target.visibility = View.VISIBLE
            // The first step uses no delay, so its config is reported on the next pass of the main
            // looper.
            animateToNext(0)
         }, 500)
    }
}
