/*
 * Drives the edit screen and preview for a vertical photo-album widget. It lazily loads a
 * PictureAlbumConfig from the host, or creates a default one for host.code, and offers its photos,
 * text, border, text colour, background colour and alpha as edit items. Each setter writes the new
 * value into that one shared config and redraws the matching part of rootView through
 * PictureVerticalAlbumViewLogic. getProviderName serialises the same object, and onSave reports a
 * summary of it to EventTracker2. setupPreview redraws the title, border, every photo slot,
 * background colour and alpha, in that order.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.util.Size
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureAlbumConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.PictureVerticalAlbumViewLogic
import unnamed.EventTracker2
import unnamed.ExecConfig
import unnamed.StringDecoder
import unnamed.WidgetConfigPresenter

class PictureVerticalAlbumEditProvider(widgetConfig: ExecConfig) :
    WidgetConfigPresenter(widgetConfig) {

    /**
     * The config is read from the host only on first access, falling back to a default built from
     * host.code when parseConfig gives null; every later edit mutates this single instance.
     */
    private val _config by lazy { host.parseConfig(PictureAlbumConfig::class.java)?: PictureAlbumConfig.createPictureAlbumConfig(host.code) }
    private val viewLogic = PictureVerticalAlbumViewLogic()

    /**
     * Serialised to JSON at call time, so the result includes any edits made through the setters
     * below.
     */
    override fun getProviderName(): String = GsonUtils.toJson(_config)

    override fun getEditConfigs(): List<EditConfig> {
        // The first three entries are the config's own objects, while the last three wrap the
        // current colour and alpha values in EditConfig types.
        return listOf(
            _config.photos,
            _config.text,
            _config.border,
            EditConfig.TextColor(_config.textColor),
            EditConfig.BackgroundColor(_config.backgroundColor),
            EditConfig.Alpha(_config.alpha)
        )
    }

    override fun onSave() {
        super.onSave()
        // Each photo container contributes its maxNum, joined by a decoded separator; for example,
        // two containers with limits 4 and 2 give "4", the separator, then "2".
        val maxCanSelectPictureSize =
            _config.photos.photos.joinToString(StringDecoder.decode("")) { it.maxNum.toString() }
        val selectPictureSize =
            _config.photos.photos.joinToString(StringDecoder.decode("")) { it.photos.size.toString() }
        val recordName = _config.border.borderBean.recordName
        // widget_name falls back to an empty string when there is no pending unlock or its weakly
        // held activity is gone.
        EventTracker2.track(
            StringDecoder.decode(""),
            EventTracker2.buildParams(
                ele_name = StringDecoder.decode(""),
                ption = StringDecoder.decode(""),
                pic_num = maxCanSelectPictureSize,
                pic_will_num = selectPictureSize,
                pic_mode = recordName,
                widget_name = (WidgetDetailAct.pendingUnlock?.weakAct?.get())?.buildDisplayName()
                    ?: "",
                type = host.code
            )
        )
    }


    override fun setupPreview(context: Context) {
        dismiss()
        hideLoading()
        // Each container is redrawn through setSelectedIndex using only its position.
        _config.photos.photos.forEachIndexed { index, photoContainerBean ->
            setSelectedIndex(index)
        }
        // Re-applies the stored choices, which writes the same values back into _config and
        // redraws the background colour and alpha.
        setBackgroundChoice(_config.backgroundColor)
        setPreviewMode(_config.alpha)
    }

    override fun getSupportedSizes(): List<Size> {
        return listOf(Size(3, 4))
    }


    override fun setSelectedIndex(index: Int) {
        viewLogic.updatePhotos(rootView, _config, index)
    }

    override fun setBackgroundChoice(choose: BackgroundColorChoose) {
        // Stored before the view update, so a later save or getProviderName sees the new choice.
        _config.backgroundColor = choose
        viewLogic.updateBackgroundColor(rootView, host, choose)
    }

    override fun setPreviewMode(mode: Int) {
        _config.alpha = mode
        viewLogic.setBackgroundAlpha(rootView, mode)
    }

    override fun setTextColor3(bean: ColorBean) {
        _config.textColor = bean
        viewLogic.updateTextColor(rootView, host, bean)
    }

    override fun dismiss() {
        // Redraws the title from the current config.
        viewLogic.updateTitle(rootView, _config)
    }

    override fun hideLoading() {
        // Redraws the border from the current config and host.
        viewLogic.updateBorder(rootView, host, _config)
    }

    override fun resolveLayoutId(name: String): Int {
        // The name argument is ignored, so the same preview layout is returned every time.
        return R.layout.layout_widget_vertical_photo_album_44_1_preview
    }
}
