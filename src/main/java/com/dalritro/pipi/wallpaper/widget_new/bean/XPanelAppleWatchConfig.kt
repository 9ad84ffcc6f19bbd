package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color
import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import unnamed.StringDecoder

/**
 * XPanelAppleWatch 小组件的配置信息
 */
@Keep
class XPanelAppleWatchConfig(
    /**
     * 用户自定义头像
     */
    var avatar: EditConfig.CustomAvatar = EditConfig.CustomAvatar(
        StringDecoder.decode(""),
        CustomAvatarBean(itemType = -1)
    ),

    textColor: ColorBean = ColorBean.fromColor(Color.WHITE),

    backgroundColor: BackgroundColorChoose = BackgroundColorChoose.fromResId(android.R.color.transparent),

    alpha: Int = 100
) : XPanelConfig(textColor, backgroundColor, alpha)
