/*
 * PetAnimHelper uses 0 and border size minus pet size as the limits on each axis, and reads and
 * sets the position through these methods.
 */
package unnamed

import com.airbnb.lottie.LottieAnimationView
import com.dalritro.pipi.wallpaper.pet.PetAnimLottie

/** 可移动的宠物视图（页面内 PetView4Act / 悬浮窗 PetView4Float），供 PetAnimHelper 驱动 */
interface PetViewInterface {
    fun getCurX(): Int
    fun getCurY(): Int
    fun setPosition(x: Int, y: Int)
    fun getBorderWidth(): Int
    fun getBorderHeight(): Int
    fun getPetWidth(): Int
    fun getPetHeight(): Int
    fun getLottieView(): LottieAnimationView
    fun getAnimPath(it: PetAnimLottie): String
}
