/*
 * Shows a bottom popup for one theme with buttons to close, set it as wallpaper, or open a
 * follow-up dialog for icons or widgets. Each tap, and each showing of the popup, sends an
 * EventTracker2 event carrying the theme id. The owner learns outcomes through customCallBack: 100
 * when the wallpaper button is tapped and 0 on dismissal. The owner can then call
 * refreshDesktopState to lock the wallpaper button.
 */
package com.dalritro.pipi.wallpaper.theme

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import unnamed.Callback2
import unnamed.DialogBuilder
import unnamed.DialogExecutor
import unnamed.EventTracker2
import unnamed.StringDecoder

class ThemeSetDialog(
    var mContext: AppCompatActivity, var themeBean: ThemeBean, var customCallBack: Callback2<Int>
) : BaseBottomPopupView(mContext), DialogExecutor {
    /**
     * Supplies the layout that holds the close, tvSetWallpaper, tvSetIcon and tvSetWidget views
     * looked up below.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_theme_set
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.close).setOnClickListener {
            EventTracker2.track(
                StringDecoder.decode(""),
                EventTracker2.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    contentId = themeBean.id.toString()
                )
            )
            dismiss()
        }
        findViewById<TextView>(R.id.tvSetWallpaper).setOnClickListener {
            EventTracker2.track(
                StringDecoder.decode(""),
                EventTracker2.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    contentId = themeBean.id.toString()
                )
            )
            // The popup stays open; the owner does the wallpaper work on receiving 100 and may
            // report back through refreshDesktopState.
            customCallBack.call(100)
        }

        findViewById<TextView>(R.id.tvSetIcon).setOnClickListener {

            EventTracker2.track(
                StringDecoder.decode(""),
                EventTracker2.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    contentId = themeBean.id.toString()
                )
            )

            // The new dialog opens on top without dismissing this popup, and a touch outside
            // closes it.
            DialogBuilder.Builder(mContext).dismissOnTouchOutside(true)
                .asCustom(
                    ThemeSetIconAndWidgetDialog(mContext as AppCompatActivity, themeBean)
                ).show()

        }

        findViewById<TextView>(R.id.tvSetWidget).setOnClickListener {
            EventTracker2.track(
                StringDecoder.decode(""),
                EventTracker2.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    contentId = themeBean.id.toString()
                )
            )
            // Opens the same dialog as the icon button but passes 1 as an extra argument.
            DialogBuilder.Builder(mContext).dismissOnTouchOutside(true)
                .asCustom(
                    ThemeSetIconAndWidgetDialog(mContext as AppCompatActivity, themeBean, 1)
                ).show()
        }

    }

    override fun initData() {
    }

    override fun loadData() {
    }

    /**
     * Setup runs after super.onCreate, so the views looked up in initListener already exist.
     */
    override fun onCreate() {
        super.onCreate()
        initData()
        initView()
        initListener()
        loadData()
    }

    override fun onShow() {
        super.onShow()
        // Sent on each showing, not once per instance.
        EventTracker2.track(
            StringDecoder.decode(""),
            EventTracker2.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                action = StringDecoder.decode(""),
                contentId = themeBean.id.toString()
            )
        )
    }

    override fun initView() {

    }

    override fun onDismiss() {
        super.onDismiss()
        // 0 tells the owner the popup has closed, apart from the 100 sent by the wallpaper button.
        customCallBack.call(0)
    }

    // Marks the wallpaper button as done once the wallpaper was set on the desktop
    fun refreshDesktopState(isDesktopSucc: Boolean) {
        // A false value leaves the button unchanged, and nothing here makes it clickable again.
        if (isDesktopSucc) {
            // The safe call makes this a no-op if the view is not found.
            findViewById<TextView>(R.id.tvSetWallpaper)?.apply {
                // Blocks further taps, so 100 is not sent again once the wallpaper is set.
                isClickable = false
                text = StringDecoder.decode("")
                
                setBackgroundResource(R.drawable.bg_f4f5f6_c35)
                setTextColor(Color.parseColor(StringDecoder.decode("")))
            }
        }
    }
}
