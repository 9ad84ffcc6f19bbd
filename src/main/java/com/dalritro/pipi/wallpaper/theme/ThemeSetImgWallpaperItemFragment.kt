/*
 * Shows a theme's first wallpaper as a preview image and records a tracking event when the
 * set-wallpaper button is tapped. The fragment registers with the default EventBus in initData and
 * unregisters in onDestroy. While registered, each MessageEvent2 shows a toast and moves the
 * activity's vpThemeSet pager to its second page. initData copies the theme's first wallpaper into
 * wallpaperBean, and initView only loads an image if wallpaperBean is already set when it runs.
 */
package com.dalritro.pipi.wallpaper.theme

import androidx.viewpager2.widget.ViewPager2

import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment

import kotlinx.android.synthetic.main.fragment_theme_set_img_wallpaper_item.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.EventTracker2
import unnamed.ImageLoader3
import unnamed.MessageEvent2
import unnamed.StringDecoder

class ThemeSetImgWallpaperItemFragment : BaseFragment() {

    var wallpaperTag: String? = ""
    /**
     * Either assigned by the caller or filled from themeBean in initData, and stays null if
     * neither supplies one.
     */
    var wallpaperBean: ThemeWallpaperBean? = null
    var themeBean: ThemeBean? = null

    override fun initData() {
        super.initData()
        // Paired with unregister in onDestroy, so events reach this fragment only between those
        // two calls.
        EventBus.getDefault().register(this)
        themeBean?.let { themeBean ->
            themeBean.wps?.let { list ->
                if (list.size > 0) {
                    // Only index 0 is used, and a null or empty wps list leaves wallpaperBean
                    // unchanged.
                    wallpaperBean = list[0]
                }
            }
        }
    }

    override fun initView() {
        super.initView()
        // With no wallpaper, nothing is loaded into imgPre.
        wallpaperBean?.let { wp ->
            ImageLoader3.with(requireContext()).load(wp.wpUrl).into(imgPre)
        }
    }

    override fun initListeners() {
        super.initListeners()
        tvSetWallpaper.setOnClickListener {
            EventTracker2.trackEvent(
                StringDecoder.decode(""),
                EventTracker2.buildEventData(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            themeBean?.let { wallpaperBean }
        }
    }

    override fun getLayoutId() = R.layout.fragment_theme_set_img_wallpaper_item

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread, so the toast and the pager change run on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messages: MessageEvent2) {
        ToastUtils.showShort(StringDecoder.decode(""))

        // Index 1 is the second page, and true animates the scroll; nothing happens if the
        // fragment has no activity or the pager isn't found.
        try {
            // 切换到第二页
            activity?.findViewById<ViewPager2>(R.id.vpThemeSet)?.setCurrentItem(1,true)
        } catch (e: Exception) {
        }
    }
}
