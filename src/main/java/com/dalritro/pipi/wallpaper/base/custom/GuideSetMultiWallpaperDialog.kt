/*
 * Shows a full-screen guide popup with the guide_set_multi_wallpaper layout, plus a companion
 * object that stores a "shown" flag in SPUtils. show() builds the popup through DialogBuilder; on
 * display, onShow writes the flag with markShown and logs an event through EventTracker2. Tapping
 * the ivSetMultiWallpaper image runs setWallpaperCallback and then dismisses, while a background
 * tap only dismisses.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.widget.ImageView
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import unnamed.DialogBuilder
import unnamed.EventTracker2
import unnamed.StringDecoder

/**
 * 功能说明： 设置一键多屏壁纸引导界面
 */
class GuideSetMultiWallpaperDialog constructor(
    var mContext: Context,
    var setWallpaperCallback: () -> Unit
) : BaseFullScreenPopupView(mContext) {

    companion object {
        private val TAG: String = StringDecoder.decode("")

        /**
         * This reads SPUtils on every access and returns false when no value has been stored.
         */
        val isShown: Boolean
            get() = SPUtils.getInstance().getBoolean(StringDecoder.decode(""), false)

        fun show(context: Context, setWallpaperCallback: () -> Unit) {
            DialogBuilder.Builder(context)
                .asCustom(GuideSetMultiWallpaperDialog(context, setWallpaperCallback))
                .show()
        }

        /**
         * This is called from onShow, so the flag is written whenever the popup actually appears,
         * not when show() is called.
         */
        fun markShown() {
            SPUtils.getInstance().put(StringDecoder.decode(""), true)
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.guide_set_multi_wallpaper
    }

    override fun onCreate() {
        super.onCreate()
        popupImplView.setOnClickListener {
            dismiss()
        }
        popupImplView.findViewById<ImageView>(R.id.ivSetMultiWallpaper).setOnClickListener {
            // The callback runs before dismiss(), so it runs while the popup is still open.
            setWallpaperCallback()
            dismiss()
        }
    }

    override fun onShow() {
        super.onShow()
        markShown()
        // 第三个参数使用默认值
        EventTracker2.track(
            StringDecoder.decode(""),
            EventTracker2.copy(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                status = StringDecoder.decode("")
            )
        )
    }

    override fun onDismiss() {
        super.onDismiss()

    }
}
