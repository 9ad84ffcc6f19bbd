/*
 * Draws a tappable wooden-fish preview whose tap count and animations are driven either by taps on
 * the background image or by a repeating timer. Each tap, manual or timed, runs the same path: it
 * plays the scale and text animations, increments an in-memory counter and rewrites the count
 * label. Only manual taps also play the selected sound. When the host is a FragmentActivity, its
 * lifecycle pauses and resumes the timer according to `autoClickEnabled` and releases the sound
 * player on destroy. `applyConfig` is the usual entry point and sets colors, the count label, the
 * tap mode and the sound in one pass.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.woodenfish

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.act.WoodenFishTappingAct
import com.dalritro.pipi.wallpaper.widget_new.bean.WoodenFishConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.WoodenFishSound
import unnamed.BackgroundColorUpdater
import unnamed.ImageLoader3
import unnamed.RepeatingTimer
import unnamed.StringDecoder
import unnamed.TextColorUpdater
import unnamed.WoodenFishSoundPlayer

abstract class WoodenFishPreview @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = -1
) : ConstraintLayout(context, attrs, defStyle) {
    
    private val ivEnlarge by lazy { findViewById<ImageView>(R.id.ivEnlarge) }
    
    init {
        // `layoutRes` is read here, inside the base-class constructor, so the inflated layout must
        // provide every id looked up by the lazy view fields below.
        LayoutInflater.from(context).inflate(layoutRes, this)
        
        // 放大点击事件
        ivEnlarge.setOnClickListener {
            // When no unlock is pending, an empty code is passed. The current sound name and label
            // text are read at click time, so later `selectSound` or `setText` calls are
            // reflected.
            val currentCode =
                WidgetDetailAct.pendingUnlock?.currentWidgetCode ?: ""
            WoodenFishTappingAct.start(
                context,
                currentCode,
                sound.soundName,
                labelText
            )
        }
        // 自动回收
        if (context is FragmentActivity) {
            // Only hosts that are a FragmentActivity get this observer. With any other context,
            // the timer is never stopped on stop or destroy, and the player is never released.
            context.lifecycle.addObserver(object : LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                fun onDestroy(owner: LifecycleOwner) {
                    stopAutoClick()
                    woodenFishPlayer.release()
                }
                
                // Resume restarts the timer only if auto mode was on, which restores the state
                // that the ON_STOP handler paused.
                @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
                fun onResume(owner: LifecycleOwner) {
                    if (autoClickEnabled)
                        startAutoClick()
                }
                
                @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
                fun onStop(owner: LifecycleOwner) {
                    if (autoClickEnabled)
                        stopAutoClick()
                }
            })
        }
    }
    
    
    private val woodenFishPlayer by lazy { WoodenFishSoundPlayer() }
    private var sound = WoodenFishSound.Crisp
    
    // 布局
    abstract val layoutRes: Int
    private var labelText: String = StringDecoder.decode("")
    
    /**
     * 木鱼点击
     */
    private fun playTap() {
        // Unlike the timed path through `onAutoTick`, a manual tap also plays the sound before
        // animating and counting.
        woodenFishPlayer.play(context, sound)
        tapWoodenFish()
    }
    
    //----------------------------------------------------------------
    private val tvWoodenFishText by lazy { findViewById<TextView>(R.id.tvWoodenFishText) }
    private val tvTodayClick by lazy { findViewById<TextView>(R.id.tvTodayClick) }
    private val ivBg by lazy { findViewById<ImageView>(com.vellalia.dddtbz.R.id.ivBg) }
    private val flWoodenFish by lazy {
        findViewById<FrameLayout>(com.vellalia.dddtbz.R.id.flWoodenFish)
    }
    private val flWoodenFishText by lazy {
        findViewById<FrameLayout>(com.vellalia.dddtbz.R.id.flWoodenFishText)
    }
    
    /**
     * The order is animations first, then the count. `clickCount` grows by one per tap; for
     * example, three taps from 0 show 3.
     */
    private fun tapWoodenFish() {
        // --- 播放动画 --- //
        animateText()
        animateScale()
        
        // --- 更新数值 --- //
        clickCount++
        updateTodayClick()
    }
    
    /**
     * 自动点击的tick回调
     */
    private fun onAutoTick() {
        tapWoodenFish()
    }
    
    
    //---------------------------------- 动画 ----------------------------------//
    private fun animateScale() {
        val animation = AnimationUtils.loadAnimation(
            context,
            R.anim.widget_creativity_wooden_fish_scale
        )
        flWoodenFish.startAnimation(animation)
    }
    
    private fun animateText() {
        val animation = AnimationUtils.loadAnimation(
            context,
            R.anim.widget_creativity_wooden_fish_text
        )
        flWoodenFishText.startAnimation(animation)
    }
    
    // 数值
    private var clickCount = 0
    private fun updateTodayClick() {
        tvTodayClick.text = "${StringDecoder.decode("")}$clickCount"
    }
    
    // 计时器
    private var autoClickEnabled = false
    /**
     * Each tick calls `onAutoTick`, so timed taps animate and count but make no sound.
     */
    private val autoClicker = RepeatingTimer(RepeatingTimer.OnTickListener { onAutoTick() })
    
    /**
     * 停止计时器
     */
    private fun stopAutoClick() {
        autoClicker.stop()
    }
    
    /**
     * 开始计时器
     */
    private fun startAutoClick() {
        // Stopping first means a repeated start, such as `onResume` after `setAutoClick(true)`,
        // always begins from a stopped timer.
        stopAutoClick()
        autoClicker.start()
    }
    
    fun setText(text: String) {
        labelText = text
        tvWoodenFishText.text = text
    }
    
    /**
     * 自动点击计数器
     */
    fun setAutoClick(enabled: Boolean) {
        // Auto mode and manual taps exclude each other: enabling removes the background click
        // listener, and disabling installs it. Until this method runs, the background has no tap
        // listener at all.
        if (enabled) {
            startAutoClick()
            ivBg.setOnClickListener(null)
        } else {
            stopAutoClick()
            ivBg.setOnClickListener { playTap() }
        }
        autoClickEnabled = enabled
    }
    
    /**
     * 设置音效
     */
    fun selectSound(soundName: String, play: Boolean = true) {
        // An unknown name or the already-selected sound returns early, so no sound plays and the
        // current selection is kept. For example, selecting `Crisp` while `Crisp` is current does
        // nothing.
        val sound = WoodenFishSound.values().firstOrNull { it.soundName == soundName }
        if (sound == null || sound == this.sound)
            return
        if (play)
            woodenFishPlayer.play(context, sound)
        this.sound = sound
    }
    
    /**
     * 设置文字颜色
     */
    fun setTextColors(color: ColorBean, otherColor: ColorBean) {
        // The same primary color goes to both labels. The lambda applies `otherColor` instead, but
        // when it runs is decided by `TextColorUpdater`.
        TextColorUpdater.update(tvWoodenFishText, color) { tvWoodenFishText.setTextColor(otherColor.color) }
        TextColorUpdater.update(tvTodayClick, color) { tvTodayClick.setTextColor(otherColor.color) }
    }
    
    
    /**
     * 设置背景色
     */
    fun setBackgroundColors(choose: BackgroundColorChoose, otherChoose: BackgroundColorChoose) {
        // The fallback lambda parses `otherChoose.color` with `Color.parseColor`, which throws on
        // a string it cannot parse.
        BackgroundColorUpdater.update(context, ivBg, choose) {
            ivBg.setBackgroundColor(Color.parseColor(otherChoose.color))
        }
    }
    
    /**
     * Loads the image at `path` into the same `ivBg` view that the background-color methods paint.
     */
    fun setBackgroundImage(path: String) = ImageLoader3.with(context).load(path).into(ivBg)
    
    
    /**
     * The sound is selected last with `play = false`, so applying a config never makes a sound.
     * `setAutoClick` here also decides whether the background takes manual taps.
     */
    fun applyConfig(config: WoodenFishConfig, otherConfig: WoodenFishConfig) {
        // 文字颜色
        setTextColors(config.textColor, otherConfig.textColor)
        // 背景
        setBackgroundColors(config.backgroundColor, otherConfig.backgroundColor)
        // 更新今日点击
        updateTodayClick()
        // 更新计时器状态
        setAutoClick(config.autoClick.auto)
        // 音频
        selectSound(config.sound.soundName, false)
    }
    
    
}
