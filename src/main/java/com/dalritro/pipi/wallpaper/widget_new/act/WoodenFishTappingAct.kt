/*
 * Shows a full-screen wooden fish that reacts to taps, launched through the companion's intent
 * builders with a widget code, a source code and the text to float. Reading the intent sets the
 * code, source, sound and text fields and picks the theme from the source code. Each tap on the
 * fish plays the selected sound, runs a scale animation, adds a wave view and a floating text
 * view, and raises a counter. A tracking event is sent after the intent is read and again in
 * onDestroy, where the tap total is reported.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AnimationUtils
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatTextView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.expand.getDimensionPixelSize2
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.utils.WoodenFishSound

import kotlinx.android.synthetic.main.activity_woodenfish_tapping.*

import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.WoodenFishSoundPlayer

class WoodenFishTappingAct : BaseActivity() {


    companion object {

        @JvmField
        val CODE_WOODEN_FISH_A = StringDecoder.decode("")
        @JvmField
        val CODE_WOODEN_FISH_B = StringDecoder.decode("")


        @JvmField
        val EXTRA_WIDGET_CODE = StringDecoder.decode("")
        @JvmField
        val EXTRA_SOURCE_CODE = StringDecoder.decode("")

        @JvmField
        val EXTRA_SOUND_NAME = StringDecoder.decode("")
        @JvmField
        val EXTRA_TEXT = StringDecoder.decode("")

        /**
         * Builds the launch intent without starting it; FLAG_ACTIVITY_NEW_TASK lets the intent be
         * started from a Context that is not an Activity.
         */
        fun createIntent(
            context: Context,
            code: String,
            source: String,
            content: String
        ): Intent {
            val intent = Intent(context, WoodenFishTappingAct::class.java)
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            intent.putExtra(EXTRA_TEXT, content)
            intent.putExtra(EXTRA_WIDGET_CODE, code)
            intent.putExtra(EXTRA_SOURCE_CODE, source)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return intent
        }

        /**
         * Puts the same extras as createIntent but adds no FLAG_ACTIVITY_NEW_TASK, so the given
         * context is expected to be an Activity.
         */
        fun start(
            context: Context,
            code: String,
            source: String,
            content: String
        ) {
            val intent = Intent(context, WoodenFishTappingAct::class.java)
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            intent.putExtra(EXTRA_TEXT, content)
            intent.putExtra(EXTRA_WIDGET_CODE, code)
            intent.putExtra(EXTRA_SOURCE_CODE, source)
            context.startActivity(intent)
        }
    }

    /**
     * Number of taps since this activity was created; only read in onDestroy, where it becomes the
     * reported value.
     */
    private var tapCount = 0
    private val player = WoodenFishSoundPlayer()
    private var widgetCode = StringDecoder.decode("")
    private var sourceCode: String = ""
    /**
     * Fallback sound, kept when the intent has no sound name or a name that matches no
     * WoodenFishSound; neither intent builder here puts EXTRA_SOUND_NAME.
     */
    private var sound: WoodenFishSound = WoodenFishSound.Crisp
    private var floatText = StringDecoder.decode("")

    override fun getLayoutId(): Int = R.layout.activity_woodenfish_tapping

    override fun initListeners() {
        super.initListeners()
        ivClose.setOnClickListener {
            this@WoodenFishTappingAct.finish()
        }
        // Every tap starts its own sound, animation, wave and text, so rapid taps overlap rather
        // than restart one another.
        flWoodenFish.setOnClickListener {
            player.play(this@WoodenFishTappingAct, sound)
            val anim = AnimationUtils.loadAnimation(this@WoodenFishTappingAct, R.anim.widget_creativity_wooden_fish_scale)
            flWoodenFish.startAnimation(anim)
            showWaves()
            showFloatingText()
            tapCount++
        }


    }

    /**
     * Adds a fresh text view per tap at the bottom centre of flWoodenFishText and removes it when
     * its animation ends, so views do not pile up between taps.
     */
    private fun showFloatingText() {

        val view = AppCompatTextView(this)
        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        view.layoutParams = layoutParams
        view.text = floatText
        view.setTextColor(Color.parseColor(StringDecoder.decode("")))
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26F)
        flWoodenFishText.addView(view)

        // Read at tap time so the text rises the container's full current height; if the container
        // is 300px tall the text moves from 0 to -300. A height of 0 leaves only the fade.
        val distance = flWoodenFishText.height * 1f
        val translationY: ObjectAnimator =
            ObjectAnimator.ofFloat(view, StringDecoder.decode(""), *floatArrayOf(0f, -distance))
        val alpha = ObjectAnimator.ofFloat(view, StringDecoder.decode(""), *floatArrayOf(1f, 0f))
        val set = AnimatorSet()
        // Each tap's text waits 150 ms, then moves and fades together over 300 ms, ending 450 ms
        // after the tap.
        set.duration = 300
        set.startDelay = 150
        set.interpolator = AccelerateDecelerateInterpolator()
        set.playTogether(translationY, alpha)

        set.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {}
            override fun onAnimationEnd(animation: Animator?) {
                flWoodenFishText.removeView(view)
            }

            override fun onAnimationCancel(animation: Animator?) {}
            override fun onAnimationRepeat(animation: Animator?) {}
        })
        set.start()
    }

    private fun applyTheme() {

        // Only the two WoodenFish2 source codes get the second background and image; any other
        // source, an empty one included, gets the first.
        if (sourceCode == WidgetType.Creativity_WoodenFish2_22.code || sourceCode == WidgetType.Creativity_WoodenFish2_42.code) {
            container.setBackgroundColor(Color.parseColor(StringDecoder.decode("")))
            ivWoodenFish.setImageResource(R.mipmap.img_widget_wooden_fish2_22_1)
        } else {
            container.setBackgroundColor(Color.parseColor(StringDecoder.decode("")))
            ivWoodenFish.setImageResource(R.mipmap.img_widget_wooden_fish_22_1)
        }
    }

    /**
     * Missing extras become empty strings, so the fields never hold null; applyTheme runs last
     * because it reads sourceCode set just above.
     */
    private fun parseIntent(intent: Intent) {
        val code = intent.getStringExtra(EXTRA_WIDGET_CODE) ?: ""
        val source = intent.getStringExtra(EXTRA_SOURCE_CODE) ?: ""
        val soundName = intent.getStringExtra(EXTRA_SOUND_NAME) ?: ""
        val content = intent.getStringExtra(EXTRA_TEXT) ?: ""
        widgetCode = code
        sourceCode = source
        // Matches by soundName; the first match wins, and no match falls back to Crisp.
        sound = WoodenFishSound.values().firstOrNull { it.soundName == soundName }
            ?: WoodenFishSound.Crisp
        floatText  = content
        applyTheme()
    }

    /**
     * The intent must be parsed before the event is built, since style and source come from
     * widgetCode and sourceCode.
     */
    override fun initData() {

        val intent = intent
        parseIntent(intent)

        EventTracker.统计事件发生通用型(
            StringDecoder.decode(""),
            EventTracker.createEventParams(
                page = StringDecoder.decode(""),
                action = StringDecoder.decode(""),
                value = StringDecoder.decode(""),
                style = when (widgetCode) {
                    // Only the two known widget codes map to a style; any other code, an empty one
                    // included, reports an empty style.
                    CODE_WOODEN_FISH_A -> StringDecoder.decode("")
                    CODE_WOODEN_FISH_B -> StringDecoder.decode("")
                    else -> ""
                },
                source = sourceCode
            )
        )
    }

    /**
     * Each tap adds a square wave view, its side the pipi_dp_460 dimension, centred in
     * flWavesContainer; it grows from 0 to full scale while fading from 1 to 0 over 300 ms.
     */
    private fun showWaves() {
        val waves = View(this)
        waves.setBackgroundResource(R.drawable.bg_woodenfish_tapping_waves)

        val width = getDimensionPixelSize2(R.dimen.pipi_dp_460)
        val layoutParams = FrameLayout.LayoutParams(width, width)
        layoutParams.gravity = Gravity.CENTER
        waves.layoutParams = layoutParams

        flWavesContainer.addView(waves)


        val scaleX = ObjectAnimator.ofFloat(waves, StringDecoder.decode(""), *floatArrayOf(0f, 1f))
        val scaleY = ObjectAnimator.ofFloat(waves, StringDecoder.decode(""), *floatArrayOf(0f, 1f))
        val alpha = ObjectAnimator.ofFloat(waves, StringDecoder.decode(""), *floatArrayOf(1f, 0f))
        val set = AnimatorSet()
        set.duration = 300
        set.interpolator = AccelerateDecelerateInterpolator()
        set.playTogether(scaleX, scaleY, alpha)

        set.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {}
            override fun onAnimationEnd(animation: Animator?) {
                // Removing the finished wave keeps flWavesContainer from gaining one child per
                // tap.
                flWavesContainer.removeView(waves)
            }

            override fun onAnimationCancel(animation: Animator?) {}
            override fun onAnimationRepeat(animation: Animator?) {}
        })
        set.start()
    }


    /**
     * Reports the tap total as a string, for example "12" after twelve taps, with the same style
     * and source rules as initData. The event is sent before super.onDestroy runs.
     */
    override fun onDestroy() {

        EventTracker.统计事件发生通用型(
            StringDecoder.decode(""),
            EventTracker.createEventParams(
                page = StringDecoder.decode(""),
                action = StringDecoder.decode(""),
                value = tapCount.toString(),
                style = when (widgetCode) {
                    CODE_WOODEN_FISH_A -> StringDecoder.decode("")
                    CODE_WOODEN_FISH_B -> StringDecoder.decode("")
                    else -> ""
                },
                source = sourceCode
            )
        )

        super.onDestroy()
    }
}
