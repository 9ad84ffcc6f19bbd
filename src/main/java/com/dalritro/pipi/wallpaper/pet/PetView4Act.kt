/*
 * Provides a draggable pet view placed inside an activity layout. It implements PetViewInterface
 * so that PetAnimHelper can read its position, bounds, size and Lottie view, and can move it. On
 * construction it inflates its layout and, after layout, records the parent's measured size as the
 * border. Touch handling works in three steps. Down cancels any running animation and records the
 * raw touch point. Move shifts the view by the finger's delta and clamps it to the screen. Up
 * hands control back to settle. bindPet stores the pet, and getAnimPath uses it to build animation
 * file paths.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import unnamed.PetAnimHelper
import unnamed.PetManager
import unnamed.PetViewInterface

class PetView4Act @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : RelativeLayout(context, attrs), PetViewInterface {
    /**
     * Holds the last raw touch point. It is updated on every move, so each move applies only the
     * delta since the previous event.
     */
    private var downX = 0f
    private var downY = 0f
    var parentWidth = 0

    var parentHeight = 0


    override fun getCurX(): Int {
        return x.toInt()
    }

    override fun getCurY(): Int {
        return y.toInt()
    }

    override fun setPosition(x: Int, y: Int) {
        setX(x.toFloat())
        setY(y.toFloat())
    }

    /**
     * This stays 0 until the callback posted in init has run after the first layout.
     */
    override fun getBorderWidth(): Int {
        return parentWidth
    }

    override fun getBorderHeight(): Int {
        return parentHeight
    }

    override fun getPetWidth(): Int {
        return measuredWidth
    }

    override fun getPetHeight(): Int {
        return measuredHeight
    }

    override fun getLottieView(): LottieAnimationView {
        return findViewById(R.id.lottiePet)
    }

    public lateinit var lottieAnimationView: LottieAnimationView

    // init block
    init {
        setBackgroundColor(Color.TRANSPARENT)
        LayoutInflater.from(context).inflate(R.layout.layout_pet_view_window, this)
        lottieAnimationView = findViewById(R.id.lottiePet)
        // The parent's measured size is known only after layout, so reading it is deferred with
        // post. This cast assumes the parent is a ViewGroup.
        post {
            parent.let { root ->
                (root as ViewGroup).apply {
                    parentWidth = measuredWidth
                    parentHeight = measuredHeight
                }
            }
        }
    }

    var recordDownTime: Long = 0
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        val action = event?.action
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                // A finger press stops any settle animation still running, so the drag and the
                // animation do not fight over x and y.
                petAnimHelper.getAnimator()?.cancel()
                recordDownTime = System.currentTimeMillis()
                downX = event?.rawX ?: 0f
                downY = event?.rawY ?: 0f
            }

            MotionEvent.ACTION_MOVE -> {
                val offsetX = (event?.rawX ?: 0f) - downX
                val offsetY = (event?.rawY ?: 0f) - downY
                downX = event?.rawX ?: 0f
                downY = event?.rawY ?: 0f
                var curX = x.toInt() + offsetX.toInt()
                var curY = y.toInt() + offsetY.toInt()

                // Horizontal range is 0 to screenWidth minus the view width. For example, with a
                // screen 1080 wide and a view 200 wide, a computed x of 950 is clamped to 880.
                if (curX < 0) {
                    curX = 0
                } else if (curX > ScreenUtils.getScreenWidth() - measuredWidth) {
                    curX = ScreenUtils.getScreenWidth() - measuredWidth
                }

                // Vertical range is topLimit to screenHeight minus PetManager.dimens.height minus
                // navBarHeight. These are fixed dimensions, not this view's measured height.
                if (curY < PetManager.dimens.topLimit) {
                    curY = PetManager.dimens.topLimit
                } else if (curY > ScreenUtils.getScreenHeight() - PetManager.dimens
                        .height - PetManager.dimens.navBarHeight
                ) {
                    curY =
                        ScreenUtils.getScreenHeight() - PetManager.dimens
                            .height - PetManager.dimens.navBarHeight
                }

                setX(curX.toFloat())
                setY(curY.toFloat())
            }

            MotionEvent.ACTION_UP -> {
                // On release, position control goes back to PetAnimHelper.
                petAnimHelper.settle()
            }
        }
        return true
    }


    /**
     * This is constructed after the init block has run, because property initializers run in
     * declaration order.
     */
    var petAnimHelper = PetAnimHelper(this)

    private var petBean: PetBean? = null

    fun bindPet(data: PetBean) {
        petBean = data
        // Binding a pet immediately starts the settle behaviour for the new pet.
        petAnimHelper.settle()
    }

    override fun getAnimPath(it: PetAnimLottie): String {
        // The animation path is the pet's directory joined with the animation's file name. An
        // empty path is returned before bindPet is called.
        return petBean?.let { pet ->
            PetManager.getPetDirectory(pet) + PetManager.getAnimName(it)
        } ?: ""
    }
}
