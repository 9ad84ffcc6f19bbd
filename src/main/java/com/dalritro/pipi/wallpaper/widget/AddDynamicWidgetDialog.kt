/*
 * Shows a centered popup from R.layout.dialog_add_dynamic_widget whose width is the screen width
 * minus 32dp. Each time it is shown it marks the guide as shown in AppConfig and logs an event.
 * The close icon logs an event and dismisses the popup. The add button logs an event, dismisses
 * the popup, then asks Widget4DynamicWallpaperManager to add a widget using the stored context.
 */
package com.dalritro.pipi.wallpaper.widget

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.AppConfig
import unnamed.EventTracker
import unnamed.StringDecoder

class AddDynamicWidgetDialog(mContext: Context): BaseCenterPopupView(mContext) {
    /**
     * Context used by the add-widget call in the tvAdd click handler; the init block assigns it
     * the same constructor value again.
     */
    var mContext:Context = mContext

    init {
        this.mContext = mContext
    }

    /**
     * Width limit in pixels: on a 1080px-wide screen at density 3, this gives 1080 - 96 = 984.
     */
    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(32f)
    }

    override fun onCreate() {
        super.onCreate()

        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            EventTracker.piPiData(
                StringDecoder.decode(""),
                EventTracker.createEventParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            dismiss()
        }

        findViewById<TextView>(R.id.tvAdd).setOnClickListener {
            EventTracker.piPiData(
                StringDecoder.decode(""),
                EventTracker.createEventParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            dismiss()
            // Runs after dismiss(), so the popup is already closing when the widget request
            // starts.
            Widget4DynamicWallpaperManager.addWidgetByApp(mContext)
        }

    }

    override fun onShow() {
        super.onShow()
        // Runs on every show, so the guide flag is set even if the user then closes without
        // adding.
        AppConfig.markGuideShown()
        EventTracker.piPiData(
            StringDecoder.decode(""),
            EventTracker.createEventParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                action = StringDecoder.decode("")
            )
        )
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_add_dynamic_widget
    }


}
