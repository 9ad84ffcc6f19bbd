/*
 * A bottom popup that offers three actions and reports the user's choice to its owner as an
 * integer code through callback: 0 for close, 100 for the wallpaper button and 200 for the widget
 * button. Only close dismisses the popup itself; the other two leave that to the caller.
 */
package com.dalritro.pipi.wallpaper.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView

import unnamed.Callback2
import unnamed.DialogExecutor
import unnamed.StringDecoder

/**
 * 超级桌面挂件设置的对话框
 *
 */

@SuppressLint("ViewConstructor")
class SuperWidgetSetDialog(context: Context,
                           private val callback:Callback2<Int>) : BaseBottomPopupView(context),
    DialogExecutor{
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_super_widget_set
    }

    override fun onInitViews() {
    }

    override fun onInitData() {
    }

    override fun bindListeners() {
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            callback.call(0)
            dismiss()
        }

        findViewById<TextView>(R.id.tvSetWallpaper).setOnClickListener {
            callback.call(100)
        }

        findViewById<TextView>(R.id.tvSetWidget).setOnClickListener {
            callback.call(200)
        }
    }


    /**
     * Runs views, data and listener setup in a fixed order, and ends with onDismissed, which does
     * nothing here.
     */
    override fun initPopup() {
        super.initPopup()
        onInitViews()
        onInitData()
        bindListeners()
        onDismissed()
    }

    override fun onDismissed() {

    }

    /**
     * 禁用掉设置壁纸按钮
     */
    fun disableWallpaperButton(){
        // setOnClickListener makes a view clickable again, so the disabled state holds only if
        // this is called after bindListeners has run.
        findViewById<TextView>(R.id.tvSetWallpaper)?.apply{
            isClickable = false
            text = StringDecoder.decode("")
            setBackgroundResource(R.drawable.bg_f4f5f6_c35)
            setTextColor(Color.parseColor(StringDecoder.decode("")))
        }
    }
}
