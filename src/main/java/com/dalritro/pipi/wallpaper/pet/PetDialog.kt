/*
 * Shows a full-screen overlay window for the desktop pet, with buttons to close it, open the app's
 * main screen or close the pet, plus a voice checkbox and a drag bar for sensitivity. The layout
 * is inflated and its listeners are wired once, when the object is built. show adds the view to
 * the WindowManager and then loads the stored state into the controls. While the overlay is open,
 * the drag bar's callback keeps the progress field up to date. dismiss writes progress back
 * through AppWallpaperController and removes the view, so show must have succeeded before dismiss
 * is called.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.ImageView
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.custom.DragProgressBar
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.main.MainActivity
import unnamed.AdActivityTracker
import unnamed.AppWallpaperController
import unnamed.EventTracker2
import unnamed.PetManager
import unnamed.StringDecoder

class PetDialog(var context: Context) {

    private val rootView = LayoutInflater.from(context)
        .inflate(R.layout.layout_pet_dialog, null) as ViewGroup
    /**
     * progress is the latest drag-bar value, 0–100, and it is what dismiss saves; savedProgress is
     * the value read in refreshState and is used only to tell whether the user changed it.
     */
    private var progress = 50
    private var savedProgress = 50
    /**
     * This is lazy, so the system service is looked up on the first show or dismiss rather than in
     * the constructor.
     */
    private val windowManager: WindowManager by lazy {
        context.getSystemService(StringDecoder.decode("")) as WindowManager
    }

    init {
        init()
    }

    private fun init() {
        with(rootView) {
            //关闭
            findViewById<ImageView>(R.id.imgPetDialogClose)
                .setOnClickListener { v ->
                    EventTracker2.trackEvent(
                        StringDecoder.decode(""),
                        EventTracker2.buildParams(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode("")
                        )
                    )
                    // The close button hides the overlay and then calls PetManager.showPet.
                    dismiss()
                    PetManager.showPet()
                }
            //进入壁纸
            findViewById<ImageView>(R.id.imgPetDialogWallpaper)
                .setOnClickListener { v ->
                    EventTracker2.trackEvent(
                        StringDecoder.decode(""),
                        EventTracker2.buildParams(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode("")
                        )
                    )
                    // This does the same as close, then opens MainActivity.
                    dismiss()
                    PetManager.showPet()
                    //回到首页
                    val intent = Intent(this@PetDialog.context, MainActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    this@PetDialog.context.startActivity(intent)
                }
            //关闭精灵
            findViewById<ImageView>(R.id.imgPetDialogClosePet)
                .setOnClickListener { v ->
                    EventTracker2.trackEvent(
                        StringDecoder.decode(""),
                        EventTracker2.buildParams(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode("")
                        )
                    )
                    // Unlike the other two buttons, this one dismisses without calling
                    // PetManager.showPet.
                    dismiss()
                }
            //精灵启用语音
            findViewById<CheckBox>(R.id.cbWallpaperVoice).setOnCheckedChangeListener { buttonView, isChecked ->
                EventTracker2.trackEvent(
                    StringDecoder.decode(""),
                    EventTracker2.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                )
                // Checked writes false through setVipFlagPref and, if the video wallpaper is
                // active, starts its service; unchecked writes true and restarts the service.
                if (isChecked) {
                    WallPaperModuleHelper.setVipFlagPref(false)
                    if (WallPaperModuleHelper.isVideoWallpaperActive(this@PetDialog.context)) {
                        WallPaperModuleHelper.startVideoService(this@PetDialog.context)
                    }
                } else {
                    WallPaperModuleHelper.setVipFlagPref(true)
                    if (WallPaperModuleHelper.isVideoWallpaperActive(this@PetDialog.context)) {
                        WallPaperModuleHelper.restartVideoService(this@PetDialog.context)
                    }
                }
            }
            findViewById<DragProgressBar>(R.id.dragProgress)
                .setProgressCallBack(object : DragProgressBar.ProgressCallBack {
                    override fun onProgressChanged(progress: Int) {
                        // The callback is stored as is, with no range check, and is saved only
                        // when dismiss runs.
                        this@PetDialog.progress = progress
                    }
                })
        }
    }

    private fun refreshState() {
        // Setting isChecked fires the change listener above when the value differs, so opening the
        // overlay can itself send a tracking event and call setVipFlagPref.
        rootView.findViewById<CheckBox>(R.id.cbWallpaperVoice)
            .isChecked = !WallPaperModuleHelper.isPrefEnabled()
        //当前壁纸的灵敏度
        savedProgress = AppWallpaperController.getProgress()
        // The stored value is on a 0–100 scale but the bar takes a fraction; for example, a stored
        // 70 becomes 0.7f.
        rootView.findViewById<DragProgressBar>(R.id.dragProgress)
            .setProgress(savedProgress.toFloat() / 100)
    }

    private val layoutParams by lazy {
        WindowManager.LayoutParams().apply {
            // TYPE_APPLICATION_OVERLAY is required for overlays from API 26 on; older releases use
            // TYPE_PHONE.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                this.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            } else {
                this.type = WindowManager.LayoutParams.TYPE_PHONE
            }
            // FLAG_NOT_FOCUSABLE together with FLAG_NOT_TOUCH_MODAL keeps key focus out of the
            // overlay, and the lock-screen and turn-screen-on flags let it appear over the lock
            // screen.
            this.flags = (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                    or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                    or WindowManager.LayoutParams.FLAG_FULLSCREEN
                    or WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                    or WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                    or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
            this.format = PixelFormat.RGBA_8888
            this.alpha = 1f

            // The window is sized to the whole screen and anchored at the top-left with no offset.
            this.width = ScreenUtils.getScreenWidth()
            this.height = ScreenUtils.getScreenHeight()
            this.gravity = Gravity.START or Gravity.TOP
            this.x = 0
            this.y = 0
        }
    }

    /**
     * It returns itself so a call can be chained after construction.
     */
    fun show(bean: PetBean): PetDialog {
        EventTracker2.trackEvent(
            StringDecoder.decode(""),
            EventTracker2.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                actionType = StringDecoder.decode(""),
                contentName = bean.wallpaperName.orEmpty()
            )
        )
        // If addView throws, the exception is swallowed, refreshState is skipped and nothing is
        // shown.
        try {
            windowManager.addView(rootView, layoutParams)
            refreshState()
        } catch (e: Exception) {
        }
        return this
    }

    fun dismiss() {
        // A tracking event is sent only when the bar moved away from the value loaded at show;
        // progress is saved either way.
        if(savedProgress!=progress) {
            EventTracker2.trackEvent(
                StringDecoder.decode(""),
                EventTracker2.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
        }
        //保存
        AppWallpaperController.setProgress(progress)
        // There is no try here, unlike show, so calling this when the view isn't attached lets the
        // WindowManager exception propagate.
        windowManager.removeView(rootView);
    }
}
