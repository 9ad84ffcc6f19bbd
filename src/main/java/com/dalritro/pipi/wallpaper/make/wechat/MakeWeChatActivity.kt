/*
 * Lets the user place the video being made behind chat apps: a slider sets the player view's
 * transparency, radio buttons switch a preview image, and two checkboxes pick where the result
 * goes. Starting the download needs a ticked checkbox plus overlay and accessibility permission,
 * which is requested through AppWallpaperController if missing. Loading the content hands the
 * checkbox states, the slider value and a bean naming the made file to AppWallpaperController,
 * then shows a success dialog.
 */
package com.dalritro.pipi.wallpaper.make.wechat

import android.content.Intent
import android.os.Build
import android.util.Log
import android.view.TextureView
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.custom.DragProgressBar
import com.dalritro.pipi.wallpaper.decorate.AppSwitchActivity
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperSetUpDialog
import com.dalritro.pipi.wallpaper.make.dialog.SetUpDialogType
import com.dalritro.pipi.wallpaper.make.video.MakeVideoActivity
import unnamed.AppWallpaperController
import unnamed.DialogBuilder
import unnamed.EventTracker2
import unnamed.StringDecoder

class MakeWeChatActivity : MakeVideoActivity() {

    override fun getLayoutId(): Int = R.layout.activity_make_wechat

    override fun initViews() {
        super.initViews()

        // Runs after the parent's setup, so the close button stays hidden in this layout.
        findViewById<ImageView>(R.id.ivClose).visibility = View.GONE
    }

    override fun bindListeners() {
        // The safe call skips the listener if the layout has no back title; a tap records a
        // tracking event keyed by getEventKey() and then closes the screen.
        findViewById<LinearLayout>(R.id.llBackTitle)?.setOnClickListener {
            EventTracker2.track(
                    StringDecoder.decode(""),
                    EventTracker2.buildParams(StringDecoder.decode(""), getEventKey(), StringDecoder.decode(""), StringDecoder.decode(""))
            )
            finish()
        }

        findViewById<DragProgressBar>(R.id.dragProgress).setProgressCallBack(object : DragProgressBar.ProgressCallBack {
            override fun onProgressChanged(progress: Int) {
                alphaProgress = progress
                val newValue = "" + progress + "%"
                // View updates go through runOnUiThread, which runs them at once on the UI thread
                // or posts them there from any other thread.
                runOnUiThread {
                    findViewById<TextView>(R.id.tvAlphaNum).text = newValue

                    // Maps progress 0–100 onto alpha 0.4–0.8, so the video is never fully clear or
                    // fully opaque; for example, 50 gives 0.4 + 0.5 × 0.4 = 0.6.
                    findViewById<TextureView>(R.id.makeWeChatPlayerView).alpha = 0.4f + (progress.toFloat()/ 100f)*0.4f
                    Log.e(StringDecoder.decode(""), StringDecoder.decode("") + findViewById<TextureView>(R.id.makeWeChatPlayerView).alpha)
                }
            }
        })

        findViewById<ImageView>(R.id.imgSwitchDetail).setOnClickListener {
            startActivity(Intent(this@MakeWeChatActivity, AppSwitchActivity::class.java))
        }

        // Only the two known buttons change the preview; any other id leaves it as it is.
        findViewById<RadioGroup>(R.id.rgDecorate).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rbWx -> findViewById<ImageView>(R.id.imgPreView).setImageResource(R.mipmap.bg_decorate_pre_wx)
                R.id.rbQq -> findViewById<ImageView>(R.id.imgPreView).setImageResource(R.mipmap.bg_decorate_pre_qq)
            }
        }
    }

    override fun preparePlayer() {
        super.preparePlayer()
        player.setVideoTextureView(findViewById(R.id.makeWeChatPlayerView))
    }

    /**
     * Backs getPlayerReady and setPlayerReady; it starts false and changes only through
     * setPlayerReady.
     */
    private var isAgreed: Boolean = false
    override fun getPlayerReady(): Boolean = isAgreed
    override fun setPlayerReady(flag: Boolean) {
        isAgreed = flag
    }

    override fun startDownload() {
        // Nothing starts unless at least one of the two targets is ticked; otherwise only a short
        // toast appears.
        if (findViewById<CheckBox>(R.id.cbWxChoose).isChecked || findViewById<CheckBox>(R.id.cbQqChoose).isChecked) {
            if (hasOverlayPermission()) {
                super.startDownload()
            } else {
                // The request reports back through the lambda: a result of 1 resumes the parent
                // download, and any other value shows a toast and a failure dialog that cannot be
                // cancelled.
                AppWallpaperController.requestPermission(this) {
                    if (it == 1) {
                        super@MakeWeChatActivity.startDownload()
                    } else {
                        ToastUtils.showShort(StringDecoder.decode(""))
                        DialogBuilder.Builder(this)
                                .setCancelable(false)
                                .setDialog(MakeWallpaperSetUpDialog(this, SetUpDialogType.failure, null))
                                .show()
                    }
                }
            }
        } else {
            ToastUtils.showShort(StringDecoder.decode(""))
        }
    }

    override fun loadContent() {
        // The two checkbox states and the slider value are pushed to the controller before the
        // wallpaper itself is set.
        AppWallpaperController.setLockScreenEnabled(findViewById<CheckBox>(R.id.cbWxChoose).isChecked)
        AppWallpaperController.setWallpaperEnabled(findViewById<CheckBox>(R.id.cbQqChoose).isChecked)
        AppWallpaperController.setProgress(alphaProgress)

        val bean = WallPaperBean()
        bean.userMakeWallpaper = true
        bean.userMakeWallpaperId = getFileName()

        AppWallpaperController.setWallPaper(this, bean)
        //弹出壁纸设置成功提示框
        DialogBuilder.Builder(this)
                .setCancelable(false)
                .setDialog(MakeWallpaperSetUpDialog(this, SetUpDialogType.success, null, getPageName()))
                .show()
    }

    override fun getPageName(): String = StringDecoder.decode("")

    /**
     * Needs both draw-over-apps permission and enabled accessibility; below Android 6.0 (M) it
     * always returns false, so startDownload always goes through the permission request there.
     */
    private fun hasOverlayPermission(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionUtils.isGrantedDrawOverlays() && AppWallpaperController.isAccessibilityEnabled(this)) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Starts at 100, so if the slider never reports a change, loadContent passes 100.
     */
    var alphaProgress: Int = 100
}
