/*
 * settle cancels any move in progress, measures the distance from the pet to each of the four
 * limits of its area and picks the smallest. A ValueAnimator then moves the pet along one axis to
 * that limit while the direction's Lottie file loops. getAnimator returns the running animator, or
 * null before the first settle.
 */
package unnamed

import android.animation.ValueAnimator
import com.airbnb.lottie.LottieDrawable
import com.dalritro.pipi.wallpaper.pet.PetAnimLottie
import java.io.File
import java.io.FileInputStream

/** 宠物落定：走向最近的边缘，播放该方向的动画 */
class PetAnimHelper(private val view: PetViewInterface) {

    private var animator: ValueAnimator? = null

    fun getAnimator(): ValueAnimator? = animator

    fun settle() {
        animator?.cancel()
        val x = view.getCurX()
        val y = view.getCurY()
        // Clamped so that a pet larger than its area gets 0 as its limit instead of a negative
        // one.
        val maxX = (view.getBorderWidth() - view.getPetWidth()).coerceAtLeast(0)
        val maxY = (view.getBorderHeight() - view.getPetHeight()).coerceAtLeast(0)
        val distances = mapOf(
            PetAnimLottie.LEFT_ANIM to x,
            PetAnimLottie.RIGHT_ANIM to maxX - x,
            PetAnimLottie.UP_ANIM to y,
            PetAnimLottie.DOWN_ANIM to maxY - y
        )
        // Ties go to the earlier entry in left, right, up, down order. For x=100, maxX=600, y=300,
        // maxY=800 the distances are 100, 500, 300 and 500, so the pet goes left to x=0 over 400
        // ms.
        val direction = distances.minByOrNull { it.value }?.key ?: return
        playAnim(direction)
        val toX = when (direction) {
            PetAnimLottie.LEFT_ANIM -> 0
            PetAnimLottie.RIGHT_ANIM -> maxX
            else -> x
        }
        val toY = when (direction) {
            PetAnimLottie.UP_ANIM -> 0
            PetAnimLottie.DOWN_ANIM -> maxY
            else -> y
        }
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            // Four milliseconds per unit of distance; a pet already past a limit has a negative
            // distance, which is clamped to a zero duration.
            duration = 4L * distances.getValue(direction).coerceAtLeast(0)
            addUpdateListener {
                val f = it.animatedFraction
                view.setPosition((x + (toX - x) * f).toInt(), (y + (toY - y) * f).toInt())
            }
            start()
        }
    }

    private fun playAnim(direction: PetAnimLottie) {
        val file = File(view.getAnimPath(direction))
        // Without the file the current animation keeps playing, but the move still happens.
        if (!file.exists()) return
        view.getLottieView().apply {
            cancelAnimation()
            setAnimation(FileInputStream(file), file.absolutePath)
            repeatCount = LottieDrawable.INFINITE
            playAnimation()
        }
    }
}
