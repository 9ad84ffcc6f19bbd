/*
 * An Android screen for resetting a text lock screen, driven by the shared `stage` field. Tapping
 * next opens `PwdForgetDialog`. When the dialog confirms, the screen moves to stage 1, switches
 * `textLockView` from text input to line drawing and disables the next button. The lock view's
 * state callbacks then move it forward. A finished first drawing sets stage 2. A finished second
 * drawing shows a toast and closes the screen. A failed second drawing changes the hint text and
 * colour. Each stage change goes through `updateStage`, which records the stage and reports an
 * event built from `stageHint`.
 */
package com.dalritro.pipi.wallpaper.lock

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View

import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.lock.dialog.PwdForgetDialog
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewState

import kotlinx.android.synthetic.main.activity_text_lock_reset.*

import unnamed.DialogBuilder
import unnamed.EventTracker
import unnamed.StringDecoder

/**
 * desc   : 重设文字锁屏
 */
class TextLockResetAct() : BaseActivity() {

    //阶段 0：初始；1：确认忘记密码后；2：完成第一次绘制后
    var stage: Int = 0

    override fun getLayoutId(): Int = R.layout.activity_text_lock_reset

    /**
     * Runs every time the screen becomes visible, not only on creation. Because `stage` is kept,
     * coming back from the background in stage 2 reports stage 2 again.
     */
    override fun onStart() {
        super.onStart()
        updateStage(stage)
    }

    override fun initViews() {
        super.initViews()
        textLockView.apply {
            // The view starts in text-input mode and only switches to `DRAW_LINE` after the
            // forget-password dialog is confirmed.
            setMode(LockViewMode.INPUT_TEXT)
        }
    }

    override fun initEvent() {
        super.initEvent()

        fun handleBackClick(view: View) {
            this.onBackPressed()
        }

        // The function reference adapts `handleBackClick` to a click listener; the view argument
        // is ignored.
        imgClose.setOnClickListener(::handleBackClick)

        fun handleNextClick(view: View) {
            popPwdForgetDialog {
                updateStage(1)
                EventTracker.onEvent(
                    StringDecoder.decode(""),
                    EventTracker.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                )
                //切换面板
                textLockView.setMode(LockViewMode.DRAW_LINE)
                tvHintInfo.text = StringDecoder.decode("")
                //设置不可点击
                tvNextSet.isClickable = false
            }
        }

        tvNextSet.setOnClickListener(::handleNextClick)

        fun handleLockViewStateChange(state: LockViewState) {

            when (state) {
                LockViewState.CLICK_TEXT_CELL -> {
                    EventTracker.onEvent(
                        StringDecoder.decode(""),
                        EventTracker.buildParams(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode("")
                        )
                    )
                }

                LockViewState.FINISH_DRAW_LINE_FOR_FIRST -> {
                    // Only the stage is updated here; this screen does not change the hint after
                    // the first drawing.
                    updateStage(2)
                }

                //校验滑动成功
                LockViewState.FINISH_DRAW_LINE_FOR_SECOND -> {
                    EventTracker.onEvent(
                        StringDecoder.decode(""),
                        EventTracker.buildParams(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode("")
                        )
                    )
                    ToastUtils.showShort(StringDecoder.decode(""))
                    // A successful second drawing ends the reset flow by leaving the screen.
                    onBackPressed()
                }

                LockViewState.ERROR_DRAW_LINE_FOR_SECOND -> {
                    EventTracker.onEvent(
                        StringDecoder.decode(""),
                        EventTracker.buildParams(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode("")
                        )
                    )
                    tvHintInfo.text = StringDecoder.decode("")
                    // `Color.parseColor` throws `IllegalArgumentException` if the decoded string
                    // is not a colour it can parse.
                    tvHintInfo.setTextColor(Color.parseColor(StringDecoder.decode("")))
                }

                else -> {

                }
            }
        }

        textLockView.run {
            setLockViewStateChangeListener(::handleLockViewStateChange)
        }
    }

    /**
     * Wraps the dialog's result: `callBack` runs only when the dialog reports state 1, and any
     * other state leaves stage and views unchanged.
     */
    private fun popPwdForgetDialog(callBack: () -> Unit) {
        DialogBuilder.Builder(this)
            .asCustom(PwdForgetDialog(this) { state ->
                if (state == 1) {
                    callBack()
                }
            })
            .show()
    }

    private fun updateStage(index: Int) {
        // `stage` must be assigned before the event is built, because `stageHint` reads it. For
        // example, `updateStage(2)` from stage 1 reports the hint for stage 2, not stage 1.
        stage = index
        EventTracker.onEvent(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                action = StringDecoder.decode(""),
                content = stageHint
            )
        )
    }

    private val stageHint: String
        get() {
            // Any stage outside 0–2 gives an empty hint.
            return when (stage) {
                0 -> StringDecoder.decode("")
                1 -> StringDecoder.decode("")
                2 -> StringDecoder.decode("")
                else -> ""
            }
        }

    companion object Launcher {
        /**
         * Builds an explicit intent for this activity from whatever `Context` the caller passes.
         */
        fun start(context: Context) {
            context.run {
                startActivity(
                    Intent(
                        this,
                        TextLockResetAct::class.java
                    )
                )
            }
        }
    }
}
