/*
 * LockView is a RelativeLayout that walks the user through setting up a text lock. The user types
 * cell text, draws a gesture twice, and then turns the lock on for the apps they have chosen.
 * Clicks on tvSet move the view from INPUT_TEXT mode to DRAW_LINE mode. The textLockView state
 * listener switches to CLOSE mode once the second drawing matches, and setTextLock then hands the
 * activity and wallpaper bean to TextLockManager. When ads can be shown and the user is not VIP,
 * the first set click first goes through a support-author dialog and an interstitial ad. The host
 * supplies the activity, bean and lock text through the chainable setters, and without an activity
 * the dialog and ad steps do nothing.
 */
package com.dalritro.pipi.wallpaper.lock

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.adapter.AppIconAdapter
import com.dalritro.pipi.wallpaper.lock.dialog.PwdProtectDialog
import com.dalritro.pipi.wallpaper.lock.dialog.TextLockSelectAppDialog
import com.dalritro.pipi.wallpaper.lock.parameter.TextLockParameterActivity
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewState
import kotlinx.android.synthetic.main.layout_text_lock_view.view.*
import org.greenrobot.eventbus.EventBus
import unnamed.ActionCallback
import unnamed.ActivityNavigator
import unnamed.AdListenerAdapter
import unnamed.AppConfig2
import unnamed.DialogBuilder
import unnamed.EventMessage
import unnamed.EventTracker
import unnamed.InterstitialAd
import unnamed.ProgressHelper
import unnamed.StringDecoder

class LockView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {

    /**
     * Becomes true once the second gesture matches; after that, a set click applies the lock
     * instead of switching modes.
     */
    private var drawLineMode: Boolean = false
    private var wallPaperBean: WallPaperBean? = null
    private var lockText: String? = null
    private var activity: Activity? = null
    /**
     * Set to true only when the interstitial closes, so later set clicks skip the dialog and the
     * ad. Cleared by resetToInputMode.
     */
    private var secondStepPending = false
    /**
     * Set only from the protect dialog's callback, so once the user has gone through that dialog,
     * later apply steps in the same cycle skip it until resetToInputMode.
     */
    private var drawLineFinished = false  // 是否已经弹过密码保护弹窗

    init {
        // Makes the layout consume taps that no child takes, so they do not reach views behind it.
        isClickable = true
        LayoutInflater.from(context)
            .inflate(R.layout.layout_text_lock_view, this)
        // Setup runs in a posted runnable, after the constructor returns. resetToInputMode runs
        // first, so its restoreState fills the lazy adapter before initAppList attaches it, and
        // before any listener exists.
        post {
            resetToInputMode()
            initView()
            initAppList()
            initEvent()
        }
    }

    /**
     * Created on first use, which is the refreshAppIcons call inside resetToInputMode.
     */
    private val appIconAdapter: AppIconAdapter by lazy { AppIconAdapter() }

    private fun initView() {
    }

    // 横向展示已加锁的应用
    private fun initAppList() {
        rcvListApp.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rcvListApp.adapter = appIconAdapter
    }

    private fun initEvent() {
        this.setOnClickListener {
            Tag.logWithDefaultTag(StringDecoder.decode(""))
        }
        lav.setOnClickListener {
            // Hides the guide animation on tap. showLottieAnimation shows it at most once,
            // controlled by the TextLockManager guide flag.
            lav.visibility = GONE
        }
        // 文字密码的引导
        imgTextLockGuide.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), contentId = wallPaperBean?.id.toString()
                )
            )
            ActivityNavigator.openTextLockGuide(context)
        }

        imgTextLockSet.setOnClickListener {
            // 跳转到文字密码参数设置页面
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), contentId = wallPaperBean?.id.toString(),
                    extra = TextLockManager.resolveTextLockPage(lockText)
                )
            )
            TextLockParameterActivity.start(context)
        }

        tvSet.setOnClickListener {
            // 创建密码锁并设置
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), contentId = wallPaperBean?.id.toString(),
                    extra = TextLockManager.resolveTextLockPage(lockText)
                )
            )

            // A null or empty locked-app list stops the flow with a toast, so no lock is set up
            // without at least one app.
            if (TextLockManager.getLockedApps().isNullOrEmpty()){
                ToastUtils.showShort(StringDecoder.decode(""))
                return@setOnClickListener
            }

            // True only when the host is a DetailActivity whose extra ids contain 1. Any other
            // host, or a null activity, gives false.
            val isFromMine = (activity as? DetailActivity)?.getExtraIds()?.contains(1) ?: false

            // Any one of these three conditions skips the dialog and ad and advances the setup
            // directly.
            if (AppConfig2.isVip || !AdManager.canShowAd() || isFromMine) {
                // VIP、不能展示广告或详情页标记包含 1 时直接设置
                updateLockState()
                return@setOnClickListener
            }

            // First pass: support dialog, then ad, then updateLockState. Only a closed ad sets
            // secondStepPending, so after an ad failure the next click goes through the dialog
            // again.
            if (!secondStepPending) {
                // 点此设置的第一次点击
                   // 打开订阅界面
                detail {
                    runAfterAd {
                        updateLockState()
                    }
                }

            } else {
                // 点击此设置的第二次点击
                updateLockState()
            }
        }

        // 文字密码设置的状态监听
        textLockView.setLockViewStateChangeListener { state ->
            if (state == LockViewState.FINISH_DRAW_LINE_FOR_SECOND) {
                // Both drawings matched. The view switches to CLOSE, the set button is re-enabled,
                // and the lock is applied right away rather than waiting for another click.
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildParams(
                        StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                        StringDecoder.decode(""), contentId = wallPaperBean?.id.toString()
                    )
                )

                // 已经连续画两次手势
                tvHintInfo.text = StringDecoder.decode("")
                // From now on updateLockState routes to execAfter4DrawLineFinish.
                drawLineMode = true

                textLockView.setMode(LockViewMode.CLOSE)
                enableSetButton()

                execAfter4DrawLineFinish()
            } else if (state == LockViewState.FINISH_DRAW_LINE_FOR_FIRST) {
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildParams(
                        StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                        StringDecoder.decode(""), contentId = wallPaperBean?.id.toString()
                    )
                )
                // 已经画过一次手势，请再画一次
                tvHintInfo.text = StringDecoder.decode("")
            } else if (state == LockViewState.ERROR_DRAW_LINE_FOR_SECOND) {
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildParams(
                        StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                        StringDecoder.decode(""), contentId = wallPaperBean?.id.toString()
                    )
                )

                // 图案不一致
                tvHintInfo.text = StringDecoder.decode("")
            } else if (state == LockViewState.CELL_TEXT_CHANGE) {
                // Posts a fresh EventMessage on the default EventBus for every cell text change.
                EventBus.getDefault().post(EventMessage())

            } else if (state == LockViewState.CLICK_TEXT_CELL) {
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildParams(
                        StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                        StringDecoder.decode(""), contentId = wallPaperBean?.id.toString(),
                        extra = TextLockManager.resolveTextLockPage(lockText)
                    )
                )
            }
        }
        // 选择加锁的应用
        tvAddApp.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), contentId = wallPaperBean?.id.toString(),
                    extra = TextLockManager.resolveTextLockPage(lockText)
                )
            )
            popSelectDialog()
        }

        cbTextLockVoice.setOnCheckedChangeListener { _, isChecked ->
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), contentId = wallPaperBean?.id.toString(),
                    extra = TextLockManager.resolveTextLockPage(lockText)
                )
            )

            if (isChecked) {
                // The pending flag is persisted in TextLockManager, and restoreState reads it back
                // through isPendingLock.
                TextLockManager.markPendingLock()
            } else {
                TextLockManager.clearPendingLock()
            }
        }

        cbTextLockHome.setOnCheckedChangeListener { _, _ ->
        }
    }

    /**
     * Each setter stores its value and returns this, so calls can be chained. The values are read
     * when the user acts, not at construction.
     */
    fun setActivity(activity: Activity?): LockView {
        this.activity = activity
        return this
    }

    fun setWallPaperBean(wallPaperBean: WallPaperBean?): LockView {
        this.wallPaperBean = wallPaperBean
        return this
    }

    fun setLockText(lockText: String?): LockView {
        this.lockText = lockText
        return this
    }

    private fun setTextLock() {
        // Passes resetToInputMode to TextLockManager as the callback for when it is done.
        TextLockManager.setTextLock(activity, wallPaperBean) { resetToInputMode() }
    }

    /** 设置是否触发锁屏文字密码  */
    private fun execAfter4DrawLineFinish() {
        // First time in a cycle, the protect dialog is shown and the lock is set only from its
        // callback. Later calls go straight to setTextLock.
        if (!drawLineFinished) { // 如果还没有弹过密码保护弹窗
            popSetPwdProtectDialog {
                drawLineFinished = true

                setTextLock()
            }
        } else {
            setTextLock()
        }
    }

    /** 弹窗确认是否需要开启密码保护  */
    private fun popSetPwdProtectDialog(needPwdProtect: () -> Unit) {
        // The dialog reports a position, which the lambda ignores, so any choice that fires the
        // callback continues to setTextLock.
        val manager = DialogBuilder.Builder(context)
            .setDialog(PwdProtectDialog(context) { pos: Int -> needPwdProtect() })
        manager.show()
    }

    /**
     * Reloads the app icons, the voice checkbox and the cell texts from stored state. Setting
     * isChecked fires the checkbox listener only when the value changes, and no listener is
     * attached yet on the first, posted pass.
     */
    fun restoreState() {
        refreshAppIcons()
        cbTextLockVoice.isChecked = TextLockManager.isPendingLock()
        textLockView.restoreCellTexts()
    }

    /**
     * Disables the set button with a grey background until the state listener re-enables it after
     * a matching second drawing.
     */
    fun showDrawLineMode() {
        tvHintInfo.text = StringDecoder.decode("")
        textLockView.setMode(LockViewMode.DRAW_LINE)
        tvSet.setBackgroundResource(R.drawable.bg_c4c4c4_c24)
        tvSet.isClickable = false
    }

    private fun updateLockState() {
        // Once the permission prompt has been shown, the lock is applied directly and the mode
        // steps are skipped.
        if (TextLockManager.isPermissionPromptShown()) {
            setTextLock()
            return
        }

        if (!drawLineMode) {
            // 刚开始输入文字，还没输入手势密码
            val mode = textLockView.curMode
            // Only INPUT_TEXT moves on to drawing. The guide animation is shown first, the first
            // time only.
            if (mode == LockViewMode.INPUT_TEXT) {
                showLottieAnimation()
                showDrawLineMode()
            } else {
                println(StringDecoder.decode(""))
            }
        } else { // 设置完锁屏文字的手势密码后，点击设置即可开启锁屏文字
            execAfter4DrawLineFinish()
        }
    }

    private fun refreshAppIcons() {
        val all = TextLockManager.getLockedApps()
        if (all != null) {
            // Shows at most three icons. For example, 5 apps gives indices 0..2 and makes tv1
            // visible. With 3 or fewer, the full list is shown and tv1 becomes INVISIBLE, which
            // keeps its space. A null list leaves the adapter unchanged.
            if (all.size > 3) {
                appIconAdapter.setList(ArrayList(all.slice(0..2)))
                tv1.visibility = VISIBLE
            } else {
                appIconAdapter.setList(all)
                tv1.visibility = INVISIBLE
            }
        }
    }

    // 动画加载和执行
    private fun showLottieAnimation() {
        // 首次加载动画
        if (TextLockManager.isGuideShown().not()) {
            lav.visibility = VISIBLE
            TextLockManager.markGuideShown()
        }
    }

    /**
     * Opens the support-author dialog with actionType 11. callBack runs only when the dialog's
     * ActionCallback.onAction fires, and a null activity does nothing.
     */
    private fun detail(callBack: () -> Unit) {
        activity?.let {
            // 打开订阅弹框
            WallPaperModuleHelper.showSupportAuthorDialog(
                it,
                EventHelper().apply {
                    bean = wallPaperBean
                    actionType = 11
                    fromPage = StringDecoder.decode("")
                },
                object : ActionCallback {
                    override fun onAction() {
                        callBack()
                    }
                }
            )
        }
    }

    /**
     * Shows a forced interstitial for AD_44024. callBack runs both when the ad closes and when it
     * fails, so the setup continues either way. The progress shown by reportEvent is dismissed on
     * show or on failure.
     */
    private fun runAfterAd(callBack: () -> Unit) {
        activity?.let {
            ProgressHelper.reportEvent(StringDecoder.decode(""), it)
            InterstitialAd
                .Builder(AdTag.AD_44024)
                .setForceShow()
                .setListener(object : AdListenerAdapter() {
                    override fun onAdShown(ad: InterstitialAd) {
                        ProgressHelper.dismissProgress(it)
                    }

                    override fun onAdLoaded(ad: InterstitialAd) {
                        super.onAdLoaded(ad)
                        EventTracker.track(
                            StringDecoder.decode(""),
                            EventTracker.buildParams(
                                StringDecoder.decode(""), StringDecoder.decode(""),
                                actionType = StringDecoder.decode(""),
                                result = StringDecoder.decode(""),
                                contentId = StringDecoder.decode("")
                            )
                        )

                    }

                    override fun onAdClosed(ad: InterstitialAd) {
                        EventTracker.track(
                            StringDecoder.decode(""),
                            EventTracker.buildParams(
                                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")
                            )
                        )

                        // Marks the ad step as done before the callback runs, so the next set
                        // click goes straight to updateLockState.
                        secondStepPending = true
                        callBack()
                    }

                    override fun onAdFailed(ad: InterstitialAd) {
                        ProgressHelper.dismissProgress(it)

                        callBack()

                    }

                })
                .build()
                .show(it)
        }

    }

    /**
     * Stores the apps chosen in the dialog through TextLockManager.setLockedApps, then posts an
     * EventMessage.
     */
    private fun popSelectDialog() {
        DialogBuilder
            .Builder(context)
            .setDialog(
                TextLockSelectAppDialog(
                    context,
                    PageTag.DYNAMIC_DETAIL
                ) { t ->
                    TextLockManager.setLockedApps(t)
                    EventBus.getDefault().post(EventMessage())

                }
            ).show()
    }

    /**
     * Counterpart of the disabling in showDrawLineMode. Restores the active background and
     * clickability.
     */
    private fun enableSetButton() {
        tvSet.setBackgroundResource(R.drawable.bg_common_button_c24)
        tvSet.isClickable = true
    }

    // 当文字密码处于画线或关闭状态时，按下后禁止父布局拦截 touch 事件，包括滚动区域
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Acts only on ACTION_DOWN. While drawing or closed, ancestors are told not to intercept,
        // so scrolling parents cannot take the gesture. ViewGroup clears this request when the
        // gesture ends.
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            if (textLockView.curMode == LockViewMode.DRAW_LINE ||
                textLockView.curMode == LockViewMode.CLOSE
            ) {
                parent.requestDisallowInterceptTouchEvent(true)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Clears all three step flags, so the ad path and the protect dialog apply again. It then
     * returns to text input, re-enables the set button and reloads stored state. It is also used
     * as TextLockManager's callback.
     */
    fun resetToInputMode() {
        secondStepPending = false
        drawLineMode = false
        drawLineFinished = false
        tvHintInfo.text = StringDecoder.decode("")
        textLockView.setMode(LockViewMode.INPUT_TEXT)
        enableSetButton()
        restoreState()
    }

}
