/*
 * Confirmation popup set up by chainable setters before it is shown. onCreate copies the stored
 * title, message and alignment into the layout once and wires the two buttons. Each button
 * dismisses the popup, then calls the matching method on whichever of the two callback types were
 * set, so both can fire.
 */
package com.dalritro.pipi.wallpaper.base.utils

import android.content.Context
import android.view.Gravity
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

/**
 * 通用确认弹窗：标题、内容、左（取消）右（确认）两个按钮，点击后关闭并回调
 */
class GeneralDialog(context: Context) : BaseCenterPopupView(context) {

    /**
     * Kept as an enum name string, so setMode accepts any text.
     */
    private var mode = Mode.CENTER.name
    private var title = ""
    private var message = ""
    private var callback: Callback? = null
    private var callback2: Callback2? = null

    override fun getImplLayoutId() = R.layout.dialog_general

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvGeneralTitle).text = title
        findViewById<TextView>(R.id.tvGeneralMessage).apply {
            text = message
            // The comparison is exact: setMode("left") centres the message, and only "LEFT" aligns
            // it to the start.
            gravity = if (mode == Mode.LEFT.name) Gravity.START else Gravity.CENTER_HORIZONTAL
        }
        findViewById<TextView>(R.id.tvGeneralLeft).setOnClickListener {
            dismiss()
            callback?.onCancel()
            callback2?.onLeftClick()
        }
        findViewById<TextView>(R.id.tvGeneralRight).setOnClickListener {
            dismiss()
            callback?.onConfirm()
            callback2?.rightClick()
        }
    }

    fun setMode(mode: String) = apply { this.mode = mode }
    fun setTitle(title: String) = apply { this.title = title }
    fun setMessage(message: String) = apply { this.message = message }
    fun setCallback(callback: Callback) = apply { this.callback = callback }
    /**
     * This overload fills a separate field, so setting a Callback2 does not replace a Callback.
     */
    fun setCallback(callback: Callback2) = apply { callback2 = callback }

    /** 内容对齐方式 */
    enum class Mode { CENTER, LEFT }

    interface Callback {
        fun onConfirm()
        fun onCancel()
    }

    interface Callback2 {
        fun rightClick()
        fun onLeftClick()
    }
}
