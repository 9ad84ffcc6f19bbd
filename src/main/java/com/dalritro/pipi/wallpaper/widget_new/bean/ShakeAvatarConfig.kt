package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.utils.ShakeAvatarEnum
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

import unnamed.StringDecoder

@Keep
class ShakeAvatarConfig (
    var avatar: EditConfig.CustomAvatar = EditConfig.CustomAvatar(
        picUrl = StringDecoder.decode(""),
        picTempBean = CustomAvatarBean(
            shapeRes = ShakeAvatarEnum.Type1.getResName()
        )
    ),
    backgroundColor: BackgroundColorChoose = BackgroundColorChoose.fromImageRes(
        R.mipmap.bg_widget_crativity_shake_avatar_1
    ),
    alpha: Int = 100,
) : CreativityConfig(backgroundColor, alpha) {
    companion object {
        fun createByCode(code: String): ShakeAvatarConfig {
            return ShakeAvatarConfig()
        }
    }
}
