/*
 * Shows a centered first-time wallpaper setup hint popup: the close icon only dismisses it, while
 * the confirm text dismisses it and then notifies the optional listener. The listener can be
 * assigned directly or through withClickListener, which returns the same dialog so calls can be
 * chained.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

/**
 * 首次设置壁纸弹窗
 *
 */
class FirstSetWallpaperDialog(
    mContext: Context
) : BaseCenterPopupView(mContext) {
    //点击监听
    var clickListener:ClickListener?=null

    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_first_set_wallpaper_hint
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.imgFirstSetWallPaperClose).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tvFirstSetWallPaperSure).setOnClickListener {
            dismiss()
            // Runs after dismiss and does nothing when no listener is attached.
            clickListener?.onClick()
        }
    }

    //链式设置点击监听
    fun withClickListener(clickListener:ClickListener):FirstSetWallpaperDialog{
        this.clickListener=clickListener
        return this
    }
    //点击监听
    interface ClickListener{
        fun onClick()
    }
}
