/*
 * A settings screen that shows and changes several feature switches: wallpaper voice, charge
 * voice, the charge feature, lock screen, wallpaper, and a percentage set with a drag bar. Each
 * time the screen resumes, refreshViews reads the current state from ChargeManager,
 * WallPaperModuleHelper and AppWallpaperController and pushes it into the widgets. The listeners
 * set up in initListeners then write the user's changes back. Turning a SelectTextView switch on
 * applies at once, but turning one off first shows a HintDialog and applies only when the dialog
 * reports 1. The percentage is held in a field and saved only in onPause.
 */
package com.dalritro.pipi.wallpaper.decorate

import android.app.WallpaperManager
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.custom.DragProgressBar
import com.dalritro.pipi.wallpaper.base.custom.HintDialog
import com.dalritro.pipi.wallpaper.base.custom.SelectTextView
import com.dalritro.pipi.wallpaper.base.utils.GeneralDialog
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper

import unnamed.AppWallpaperController
import unnamed.Callback2
import unnamed.DialogBuilder
import unnamed.StringDecoder

class AppSwitchActivity : BaseActivity() {
    /**
     * Treated as a percentage. It starts at 50 until refreshViews loads the saved value, and the
     * drag callback overwrites it. refreshViews divides it by 100 for the bar, so 50 becomes 0.5f.
     */
    private var progress: Int = 50

    /**
     * The handlers take the activity as an argument instead of using this. The listeners and
     * posted runnables pass the activity in explicitly.
     */
    companion object {
        private fun onChargeVoiceChanged(
            activity: AppSwitchActivity,
            button: CompoundButton,
            z: Boolean
        ) {
            activity.setChargeVoiceState(z)
        }

        private fun onWallpaperVoiceChanged(
            activity: AppSwitchActivity,
            button: CompoundButton,
            z: Boolean
        ) {
            activity.setWallpaperVoiceState(z)
        }

        private fun onBackClicked(activity: AppSwitchActivity, view: View) {
            activity.finish()
        }

        private fun refreshViews(activity: AppSwitchActivity) {
            // The checkbox is the negation of the preference: a true preference shows wallpaper
            // voice as unchecked.
            val z = !WallPaperModuleHelper.isPrefEnabled()
            activity.findViewById<CheckBox>(R.id.cbWallpaperVoice).setChecked(z)
            // setChecked only fires the change listener when the checked state actually changes.
            // The explicit call applies the label, background and preference even when the box
            // already had that value.
            activity.setWallpaperVoiceState(z)
            val voiceEnabled = ChargeManager.isVoiceEnabled()
            activity.findViewById<CheckBox>(R.id.cbChargeVoice).setChecked(voiceEnabled)
            // This also writes the state back through enableVoice or muteVoice, not just the
            // visuals.
            activity.setChargeVoiceState(voiceEnabled)
            activity.findViewById<SelectTextView>(R.id.cbCharge)
                .setCheck(ChargeManager.isChargeEnabled())
            activity.findViewById<SelectTextView>(R.id.cbWx)
                .setCheck(AppWallpaperController.isLockScreenEnabled())
            activity.findViewById<SelectTextView>(R.id.cbQq)
                .setCheck(AppWallpaperController.isWallpaperEnabled())
            // The field is loaded before the bar is set, so a pause without any drag saves back
            // the same value.
            activity.progress = AppWallpaperController.getProgress()
            activity.findViewById<DragProgressBar>(R.id.dragProgress)
                .setProgress(activity.progress.toFloat() / 100)
        }

        /**
         * A checked switch is not turned off directly. HintDialog type 0 asks first, and its
         * result decides in onChargeHintResult. An unchecked switch is checked and the feature
         * enabled immediately.
         */
        private fun onChargeClicked(activity: AppSwitchActivity, view: View) {
            if (activity.findViewById<SelectTextView>(R.id.cbCharge).isChecked()) {
                DialogBuilder.Builder(activity).setDialog(
                    HintDialog(
                        activity,
                        0,
                        object : Callback2<Any> {
                            override fun call(o: Any) {
                                // The callback value must be a Number. Any other type makes this
                                // cast throw.
                                onChargeHintResult(activity, (o as Number).toInt())
                            }
                        })
                ).show()
                return
            }
            activity.findViewById<SelectTextView>(R.id.cbCharge).setCheck(true)
            ChargeManager.enableChargeFeature()
        }

        /**
         * Nothing happens until the dialog is confirmed. On confirm, WallpaperManager.clear()
         * resets the system wallpaper to the default and a toast is shown. Cancel does nothing.
         */
        private fun onWallpaperClearClicked(activity: AppSwitchActivity, view: View) {
            DialogBuilder.Builder(activity).setDialog(
                GeneralDialog(activity)
                    .setTitle(StringDecoder.decode(""))
                    .setMessage(StringDecoder.decode(""))
                    .setCallback(object : GeneralDialog.Callback {
                        override fun onConfirm() {
                            WallpaperManager.getInstance(activity).clear()
                            ToastUtils.showShort(StringDecoder.decode(""))
                        }

                        override fun onCancel() {
                        }
                    })
            ).show()
        }

        /**
         * Same confirm-before-off flow as the charge switch, using HintDialog type 1 and the
         * lock-screen setting.
         */
        private fun onWxClicked(activity: AppSwitchActivity, view: View) {
            if (activity.findViewById<SelectTextView>(R.id.cbWx).isChecked()) {
                DialogBuilder.Builder(activity).setDialog(
                    HintDialog(
                        activity,
                        1,
                        object : Callback2<Any> {
                            override fun call(o: Any) {
                                onWxHintResult(activity, (o as Number).toInt())
                            }
                        })
                ).show()
                return
            }
            activity.findViewById<SelectTextView>(R.id.cbWx).setCheck(true)
            AppWallpaperController.setLockScreenEnabled(true)
        }

        /**
         * Same confirm-before-off flow, using HintDialog type 2 and the wallpaper setting.
         */
        private fun onQqClicked(activity: AppSwitchActivity, view: View) {
            if (activity.findViewById<SelectTextView>(R.id.cbQq).isChecked()) {
                DialogBuilder.Builder(activity).setDialog(
                    HintDialog(
                        activity,
                        2,
                        object : Callback2<Any> {
                            override fun call(o: Any) {
                                onQqHintResult(activity, (o as Number).toInt())
                            }
                        })
                ).show()
                return
            }
            // The view is unchecked here because the checked case already returned. Negating it
            // therefore always sets it to true, matching the other two switches.
            val view = activity.findViewById<SelectTextView>(R.id.cbQq)
            view.setCheck(!activity.findViewById<SelectTextView>(R.id.cbQq).isChecked())
            AppWallpaperController.setWallpaperEnabled(true)
        }

        /**
         * Only a result of 1 turns the feature off. Any other value, such as 0, leaves the switch
         * and the setting on.
         */
        private fun onChargeHintResult(activity: AppSwitchActivity, i: Int) {
            if (i != 1) {
                return
            }
            activity.findViewById<SelectTextView>(R.id.cbCharge).setCheck(false)
            ChargeManager.disableCharge()
        }

        private fun onWxHintResult(activity: AppSwitchActivity, i: Int) {
            if (i != 1) {
                return
            }
            activity.findViewById<SelectTextView>(R.id.cbWx).setCheck(false)
            AppWallpaperController.setLockScreenEnabled(false)
        }

        private fun onQqHintResult(activity: AppSwitchActivity, i: Int) {
            if (i != 1) {
                return
            }
            activity.findViewById<SelectTextView>(R.id.cbQq).setCheck(false)
            AppWallpaperController.setWallpaperEnabled(false)
        }
    }

    override fun initData() {
        super.initData()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_app_switch
    }

    /**
     * This is the single point where the dragged percentage is saved. Drag callbacks only change
     * the field.
     */
    override fun onPause() {
        super.onPause()
        AppWallpaperController.setProgress(progress)
    }

    override fun onResume() {
        super.onResume()
        val activity = this
        // Posting to the root view defers the refresh until the view's message queue runs it,
        // after layout is attached. Because it runs on every resume, changes made elsewhere are
        // picked up when the user returns.
        findViewById<ConstraintLayout>(R.id.clRoot).post { refreshViews(activity) }
    }

    override fun initListeners() {
        super.initListeners()
        val activity = this
        findViewById<ImageView>(R.id.imgBack).setOnClickListener { onBackClicked(activity, it) }
        // These listeners also fire when refreshViews calls setChecked with a changed value, so a
        // refresh can re-run the state setters.
        findViewById<CheckBox>(R.id.cbWallpaperVoice).setOnCheckedChangeListener { button, z ->
            onWallpaperVoiceChanged(activity, button, z)
        }
        findViewById<CheckBox>(R.id.cbChargeVoice).setOnCheckedChangeListener { button, z ->
            onChargeVoiceChanged(activity, button, z)
        }
        findViewById<SelectTextView>(R.id.cbCharge).setOnClickListener { onChargeClicked(activity, it) }
        findViewById<TextView>(R.id.btWallpaper).setOnClickListener { onWallpaperClearClicked(activity, it) }
        findViewById<SelectTextView>(R.id.cbWx).setOnClickListener { onWxClicked(activity, it) }
        findViewById<SelectTextView>(R.id.cbQq).setOnClickListener { onQqClicked(activity, it) }
        // Each change stores the raw percentage and updates the label, for example 37 is shown as
        // "37%".
        findViewById<DragProgressBar>(R.id.dragProgress).setProgressCallBack(object : DragProgressBar.ProgressCallBack{
            override fun onProgressChanged(progress: Int) {
                activity.progress = progress
                val progressText = "$progress%"
                // The label update is routed through runOnUiThread so it runs on the main thread,
                // whichever thread the bar reports from.
                runOnUiThread {
                    findViewById<TextView>(R.id.tvAlphaNum).text = progressText
                }
            }
        })
    }

    /**
     * This is shared by the checkbox listener and refreshViews. It sets both the look (text and
     * circle background) and the ChargeManager voice state, so calling it always has a side
     * effect.
     */
    private fun setChargeVoiceState(enabled: Boolean) {
        if (enabled) {
            findViewById<TextView>(R.id.tvChargeVoice).text = StringDecoder.decode("")
            findViewById<View>(R.id.vBg2).setBackgroundResource(R.drawable.bg_e9fafa_circle)
            ChargeManager.enableVoice()
        } else {
            findViewById<TextView>(R.id.tvChargeVoice).text = StringDecoder.decode("")
            findViewById<View>(R.id.vBg2).setBackgroundResource(R.drawable.bg_f6f7f9_circle)
            ChargeManager.muteVoice()
        }
    }

    /**
     * The preference is written inverted: enabling voice stores false, and disabling stores true.
     * This matches the negation refreshViews applies when reading isPrefEnabled.
     */
    private fun setWallpaperVoiceState(enabled: Boolean) {
        if (enabled) {
            findViewById<TextView>(R.id.tvWallVoiceInfo).text = StringDecoder.decode("")
            findViewById<View>(R.id.vBg1).setBackgroundResource(R.drawable.bg_e9fafa_circle)
            WallPaperModuleHelper.setVipFlagPref(false)
            return
        }
        findViewById<TextView>(R.id.tvWallVoiceInfo).text = StringDecoder.decode("")
        findViewById<View>(R.id.vBg1).setBackgroundResource(R.drawable.bg_f6f7f9_circle)
        WallPaperModuleHelper.setVipFlagPref(true)
    }
}
