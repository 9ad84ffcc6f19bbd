/*
 * Drives the edit preview of a shake-avatar widget. The config is parsed from the host once, or
 * created from the host's code when parsing yields null, and the avatar, background colour and
 * alpha edits are written into it before the preview views change. setupPreview draws the avatar,
 * then applies the stored colour and alpha through the same setters the editor uses.
 * getProviderName serializes the config as it stands with Gson.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.CustomAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.bean.ShakeAvatarConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import unnamed.BackgroundColorUpdater
import unnamed.BgAlphaUpdater
import unnamed.ExecConfig
import unnamed.ImageLoader3
import unnamed.WidgetConfigPresenter

/** The 2x2 shaking-avatar widget: the avatar picture, background and alpha. */
class PictureShakeAvatarEditProvider(execConfig: ExecConfig) : WidgetConfigPresenter(execConfig) {
    private val config by lazy { host.parseConfig(ShakeAvatarConfig::class.java) ?: ShakeAvatarConfig.createByCode(host.code) }
    /**
     * A getter, not a stored view: the background ImageView is looked up in rootView on every use.
     */
    private val ivBg get() = rootView.findViewById<ImageView>(com.vellalia.dddtbz.R.id.ivBg)

    override fun getEditConfigs(): List<EditConfig> =
        listOf(config.avatar, EditConfig.BackgroundColor(config.backgroundColor), EditConfig.Alpha(config.alpha))

    override fun createAvatarList() = arrayListOf(CustomAvatarBean(itemType = -1), CustomAvatarBean(itemType = 0))

    override fun getProviderName(): String = GsonUtils.toJson(config)

    override fun resolveLayoutId(code: String) = R.layout.view_widget_picture_shake_avatar_22_preview

    override fun setupPreview(context: Context) {
        refreshPreview()
        setBackgroundChoice(config.backgroundColor)
        setPreviewMode(config.alpha)
    }

    override fun refreshPreview() {
        val avatar = config.avatar.customAvatarBean
        val ivAvatar = rootView.findViewById<ImageView>(R.id.ivAvatar)
        when {
            // A stored file path wins over a resource id, and with neither the avatar is cleared.
            // For example, an empty path with a non-zero resId shows the bundled resource.
            avatar.filePath.isNotEmpty() -> ImageLoader3.with(rootView.context).load(avatar.filePath).into(ivAvatar)
            avatar.resId != 0 -> ivAvatar.setImageResource(avatar.resId)
            else -> ivAvatar.setImageDrawable(null)
        }
    }

    override fun setBackgroundChoice(rv: BackgroundColorChoose) {
        config.backgroundColor = rv
        BackgroundColorUpdater.update(rootView.context, ivBg, rv) { ivBg.setImageDrawable(null) }
    }

    override fun setPreviewMode(previewMode: Int) {
        config.alpha = previewMode
        BgAlphaUpdater.update(ivBg, previewMode)
    }
}
