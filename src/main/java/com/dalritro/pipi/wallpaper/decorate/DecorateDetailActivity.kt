/*
 * Shows a looping video preview of a dynamic wallpaper and lets the user apply it as a decoration,
 * with chosen targets and a transparency level. Launcher.start puts a flag and the bean into the
 * intent, initData reads them back, and initView posts the creation of an ExoPlayer fed from a
 * local file or a remote URL. Tapping the set button runs trySetDecorate, which may pass through a
 * permission check or a rewarded ad before applyDecorate. applyDecorate pushes the checkbox states
 * and slider value to AppWallpaperController, asks for overlay and accessibility access when
 * needed, and then sets the wallpaper from its local file, downloading the file first if it is
 * absent.
 */
package com.dalritro.pipi.wallpaper.decorate

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.TextureView
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.NumberUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.bean.BeanType
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.custom.DragProgressBar
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import java.io.File

import unnamed.ActionCallback
import unnamed.ActivityInfoProvider
import unnamed.AdContainer
import unnamed.AdListenerAdapter
import unnamed.AppConfig2
import unnamed.AppWallpaperController
import unnamed.Callback2
import unnamed.EventTracker2
import unnamed.InterstitialAd
import unnamed.ProgressListener
import unnamed.ResultCallback4
import unnamed.StringDecoder

class DecorateDetailActivity : BaseActivity() {

        /**
         * Read from the intent in initData. If it stays null, the player gets no media and
         * applyDecorate does nothing.
         */
        private var wallPaperBean: WallPaperBean? = null

        private var player: ExoPlayer? = null
        /**
         * When true, trySetDecorate skips the ad gate and applies at once.
         */
        private var applyDirectly = false
        /**
         * Last slider value, 0 to 100, handed to AppWallpaperController.setProgress on apply. It
         * stays at 100 until the slider reports a change.
         */
        var dragAlpha = 100

        override fun getLayoutId() = R.layout.activity_decorate_detail

        override fun initData() {
            super.initData()
            // The key must match the one written by Launcher.start; otherwise the default false is
            // used.
            applyDirectly = intent.getBooleanExtra(StringDecoder.decode(""), false)
            try {
                // The cast throws when the extra is missing or of another type, and the catch only
                // prints the trace, so wallPaperBean stays null.
                wallPaperBean = intent.getSerializableExtra(StringDecoder.decode("")) as WallPaperBean
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun initView() {
            super.initView()
            findViewById<TextView>(R.id.tvTitle).text = StringDecoder.decode("")
            setupVideoPlayer()
        }

        override fun initListeners() {
            findViewById<LinearLayout>(R.id.llBackTitle)?.setOnClickListener {
                EventTracker2.track(StringDecoder.decode(""), EventTracker2.createEvent(
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode(""))
                )

                finish()
            }

            findViewById<DragProgressBar>(R.id.dragProgress).setProgressCallBack(object :
                DragProgressBar.ProgressCallBack {
                // The value is mapped linearly onto preview alpha between 0.1 and 0.5. For
                // example, progress 50 gives 0.1 + 0.5 × 0.4 = 0.3, and progress 100 gives 0.5.
                // The view updates go through runOnUiThread so they happen on the main thread
                // whatever thread the callback uses.
                override fun onProgressChanged(progress: Int) {
                    dragAlpha = progress
                    val alpha = "$progress%"
                    runOnUiThread {
                        findViewById<TextView>(R.id.tvAlphaNum).text = alpha
                        // 壁纸透明度 0.1 - 0.5
                        findViewById<TextureView>(R.id.playerView).alpha = 0.1f + progress / 100f * 0.4f
                    }
                }
            })
            findViewById<TextView>(R.id.tvSet).setOnClickListener {
                trySetDecorate()
            }

            findViewById<ImageView>(R.id.imgSwitchDetail).setOnClickListener {
                EventTracker2.track(StringDecoder.decode(""), EventTracker2.createEvent(
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode(""))
                )

                val i = Intent(this@DecorateDetailActivity, AppSwitchActivity::class.java)
                startActivity(i)
            }

            // Only swaps the preview image. The targets that are applied come from the two
            // checkboxes, not from this group.
            findViewById<RadioGroup>(R.id.rgDecorate).setOnCheckedChangeListener { _, checkedId ->
                when (checkedId) {
                    R.id.rbWx -> {
                        findViewById<ImageView>(R.id.imgPreView).setImageResource(R.mipmap.bg_decorate_pre_wx)
                    }

                    R.id.rbQq -> {
                        findViewById<ImageView>(R.id.imgPreView).setImageResource(R.mipmap.bg_decorate_pre_qq)

                    }
                }
            }
        }

    /**
     * 激励广告，结束后应用装饰
     */
    private fun showRewardAd() {
        // Nothing happens unless the user confirms the dialog. Confirming shows a progress
        // indicator and then forces a rewarded ad into flDetailDecorateAd.
        WallPaperModuleHelper.showSupportAuthorDialog(this, EventHelper().also { it.bean = wallPaperBean; it.actionType = 5; it.fromPage = StringDecoder.decode("") }, object : ActionCallback {
            override fun onConfirm() {
            AppConfig2.showProgress(StringDecoder.decode(""), 1)
            InterstitialAd.Builder(StringDecoder.decode(""), StringDecoder.decode(""), AdType.MOTIVATIONAL)
                .setForceShow()
                .setAdView(
                    AdContainer().apply { setContainer(findViewById<FrameLayout>(R.id.flDetailDecorateAd)) }
                ).setListener(object : AdListenerAdapter(){
                    override fun onAdShown(ad: InterstitialAd) {
                        AppConfig2.loginInfo()
                    }

                    // onAdClosed, onAdFinish and onAdFailed all call applyDecorate, so the
                    // decoration goes ahead whether the ad is watched through, dismissed or fails.
                    override fun onAdClosed(ad: InterstitialAd) {
                        EventTracker2.track(
                            StringDecoder.decode(""), EventTracker2.createEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
                        )
                        applyDecorate()
                    }

                    override fun onAdFinish(ad: InterstitialAd) {
                        AppConfig2.loginInfo()
                        applyDecorate()
                    }

                    override fun onAdFailed(ad: InterstitialAd) {
                        applyDecorate()
                    }

                    override fun onAdClicked(ad: InterstitialAd) {
                        super.onAdClicked(ad)
                        EventTracker2.track( StringDecoder.decode(""), EventTracker2.createEvent(
                            StringDecoder.decode(""), StringDecoder.decode(""),
                            actionType = StringDecoder.decode(""), actionObject = StringDecoder.decode(""),
                        ))
                    }
                }).build().show(this@DecorateDetailActivity)
            }
        })
    }

        private fun setupVideoPlayer() {
            // Posting to the view delays player creation until the view has been laid out. Because
            // of this, player can still be null at the first onStart, and setPlayWhenReady(true)
            // starts playback once media is set.
            findViewById<TextureView>(R.id.playerView)?.post {
                player = ExoPlayer.Builder(this).build()?.apply {
                    // 循环播放
                    setRepeatMode(1)
                    setPlayWhenReady(true)
                    prepare()
                    setVideoTextureView(findViewById<TextureView>(R.id.playerView))
                }

                wallPaperBean?.run {
                    val path = WallPaperModuleHelper.getWallpaperFilePath(this@DecorateDetailActivity, this)
                    val dynamicVideoFile = File(path)
                    // A downloaded file takes priority. Otherwise videoUrl is used, and
                    // downloadUrl only when videoUrl is null or empty.
                    val uri = if (dynamicVideoFile.exists()) {
                        // 使用本地 Uri
                        Uri.fromFile(dynamicVideoFile)
                    } else {
                        // 使用远程 URL
                        if (TextUtils.isEmpty(videoUrl)) Uri.parse(downloadUrl) else Uri.parse(videoUrl)
                    }
                    val mediaItem = MediaItem.fromUri(uri)
                    player?.setMediaItem(mediaItem)

                }
            }
        }

        private fun trySetDecorate() {
            // A second tap on tvSet within 1000 ms of the last accepted one returns here without
            // doing anything.
            if (!DebouncingUtils.isValid(findViewById<TextView>(R.id.tvSet), 1000L)) return
                EventTracker2.track(StringDecoder.decode(""), EventTracker2.createEvent(
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode(""))
                )

                // At least one target checkbox must be ticked; otherwise a toast is shown and
                // nothing is applied.
                if (!findViewById<CheckBox>(R.id.cbWxChoose).isChecked && !findViewById<CheckBox>(R.id.cbQqChoose).isChecked) {
                    ToastUtils.showShort(StringDecoder.decode(""))
                    return
                }
            // Applies immediately when no reward ad is required or the launcher asked for direct
            // apply. In the other case, checkSetPermission decides: success applies, failure falls
            // back to the reward ad.
            if (!this@DecorateDetailActivity.shouldShowRewardAd() || applyDirectly) {
                applyDecorate()
            } else {
                // The apply on wallPaperBean changes the activity's own bean, setting its beanType
                // to WALLPAPER_DYNAMIC before it is attached to the event helper.
                WallPaperModuleHelper.checkSetPermission(this, EventHelper().apply { this.bean = wallPaperBean?.apply { this.beanType = BeanType.WALLPAPER_DYNAMIC }
                    this.actionType = 5
                    this.beanType = StringDecoder.decode("")
                    this.fromPage = StringDecoder.decode("")}, object : ResultCallback4<Int?, Int?> {
                    override fun onSuccess(result: Int?) {
                        applyDecorate()
                    }
                    override fun onFailure(code: Int?) {
                        showRewardAd()
                    }
                })
            }
        }

        private fun applyDecorate() {
            // The cbWxChoose state goes to setLockScreenEnabled and the cbQqChoose state to
            // setWallpaperEnabled. Both, and dragAlpha, are stored before any permission check, so
            // they persist even if permission is later refused.
            AppWallpaperController.setLockScreenEnabled(findViewById<CheckBox>(R.id.cbWxChoose).isChecked)
            AppWallpaperController.setWallpaperEnabled(findViewById<CheckBox>(R.id.cbQqChoose).isChecked)
            AppWallpaperController.setProgress(dragAlpha)
            wallPaperBean?.let { bean ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && PermissionUtils.isGrantedDrawOverlays() && AppWallpaperController.isAccessibilityEnabled(this)) {
                    applyLocalWallpaper(bean)
                } else {
                    AppWallpaperController.requestPermission(this, object : Callback2<Int> {
                        override fun call(result: Int) {
                            // Only a result of 1 continues. Any other value shows a toast, and the
                            // wallpaper is not set.
                            if (result == 1) {
                                applyLocalWallpaper(bean)
                            } else {
                                ToastUtils.showShort(StringDecoder.decode(""))
                            }
                        }
                    })
                }
            }
        }

        private fun applyLocalWallpaper(bean: WallPaperBean) {
            val path = WallPaperModuleHelper.getWallpaperLocalPath(this@DecorateDetailActivity, bean)
            val file = File(path)
            // An existing local file is applied straight away, and the success handler finishes
            // the activity. A missing file goes to downloadThenApply, which ends the same way.
            if (file.exists()) {
                AppWallpaperController.setWallPaper(this@DecorateDetailActivity, bean)
                WallPaperModuleHelper.callBySetSuccessful(this@DecorateDetailActivity, SetSuccessScene.DECORATE_WALLPAPER, bean, ActivityInfoProvider.getPageTag(this@DecorateDetailActivity), setSuccessCallback = { finish() })
            } else {
                // 不存在则下载后设置
                downloadThenApply(bean)
            }
        }

        /**
         * hintType 0 or 1 selects one of the two hint texts, and any other value leaves the hint
         * empty. The percentage text starts empty until the first onProgress.
         */
        private fun showDownloadProgress(hintType: Int = 0) {
            findViewById<ConstraintLayout>(R.id.clDecorateDetailDownloadProgress).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.clDecorateDetailDownloadProgress).findViewById<TextView>(R.id.tvDownloadProgress).text = ""
            findViewById<ConstraintLayout>(R.id.clDecorateDetailDownloadProgress).findViewById<TextView>(R.id.tvDownLoadProgressHint).text = when (hintType) {
                0 -> StringDecoder.decode("")
                1 -> StringDecoder.decode("")
                else -> ""
            }
        }

        private fun formatProgress(progress: Int, max: Int): String {
            // For example, progress 50 of max 200 gives 0.25, which is formatted to two decimals
            // as 0.25, multiplied to 25.0, and returned as "25%". If the formatted text cannot be
            // parsed back as a float, the label becomes empty.
            val div = progress.toFloat() / max.toFloat()
            return try {
                (NumberUtils.format(div, 2).toFloat() * 100).toInt().toString() + "%"
            } catch (e: Exception) {
                ""
            }
        }

        private fun hideDownloadProgress() {
            findViewById<ConstraintLayout>(R.id.clDecorateDetailDownloadProgress).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.clDecorateDetailDownloadProgress).findViewById<TextView>(R.id.tvDownloadProgress).text = ""
            findViewById<ConstraintLayout>(R.id.clDecorateDetailDownloadProgress).findViewById<TextView>(R.id.tvDownLoadProgressHint).text = ""
        }

        private fun downloadThenApply(bean: WallPaperBean) {
            showDownloadProgress(0)
            // Each onProgress call rewrites the percentage label inside the download overlay.
            DownloadHelper.download(this@DecorateDetailActivity, bean, callback = (object : ProgressListener<WallPaperBean> {
                override fun onProgress(currentProgress: Int, totalLength: Int) {
                    val progress = formatProgress(currentProgress, totalLength)
                    findViewById<ConstraintLayout>(R.id.clDecorateDetailDownloadProgress).findViewById<TextView>(R.id.tvDownloadProgress).text = progress
                }

                override fun onResult(result: WallPaperBean) {
                    hideDownloadProgress()
                    // The overlay is hidden before the destroyed check. If the activity is already
                    // destroyed, the bean is not applied.
                    if (this@DecorateDetailActivity.isDestroyed) return
                    val path = WallPaperModuleHelper.getWallpaperLocalPath(this@DecorateDetailActivity, bean)
                    // The file is checked again after the download. If it is still missing,
                    // nothing is set and no message is shown.
                    if (File(path).exists()) {
                        AppWallpaperController.setWallPaper(this@DecorateDetailActivity, bean)
                        WallPaperModuleHelper.callBySetSuccessful(this@DecorateDetailActivity, SetSuccessScene.DECORATE_WALLPAPER, bean, ActivityInfoProvider.getPageTag(this@DecorateDetailActivity), setSuccessCallback = { finish() })
                    }
                }

                override fun onFinished() {
                    // hideDownloadProgress only sets GONE and clears the texts, so calling it
                    // after onResult has already done so changes nothing.
                    hideDownloadProgress()
                }
            }))
        }

        /**
         * All conditions must hold: ads are allowed, none of the three VIP flags is set, and
         * either the type check on 288 passes or auto set is disabled.
         */
        private fun shouldShowRewardAd(): Boolean {
            return AdManager.canShowAd()
                    && !AppConfig2.isVip
                    && !AppConfig2.hasBasicVip
                    && !AppConfig2.hasPremiumVip
                    && (AppConfig2.isTypeMatch(288) || !WallPaperModuleHelper.isAutoSetEnabled())
        }

        override fun onDestroy() {
            super.onDestroy()
            // The player is stopped and released here. Because the field is not cleared, it must
            // not be used after onDestroy.
            player?.stop()
            player?.release()
        }



        override fun onStart() {
            super.onStart()
            // Resumes preview playback each time the screen becomes visible. onStop pauses it, so
            // the video does not keep playing in the background.
            this.player?.play()
            EventTracker2.track(StringDecoder.decode(""), EventTracker2.createEvent(StringDecoder.decode(""), StringDecoder.decode(""), actionType = StringDecoder.decode("")))
        }

        override fun onStop() {
            super.onStop()
            this.player?.pause()
        }

        companion object Launcher {
            /**
             * The bean is passed as a Serializable extra, matching the getSerializableExtra call
             * in initData. The page tag is attached so that applyLocalWallpaper can read it back
             * through ActivityInfoProvider.getPageTag.
             */
            fun start(context: Context, bean: WallPaperBean, applyDirectly: Boolean = false, pageTag: PageTag = PageTag.UNKNOWN) {
                val intent = Intent(context, DecorateDetailActivity::class.java)
                intent.putExtra(StringDecoder.decode(""), applyDirectly)
                intent.putExtra(StringDecoder.decode(""), bean)
                ActivityInfoProvider.putPageTag(intent, pageTag)
                context.startActivity(intent)
            }
        }


}
