/*
 * Shows a full-screen newbie guide popup that steps the user from a set-wallpaper prompt to a
 * set-skin prompt. show() builds it through DialogBuilder only while the companion's skinUnlocked
 * flag is false. setupViews picks the starting step from showType, and the blank area advances or
 * closes the guide. The two buttons dismiss the popup and then call the listener. Because
 * skinUnlocked sits in the companion object, reaching the skin step once makes every later show()
 * return early until setSkinUnlocked(false) is called.
 */
package com.dalritro.pipi.wallpaper.bootstrap

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView

import unnamed.DialogBuilder
import unnamed.EventTracker2
import unnamed.StringDecoder

/**
 * wallpaperId is sent as contentId with every tracking event; a null listener means the buttons
 * only log and dismiss.
 */
class AttributionNewbieBootstrapDialog(
    context: Context,
    val wallpaperId: Int,
    val listener: Listener?,
    var showType: Int = 0
) : BaseFullScreenPopupView(context) {

    /**
     * Each callback runs after the popup has been dismissed, from its matching button.
     */
    interface Listener {
        fun onSetSkin()
        fun onSetWallpaper()
    }

    /**
     * showType 0普通引导（先换壁纸），1换皮肤引导
     */
    override fun setupViews() {
        // One event is logged on open, and any showType other than 0 takes the else branch.
        when (showType) {
            0 -> {
                EventTracker2.track(
                    StringDecoder.decode(""),
                    EventTracker2.createParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        contentId = wallpaperId.toString()
                    )
                )
            }
            else -> {
                EventTracker2.track(
                    StringDecoder.decode(""),
                    EventTracker2.createParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        contentId = wallpaperId.toString()
                    )
                )
            }
        }
        // Type 1 starts on the skin step and sets the flag right away, so later show() calls are
        // skipped even if the user never taps anything.
        if (showType == 1) {
            skinUnlocked = true
            findViewById<TextView>(R.id.setWallpaper).visibility = View.GONE
            findViewById<ImageView>(R.id.setWallpaperHint).visibility = View.GONE
            findViewById<TextView>(R.id.setSkin).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.setSkinHint).visibility = View.VISIBLE
        }
        // The blank area acts as "next". With showType 0, the first tap swaps to the skin step and
        // sets the flag, and a second tap logs an event and dismisses without calling the
        // listener.
        findViewById<LinearLayout>(R.id.blank).setOnClickListener {
            // The current step is read from view visibility rather than a field, so the layout's
            // default visibility decides the first step when showType is 0.
            val setWallpaperIsVisible = findViewById<TextView>(R.id.setWallpaper).visibility == View.VISIBLE
            if (setWallpaperIsVisible) {
                findViewById<TextView>(R.id.setWallpaper).visibility = View.GONE
                findViewById<ImageView>(R.id.setWallpaperHint).visibility = View.GONE
                // Leaving the wallpaper step logs two events in a row before the skin prompt
                // appears.
                EventTracker2.track(
                    StringDecoder.decode(""),
                    EventTracker2.createParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        contentId = wallpaperId.toString()
                    )
                )
                EventTracker2.track(
                    StringDecoder.decode(""),
                    EventTracker2.createParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        contentId = wallpaperId.toString()
                    )
                )
                findViewById<TextView>(R.id.setSkin).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.setSkinHint).visibility = View.VISIBLE
                skinUnlocked = true
            } else {
                EventTracker2.track(
                    StringDecoder.decode(""),
                    EventTracker2.createParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        contentId = wallpaperId.toString()
                    )
                )
                dismiss()
            }
        }
        findViewById<TextView>(R.id.setWallpaper).setOnClickListener {
            EventTracker2.track(
                StringDecoder.decode(""),
                EventTracker2.createParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    contentId = wallpaperId.toString()
                )
            )
            // Dismiss comes before the callback, so the listener's work happens with the popup
            // already closing.
            dismiss()
            listener?.onSetWallpaper()
        }
        findViewById<TextView>(R.id.setSkin).setOnClickListener {
            EventTracker2.track(
                StringDecoder.decode(""),
                EventTracker2.createParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    contentId = wallpaperId.toString()
                )
            )
            // Same order as the wallpaper button: log, dismiss, then notify.
            dismiss()
            listener?.onSetSkin()
        }
    }

    override fun getImplLayoutId() = R.layout.layout_dialog_attribution_newbie_bootstrap

    companion object {
        /**
         * Shared by all instances and held only in this static field, so it resets with the
         * process.
         */
        private var skinUnlocked: Boolean = false

        fun isSkinUnlocked(): Boolean {
            return skinUnlocked
        }

        fun setSkinUnlocked(skinUnlocked: Boolean) {
            this.skinUnlocked = skinUnlocked
        }

        /**
         * showType 0普通引导（先换壁纸），1换皮肤引导
         */
        fun show(activity: Activity, wallpaperId: Int, listener: Listener, showType: Int = 0) {
            // Once the skin step has been reached, no further guide is shown.
            if (isSkinUnlocked()) {
                return
            }
            // The builder is asked for a non-cancelable popup, which leaves the blank area and the
            // two buttons as this popup's own ways to close it.
            DialogBuilder.Builder(activity).cancelable(false)
                .asCustom(AttributionNewbieBootstrapDialog(activity, wallpaperId, listener, showType))
                .show()
        }
    }
}
