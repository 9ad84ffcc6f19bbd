/*
 * Shows a centered popup after a widget is saved, with a two-color tappable message and buttons to
 * close it or to view the user's widgets. Each tap logs a tracking event tagged with the widget's
 * source and code and then either navigates or dismisses. The message opens the message center and
 * leaves the popup open. The check button opens MyAppWidgetAct and then dismisses the popup, and
 * close only dismisses it. A companion flag shared by every instance is set in onShow and cleared
 * in onDismiss, and isShowing reads it.
 */
package com.dalritro.pipi.wallpaper.widget_new.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.View
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.widget_new.act.MyAppWidgetAct
import kotlinx.android.synthetic.main.dialog_save_widget_success_and_guide.view.*
import unnamed.ActivityNavigator
import unnamed.EventTracker2
import unnamed.StringDecoder
import unnamed.WidgetCode

@SuppressLint("ViewConstructor")
class SaveWidgetSuccessAndGuideDialog(context: Context, private val info: WidgetCode) : BaseCenterPopupView(context) {

    /** 变更最大宽度 */
    override fun getMaxWidth(): Int {
        // The popup gets 48dp less than the full screen width; for example, a 1080px screen at
        // density 3 leaves 1080 − 144 = 936px.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(48F)
    }

    /** 初始化视图 */
    override fun setupRecyclerView() {
        super.setupRecyclerView()
        // The message is built from two appended segments, and each segment gets its own parsed
        // foreground color.
        SpanUtils.with(tvMessage)
            .append(StringDecoder.decode(""))
            .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
            .append(StringDecoder.decode(""))
            .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
            .create()
        tvClose.setOnClickListener { onCloseClick() }
        // Unlike the two buttons, this tap leaves the popup open after opening the message center.
        tvMessage.setOnClickListener {
            EventTracker2.track(
                StringDecoder.decode(""),
                EventTracker2.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    objectName = info.source,
                    objectCode = info.widgetCode
                )
            )
            ActivityNavigator.openMessageCenter(context)
        }
        tvCheck.setOnClickListener { onCheckClick(it) }
    }

    override fun onShow() {
        super.onShow()
        // The flag lives in the companion object, so it tracks whether any instance is showing,
        // not just this one.
        dialogShown = true
    }

    override fun onDismiss() {
        super.onDismiss()
        dialogShown = false
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_save_widget_success_and_guide
    }

    private fun onCheckClick(view: View) {
        EventTracker2.track(
            StringDecoder.decode(""),
            EventTracker2.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                objectName = info.source,
                objectCode = info.widgetCode
            )
        )
        // The activity is started before dismissing, and the popup's context is used to start it.
        MyAppWidgetAct.start(context)
        dismiss()
    }

    private fun onCloseClick() {
        EventTracker2.track(
            StringDecoder.decode(""),
            EventTracker2.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                objectName = info.source,
                objectCode = info.widgetCode
            )
        )
        dismiss()
    }

    companion object {

        /** 弹窗当前是否正在显示 */
        private var dialogShown = false

        /**
         * Lets outside code set the shared flag directly, separate from the onShow and onDismiss
         * updates.
         */
        fun setIsShown(shown: Boolean) {
            dialogShown = shown
        }

        fun isShowing() = dialogShown

    }

}
