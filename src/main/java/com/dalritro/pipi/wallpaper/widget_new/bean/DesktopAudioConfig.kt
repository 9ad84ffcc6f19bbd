/*
 * Holds the editable settings of a desktop audio widget: an audio setting built from a default
 * DesktopAudioBean and an avatar bean of item type 1, plus background, text color and alpha. The
 * companion picks the default background from the widget code. The bare constructor always uses
 * the 2x2 background, so the 4x2 size needs createForCode.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

@Keep
class DesktopAudioConfig(
    val desktopAudio: EditConfig.DesktopAudioSetting = EditConfig.DesktopAudioSetting(DesktopAudioBean(), DesktopAudioAvatarBean(itemType = 1), "", ""),
    var backgroundColor: BackgroundColorChoose = BackgroundColorChoose.fromResId(R.mipmap.bg_widget_desktop_audio_22_1),
    var textColor: ColorBean = ColorBean.fromColor(-1),
    var alpha: Int = 100
) {
    companion object {
        // The 4x2 widget gets its own background image, every other size the 2x2 one
        fun createForCode(type: String) = if (type == WidgetType.Creativity_DesktopAudio_42.code) {
            DesktopAudioConfig(backgroundColor = BackgroundColorChoose.fromResId(R.mipmap.bg_widget_desktop_audio_42_1))
        } else {
            // Any other code lands here, including an empty or unknown string.
            DesktopAudioConfig(backgroundColor = BackgroundColorChoose.fromResId(R.mipmap.bg_widget_desktop_audio_22_1))
        }
    }
}
