/*
 * Holds the text colour, background choice and background alpha for XPanel widgets. The class is
 * open, so XPanelAppleWatchConfig extends it and passes these three values up. fromWidgetCode
 * turns a widget code into a starting config. Codes of one style in different sizes share a
 * branch, unless each size needs its own mipmap background. Backgrounds come either from a colour
 * string or from a resource id. Every config the factory returns keeps alpha at 100.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color
import androidx.annotation.Keep
import com.blankj.utilcode.util.ColorUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import unnamed.StringDecoder

/**
 * XPanel 小组件的配置
 */
@Keep
open class XPanelConfig(
    /**
     * 字体颜色
     */
    var textColor: ColorBean = ColorBean.fromColor(Color.BLACK),

    /**
     * 选择的背景色
     */
    var backgroundColor: BackgroundColorChoose = BackgroundColorChoose.fromColor(ColorUtils.int2ArgbString(Color.WHITE)),

    /**
     * 背景透明度
     */
    var alpha: Int = 100
) {

    companion object {
        fun fromWidgetCode(code: String): XPanelConfig {
            // when matches the code against each listed WidgetType code by equality. The first
            // branch that matches wins.
            return when (code) {
                // 航天员
                WidgetType.XPanel_Astronaut_44.code, WidgetType.XPanel_Astronaut_42.code, WidgetType.XPanel_Astronaut_22.code -> {
                    // The arguments are positional: text colour first, then background. Alpha is
                    // left at its default of 100.
                    XPanelConfig(
                        ColorBean.fromColor(Color.parseColor(StringDecoder.decode(""))),
                        BackgroundColorChoose.fromColor(StringDecoder.decode(""))
                    )
                }
                // 经典
                WidgetType.XPanel_Classic_22.code, WidgetType.XPanel_Classic_42.code, WidgetType.XPanel_Classic_44.code -> {
                    // Only the background is overridden, so the text keeps the constructor's
                    // default black.
                    XPanelConfig(
                        backgroundColor = BackgroundColorChoose.fromColor(StringDecoder.decode(""))
                    )
                }
                // 小恐龙
                WidgetType.XPanel_Dinosaur_22.code -> {
                    // The Dinosaur sizes cannot share a branch, because each picks the mipmap
                    // background named for its own size: 22, 42 or 44.
                    XPanelConfig(
                        ColorBean.fromColor(Color.parseColor(StringDecoder.decode(""))),
                        BackgroundColorChoose.fromResId(R.mipmap.bg_widget_xpanel_dinosaur_22_1)
                    )
                }
                // 小恐龙
                WidgetType.XPanel_Dinosaur_42.code -> {
                    XPanelConfig(
                        ColorBean.fromColor(Color.parseColor(StringDecoder.decode(""))),
                        BackgroundColorChoose.fromResId(R.mipmap.bg_widget_xpanel_dinosaur_42_1)
                    )
                }
                // 小恐龙
                WidgetType.XPanel_Dinosaur_44.code -> {
                    XPanelConfig(
                        ColorBean.fromColor(Color.parseColor(StringDecoder.decode(""))),
                        BackgroundColorChoose.fromResId(R.mipmap.bg_widget_xpanel_dinosaur_44_1)
                    )
                }
                // 小胖鲨
                WidgetType.XPanel_Fat_Shark_22.code, WidgetType.XPanel_Fat_Shark_42.code, WidgetType.XPanel_Fat_Shark_44.code -> {
                    // The text is fixed to white for all three Fat Shark sizes. Only the
                    // background varies, through a colour string.
                    XPanelConfig(
                        ColorBean.fromColor(Color.WHITE),
                        BackgroundColorChoose.fromColor(StringDecoder.decode(""))
                    )
                }
                // 苹果配色
                WidgetType.XPanel_Apple_Color_42.code -> {
                    // Only the 42 code of Apple Color is listed, so any other code ends up in the
                    // else branch.
                    XPanelConfig(
                        ColorBean.fromColor(Color.WHITE),
                        BackgroundColorChoose.fromResId(R.mipmap.bg_widget_xpanel_color_42_1)
                    )
                }
                // 默认配置
                else -> {
                    // Any code not listed above, including unknown codes, gets black text and
                    // alpha 100. Only the background is set explicitly.
                    XPanelConfig(backgroundColor = BackgroundColorChoose.fromColor(StringDecoder.decode("")))
                }
            }
        }

    }

}
