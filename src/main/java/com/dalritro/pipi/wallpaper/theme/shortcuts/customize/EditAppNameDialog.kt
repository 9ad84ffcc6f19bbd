/*
 * A centered popup lets the user rename an app entry tied to a list position. onCreate fills the
 * input with the current name and wires cancel and close to dismiss, while confirm goes to
 * confirmAppName. That method checks the text, shows a toast and keeps the dialog open on bad
 * input, and otherwise reports an event, hands the position and name to the listener, then closes.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts.customize

import android.app.Activity
import android.text.TextUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.EventTracker
import unnamed.StringDecoder

/**
 * 编辑应用名称对话框
 */
class EditAppNameDialog(
    val activity: Activity,
    val layoutPosition: Int,
    val appName: String,
    val callback: OnAppNameConfirmListener
) : BaseCenterPopupView(activity) {

    /**
     * 应用名称确认监听器
     */
    interface OnAppNameConfirmListener {
        /**
         * Receives the constructor's layoutPosition unchanged, plus a non-empty name shorter than
         * 10 characters.
         */
        fun onAppNameConfirmed(position: Int, appName: String)
    }

    public override fun getImplLayoutId(): Int {
        return R.layout.dialog_edit_app_name
    }

    public override fun onCreate() {
        super.onCreate()
        
        // 弹窗打开时上报事件
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        
        // 设置当前应用名称到输入框
        findViewById<EditText>(R.id.editAppNameEditText).setText(appName)
        // Setting the selection to the text length puts the cursor after the last character, so
        // for "Camera" the cursor sits at 6 and typing appends.
        findViewById<EditText>(R.id.editAppNameEditText).setSelection(
            findViewById<EditText>(R.id.editAppNameEditText).text.toString().length
        )
        
        // 取消按钮
        findViewById<TextView>(R.id.editAppNameCancel).setOnClickListener {
            dismiss()
        }
        
        // 关闭按钮
        findViewById<ImageView>(R.id.editAppNameClose).setOnClickListener {
            dismiss()
        }
        
        // 确定按钮
        findViewById<TextView>(R.id.editAppNameSure).setOnClickListener {
            confirmAppName()
        }
    }

    /**
     * 确认应用名称
     */
    private fun confirmAppName() {
        val name = findViewById<EditText>(R.id.editAppNameEditText)
            .text.toString()

        if (!TextUtils.isEmpty(name)) {
            // Length counts UTF-16 chars, so "Notes" (5) passes, while "Calculator" (10) is
            // rejected and the dialog stays open.
            if (name.length >= 10) {
                ToastUtils.showShort(StringDecoder.decode(""))
                return
            }
            
            // 确认时上报事件
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            
            // The listener runs before dismiss, while the dialog is still showing.
            callback?.onAppNameConfirmed(layoutPosition, name)
            dismiss()
        } else {
            // Only truly empty text reaches this branch; whitespace such as "  " is not empty to
            // TextUtils.isEmpty and goes down the accept path.
            ToastUtils.showShort(StringDecoder.decode(""))
        }
    }
}
