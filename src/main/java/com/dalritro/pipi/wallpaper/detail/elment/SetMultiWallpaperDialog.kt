/*
 * Bottom popup in which the user picks a voice on/off choice and a single (1) or multi (2) mode,
 * then hands both to the listener given to the constructor. The choices live in the voice and mode
 * fields. Within this class only updateVoiceSelection and updateModeSelection assign them, and
 * each also restyles its pair of option cards. onCreate paints the current values and wires the
 * clicks, and onShow logs a tracking event each time the popup appears. Only tvSet reports back;
 * the close icon dismisses without calling the listener.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import unnamed.EventTracker2
import unnamed.StringDecoder

class SetMultiWallpaperDialog(context: Context, listener: (Boolean, Int) -> Unit) :
    BaseBottomPopupView(context) {

    /**
     * Receives (voice, mode) once, when tvSet is tapped. The Boolean is the voice choice and the
     * Int is the mode, 1 or 2.
     */
    var callBack: (Boolean, Int) -> Unit = listener
    /**
     * Starts as the inverse of isPrefEnabled(): when that returns true, the clVoiceNo card is
     * preselected.
     */
    var voice: Boolean = WallPaperModuleHelper.isPrefEnabled().not()
    /**
     * Always starts at 1 (single) for a new instance; unlike voice, it is not read from a stored
     * pref.
     */
    var mode: Int = 1

    override fun onCreate() {
        super.onCreate()
        // Both fields are public vars, so any values assigned before onCreate runs are the ones
        // painted here. Listeners are attached only after this initial styling.
        updateVoiceSelection(voice)
        updateModeSelection(mode)
        setupClickListeners()
    }

    override fun onShow() {
        super.onShow()
        // the third parameter keeps its default value
        EventTracker2.track(
            StringDecoder.decode(""),
            EventTracker2.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                action = StringDecoder.decode("")
            )
        )
    }

    private fun setupClickListeners() {
        val close = findViewById<ImageView>(R.id.imgClose)
        val clVoiceYes = findViewById<ConstraintLayout>(R.id.clVoiceYes)
        val clVoiceNo = findViewById<ConstraintLayout>(R.id.clVoiceNo)
        val clSingle = findViewById<ConstraintLayout>(R.id.clSingle)
        val clMulti = findViewById<ConstraintLayout>(R.id.clMulti)
        val tvSet = findViewById<TextView>(R.id.tvSet)
        // Dismisses without invoking callBack, so the caller gets no result when the user closes
        // the popup.
        close.setOnClickListener { dismiss() }

        // The option handlers only log and update state. Nothing is stored until tvSet is tapped,
        // so closing the popup discards these choices.
        clVoiceYes.setOnClickListener {
            EventTracker2.track(
                StringDecoder.decode(""),
                EventTracker2.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            updateVoiceSelection(true)
        }
        clVoiceNo.setOnClickListener {
            EventTracker2.track(
                StringDecoder.decode(""),
                EventTracker2.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            updateVoiceSelection(false)
        }
        clSingle.setOnClickListener {
            EventTracker2.track(
                StringDecoder.decode(""),
                EventTracker2.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            updateModeSelection(1)
        }
        clMulti.setOnClickListener {
            EventTracker2.track(
                StringDecoder.decode(""),
                EventTracker2.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            updateModeSelection(2)
        }

        // Steps run in this order: log the event, dismiss, store voice.not() through
        // setVipFlagPref, then pass (voice, mode) to callBack. The pref is written before the
        // callback runs. For example, with voice true and mode 2, it stores false and the callback
        // receives (true, 2).
        tvSet.setOnClickListener {
            EventTracker2.track(
                StringDecoder.decode(""),
                EventTracker2.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            dismiss()
            WallPaperModuleHelper.setVipFlagPref(voice.not())
            callBack.invoke(voice, mode)
        }
    }


    /**
     * Stores the choice first, then styles both cards. The chosen card gets the common-stroke
     * background and bg_common_button text; the other gets the f4f5f6 background and black text.
     * The views are looked up again on every call.
     */
    private fun updateVoiceSelection(enable: Boolean) {
        voice = enable

        val clVoiceYes = findViewById<ConstraintLayout>(R.id.clVoiceYes)
        val tvVoiceYes = findViewById<TextView>(R.id.tvVoiceYes)
        val clVoiceNo = findViewById<ConstraintLayout>(R.id.clVoiceNo)
        val tvVoiceNo = findViewById<TextView>(R.id.tvVoiceNo)

        if (enable) {
            // 选中打开状态
            clVoiceYes.setBackgroundResource(R.drawable.bg_white_c12_s1_common)
            tvVoiceYes.setTextColor(context.resources.getColor(R.color.bg_common_button))
            clVoiceNo.setBackgroundResource(R.drawable.bg_white_c12_s1_f4f5f6)
            tvVoiceNo.setTextColor(context.resources.getColor(R.color.black))
        } else {
            // 选中关闭状态
            clVoiceYes.setBackgroundResource(R.drawable.bg_white_c12_s1_f4f5f6)
            tvVoiceYes.setTextColor(context.resources.getColor(R.color.black))
            clVoiceNo.setBackgroundResource(R.drawable.bg_white_c12_s1_common)
            tvVoiceNo.setTextColor(context.resources.getColor(R.color.bg_common_button))
        }
    }

    private fun updateModeSelection(modeType: Int) {
        mode = modeType

        val clSingle = findViewById<ConstraintLayout>(R.id.clSingle)
        val tvSingle = findViewById<TextView>(R.id.tvSingle)
        val clMulti = findViewById<ConstraintLayout>(R.id.clMulti)
        val tvMulti = findViewById<TextView>(R.id.tvMulti)

        // Any value other than 1 falls into the multi branch, so a mode of 0 or 3 is stored as
        // given but shown as multi.
        if (modeType == 1) {
            // 选中单张
            clSingle.setBackgroundResource(R.drawable.bg_white_c12_s1_common)
            tvSingle.setTextColor(context.resources.getColor(R.color.bg_common_button))
            clMulti.setBackgroundResource(R.drawable.bg_white_c12_s1_f4f5f6)
            tvMulti.setTextColor(context.resources.getColor(R.color.black))
        } else {
            // 选中多张
            clMulti.setBackgroundResource(R.drawable.bg_white_c12_s1_common)
            tvMulti.setTextColor(context.resources.getColor(R.color.bg_common_button))
            clSingle.setBackgroundResource(R.drawable.bg_white_c12_s1_f4f5f6)
            tvSingle.setTextColor(context.resources.getColor(R.color.black))
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_set_multi_wallaper
    }

}
