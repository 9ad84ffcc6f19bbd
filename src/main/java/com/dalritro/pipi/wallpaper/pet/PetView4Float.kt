/*
 * Shows a pet animation in a system overlay window that the user can drag around the screen or
 * tap. The layout is inflated once, and lazily built WindowManager params centre it and then hold
 * the pet's live position. Touch drags write to those params directly. The PetViewInterface
 * getters and setPosition expose the same params to the PetAnimHelper that receives this view. A
 * press shorter than 200 ms hands off to PetManager; a longer one ends with settle(). show() must
 * attach the window before any position update, and dismiss() cancels the animator before removing
 * it.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import unnamed.PetManager
import unnamed.PetAnimHelper
import unnamed.PetViewInterface
import unnamed.StringDecoder

class PetView4Float(
    var context: Context,
    var petBean: PetBean
) : PetViewInterface {

    var petLayout: ViewGroup =
        LayoutInflater.from(context).inflate(R.layout.layout_pet_view_window, null) as ViewGroup
    /**
     * Time of the last ACTION_DOWN in milliseconds; ACTION_UP compares against it to tell a tap
     * from a drag.
     */
    var lastTouchTime = 0L

    private val windowManager by lazy {
        context.getSystemService(StringDecoder.decode("")) as WindowManager
    }

    /**
     * Lazy, so whichever of a touch, a getter or show() comes first creates the params; afterwards
     * they are the pet's current window position.
     */
    private val wmParams by lazy {
        createLayoutParams()
    }

    private val moveController = PetAnimHelper(this)

    init {
        setupTouchListener()
    }

    private fun setupTouchListener() {
        petLayout.setOnTouchListener(object : View.OnTouchListener {
            // Last raw screen coordinates of the finger; each MOVE applies only the change since
            // the previous event, so the pet keeps its offset under the finger instead of jumping
            // to it.
            private var lastRawX = 0f
            private var lastRawY = 0f

            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        lastTouchTime = System.currentTimeMillis()
                        // 如果有放手动画正在播放，立刻停止，让它回归手指控制
                        moveController.getAnimator()?.cancel()

                        lastRawX = event!!.rawX
                        lastRawY = event.rawY
                    }

                    MotionEvent.ACTION_MOVE -> {
                        val currentRawX = event!!.rawX
                        val currentRawY = event.rawY
                        val deltaX = currentRawX - lastRawX
                        val deltaY = currentRawY - lastRawY

                        lastRawX = currentRawX
                        lastRawY = currentRawY

                        // 限制边界
                        var nextX = wmParams.x + deltaX.toInt()
                        // toInt() truncates each delta toward zero, so sub-pixel movement between
                        // events is dropped; a deltaX of 0.7 adds 0.
                        var nextY = wmParams.y + deltaY.toInt()

                        // 左右边界限制
                        val layoutParamsW = PetManager.dimens.width
                        // Keeps x within [0, screenWidth - petWidth]; with a 1080 screen and a 200
                        // wide pet, x is at most 880.
                        if (nextX < 0) {
                            nextX = 0
                        } else if (nextX > ScreenUtils.getScreenWidth() - layoutParamsW) {
                            nextX = ScreenUtils.getScreenWidth() - layoutParamsW
                        }

                        val layoutParams = PetManager.dimens
                        // Keeps y between topLimit and screenHeight - height - navBarHeight, so
                        // the pet stays clear of the navigation bar.
                        if (nextY < layoutParams.topLimit) {
                            nextY = layoutParams.topLimit
                        } else if (nextY > ScreenUtils.getScreenHeight() - layoutParams.height - layoutParams.navBarHeight) {
                            nextY = ScreenUtils.getScreenHeight() - layoutParams.height - layoutParams.navBarHeight
                        }

                        // 更新位置
                        wmParams.x = nextX
                        wmParams.y = nextY
                        windowManager.updateViewLayout(petLayout, wmParams)
                    }

                    MotionEvent.ACTION_UP -> {
                        // 按下到抬起不足200ms视为点击
                        if (System.currentTimeMillis() - lastTouchTime < 200) handleTap()
                        else moveController.settle()
                    }
                }
                // Returning false marks the touch as unhandled, so the view's own onTouchEvent
                // also runs.
                return false
            }
        })
    }

    private fun handleTap() {
        // Hides this floating pet and asks the binder to show the same pet; if the reference is
        // null or cleared, only the hide happens.
        PetManager.hidePet()
        PetManager.binderRef?.get()?.showPet(petBean)
    }

    private fun createLayoutParams(): WindowManager.LayoutParams {
        val layoutParams = WindowManager.LayoutParams()

        // From Android O (API 26), overlay windows must use TYPE_APPLICATION_OVERLAY; older
        // releases use TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE
        }

        // FLAG_NOT_FOCUSABLE and FLAG_NOT_TOUCH_MODAL let key events and touches outside the pet
        // reach the window beneath.
        layoutParams.flags =
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or
            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS or
            WindowManager.LayoutParams.FLAG_FULLSCREEN or
            WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR or
            WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH or
            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
            WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON

        layoutParams.format = PixelFormat.RGBA_8888
        layoutParams.alpha = 1.0f

        val layoutParams1 = PetManager.dimens
        layoutParams.width = layoutParams1.width
        layoutParams.height = layoutParams1.height

        // START|TOP gravity makes x and y offsets from the top-left corner, which the drag
        // clamping assumes.
        layoutParams.gravity = Gravity.START or Gravity.TOP



        // Starts centred; with a 1080 wide screen and a 200 wide pet, x = 540 - 100 = 440.
        layoutParams.x = ScreenUtils.getScreenWidth() / 2 - layoutParams1.width / 2
        layoutParams.y = ScreenUtils.getScreenHeight() / 2 - layoutParams1.height / 2

        return layoutParams
    }

    /**
     * Reports the full screen size, while drag clamping also subtracts the PetManager.dimens
     * margins.
     */
    override fun getBorderWidth(): Int {
        return ScreenUtils.getScreenWidth()
    }

    override fun getBorderHeight(): Int {
        return ScreenUtils.getScreenHeight()
    }

    override fun getLottieView(): LottieAnimationView {
        return petLayout.findViewById(R.id.lottiePet)
    }

    override fun getAnimPath(type: PetAnimLottie): String {
        return PetManager.getPetDirectory(petBean) + PetManager.getAnimName(type)
    }

    override fun getCurX(): Int {
        return wmParams.x
    }

    override fun getCurY(): Int {
        return wmParams.y
    }

    override fun getPetWidth(): Int {
        return wmParams.width
    }

    override fun getPetHeight(): Int {
        return wmParams.height
    }

    /**
     * updateViewLayout needs the view to be attached by show() first.
     */
    override fun setPosition(x: Int, y: Int) {
        this.wmParams.x = x
        this.wmParams.y = y
        windowManager.updateViewLayout(petLayout, this.wmParams)
    }

    fun show(): com.dalritro.pipi.wallpaper.pet.PetView4Float {
        try {
            // Any exception from adding the view or from settle() is swallowed, so show() returns
            // this whether or not the window appeared.
            windowManager.addView(petLayout, wmParams)
            moveController.settle()
        } catch (_: Exception) {

        }
        return this
    }


    fun dismiss() {
        try {
            // The animator is cancelled first so it stops moving a view that is about to be
            // removed; errors from removal are swallowed.
            moveController.getAnimator()?.cancel()
            windowManager.removeView(petLayout)
        } catch (_: Exception) {

        }

    }

}
