/*
 * Shows a theme's wallpapers and widget covers in one vertical list and downloads the whole theme
 * when save is tapped. initData flattens theme.wps and theme.widgets into ImageItem entries, with
 * wallpapers first, so theme must be set before it runs. Saving records a tracking event, checks
 * that the theme has something to download, asks for read/write permission and passes a theme-wide
 * request to ThemeDownloadHelper. Items cannot be selected one by one.
 */
package com.dalritro.pipi.wallpaper.theme

import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.utils.permission.PermissionHelper

import kotlinx.android.synthetic.main.fragment_theme_download_widget_item.*

import unnamed.EventTracker
import unnamed.ImageItem
import unnamed.StringDecoder

/**
 * 壁纸小组件 item fragment
 */
class ThemeDownloadWidgetItemFragment : BaseFragment() {

    var theme: ThemeBean? = null
    /**
     * Created with the fragment, so initData and initView can both use it without ordering
     * concerns.
     */
    private val adapter = ThemeDownloadWidgetAdapter()

    override fun getLayoutId(): Int = R.layout.fragment_theme_download_widget_item

    private fun startDownload() {
        // Null lists count as zero; 3 wallpapers with a null widget list give 3, so the download
        // goes ahead.
        val mSize = (theme?.wps?.size ?: 0).plus(theme?.widgets?.size ?: 0)
        // With nothing to download, only a toast is shown and permission is never requested.
        if (mSize <= 0) {
            ToastUtils.showShort(StringDecoder.decode(""))
            return
        }
        PermissionHelper.requestRwPermission(
            requireActivity(),
            object : PermissionHelper.PermissionCallback {
                override fun onGranted() {
                    // A null theme or context at grant time skips the download silently.
                    theme?.let { theme ->
                        context?.let {
                            // The whole theme is sent, not a subset of the displayed items.
                            val downloadHelper = ThemeDownloadHelper(
                                ThemeDownloadHelper.createThemeRequest(it, theme)
                            ) { progress ->
                                EventTracker.track(
                                    StringDecoder.decode(""),
                                    EventTracker.buildParams(
                                        StringDecoder.decode(""),
                                        StringDecoder.decode(""),
                                        StringDecoder.decode(""),
                                        StringDecoder.decode(""),
                                        contentId = "${this@ThemeDownloadWidgetItemFragment.theme?.id ?: ""}"
                                    )
                                )
                                ToastUtils.showShort(StringDecoder.decode(""))
                            }
                            downloadHelper.startDownload()
                        }
                    }
                }

                override fun onDenied() {}
            })
    }

    override fun onStart() {
        super.onStart()
    }

    override fun initData() {
        val mData = ArrayList<ImageItem>()
        theme?.let { theme ->
            theme.wps?.forEach {
                mData.add(ImageItem(it.wpUrl))
            }

            theme.widgets?.forEach {
                // Widgets without a cover are left out of the list but are still counted by the
                // size check in startDownload.
                mData.add(ImageItem(it.coverUrl ?: return@forEach))
            }
        }
        // This is called even when theme is null, which leaves the list empty.
        adapter.setList(mData)
    }

    override fun initView() {
        widgetDownloadRecyclerView.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        widgetDownloadRecyclerView.adapter = adapter
    }

    override fun initListeners() {
        tvSave.setOnClickListener {
            // Recorded before the size check, so taps on an empty theme are tracked too.
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    contentId = "${theme?.id ?: ""}"
                )
            )
            startDownload()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
