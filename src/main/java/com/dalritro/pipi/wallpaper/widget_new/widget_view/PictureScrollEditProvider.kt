/*
 * Drives the edit preview of a scrolling picture widget. The config is read once from the host, or
 * created from the host's code when parsing yields null, and every edit writes into that same
 * object before PictureScrollViewLogic updates the preview views. setupPreview redraws each photo
 * slot, then the border, then background colour and alpha; the last two go through the same
 * setters the editor calls, so the stored config and the views agree. getProviderName serializes
 * the current config with Gson, so it reflects every edit made so far.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.util.Size
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureAlbumConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.PictureScrollViewLogic
import unnamed.ExecConfig
import unnamed.WidgetConfigPresenter

/** The 4x2 scrolling picture widget: two rows of photos, border, background and alpha. */
class PictureScrollEditProvider(execConfig: ExecConfig) : WidgetConfigPresenter(execConfig) {
    private val logic = PictureScrollViewLogic()
    private val config by lazy {
        host.parseConfig(PictureAlbumConfig::class.java) ?: PictureAlbumConfig.createPictureAlbumConfig(host.code)
    }

    override fun getEditConfigs(): List<EditConfig> = listOf(
        config.photos, config.border, EditConfig.BackgroundColor(config.backgroundColor), EditConfig.Alpha(config.alpha)
    )

    /**
     * Yields one Size(4, 1) per photo, whatever the photo holds: a config with three photos gives
     * three equal sizes, and an empty photo list gives an empty list.
     */
    override fun getSupportedSizes() = config.photos.photos.map { Size(4, 1) }

    override fun getProviderName(): String = GsonUtils.toJson(config)

    override fun resolveLayoutId(code: String) = R.layout.view_widget_picture_scroll_42_preview

    override fun setupPreview(context: Context) {
        config.photos.photos.indices.forEach { logic.updateImage(rootView, config, it) }
        refreshPreview()
        setBackgroundChoice(config.backgroundColor)
        setPreviewMode(config.alpha)
    }

    override fun setSelectedIndex(selectedIndex: Int) = logic.updateImage(rootView, config, selectedIndex)

    override fun refreshPreview() = logic.updateBorder(rootView, host, config)

    override fun setBackgroundChoice(rv: BackgroundColorChoose) {
        config.backgroundColor = rv
        logic.updateBackgroundColor(rootView, host, rv)
    }

    override fun setPreviewMode(previewMode: Int) {
        config.alpha = previewMode
        logic.setBackgroundAlpha(rootView, previewMode)
    }
}
