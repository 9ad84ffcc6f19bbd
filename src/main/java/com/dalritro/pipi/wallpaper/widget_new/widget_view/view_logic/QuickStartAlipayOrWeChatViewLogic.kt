/*
 * Builds and fills quick start widgets for two payment apps in three sizes, chosen by the
 * ExecConfig code. createView inflates the 42, 44 or 22 layout, and bindData must then get that
 * same view and code. bindData records the TextViews into the shared textViews list and fills
 * icons and titles for the size. Every code outside the 42 and 44 pairs is treated as 22 in both
 * methods. updateTextColor works only on the views bindData recorded, while the background methods
 * look up ivBg themselves and do nothing if it is absent.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.vellalia.dddtbz.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import unnamed.BackgroundColorUpdater
import unnamed.BgAlphaUpdater
import unnamed.ExecConfig
import unnamed.StringDecoder
import unnamed.TextColorUpdater
import unnamed.WidgetHelper

/**
 * @des 支付宝或者微信快捷启动
 */
class QuickStartAlipayOrWeChatViewLogic {

    /**
     * Filled by bindData and read by updateTextColor, so before any bindData call it is empty and
     * text colour updates change nothing.
     */
    private val textViews = mutableListOf<TextView>()




    /**
     * @des 绑定数据
     */
    fun bindData(context: Context, generateView: View, xu: ExecConfig){
        WidgetHelper.collectTextViews(generateView, textViews)

        // Both 42 codes get no extra binding and both 44 codes get the three-row binding. Any
        // other code takes the 22 binding, even one that is not a quick start code.
        if(xu.code == WidgetType.Quick_Start_Alipay_42.code || xu.code == WidgetType.Quick_Start_WeChat_42.code){
            // 42规格时绑定数据
            bindPlaceholder(context, generateView, xu)
        }else if(xu.code == WidgetType.Quick_Start_Alipay_44.code || xu.code == WidgetType.Quick_Start_WeChat_44.code){
            bindQuickStart44(context, generateView, xu)
        }else{
            bindQuickStart22(context, generateView, xu)
        }

    }

    /**
     * @des 创建View
     */
    fun createView(context: Context,xu: ExecConfig): View{
        // These branches mirror bindData's, so the same code picks a layout and a binding that
        // belong together.
        return if (xu.code == WidgetType.Quick_Start_Alipay_42.code || xu.code == WidgetType.Quick_Start_WeChat_42.code){
            LayoutInflater.from(context).inflate(com.dalritro.pipi.wallpaper.R.layout.view_widget_quick_start_alipay_or_wechat_42,null)
        }else if (xu.code == WidgetType.Quick_Start_Alipay_44.code || xu.code == WidgetType.Quick_Start_WeChat_44.code){
            LayoutInflater.from(context).inflate(com.dalritro.pipi.wallpaper.R.layout.view_widget_quick_start_alipay_or_wechat_44,null)
        }else{
            LayoutInflater.from(context).inflate(com.dalritro.pipi.wallpaper.R.layout.view_widget_quick_start_alipay_or_wechat_22,null)
        }
    }

    /**
     * 更新字体颜色
     */
    fun updateTextColor(
        generateView: View,
        bean: ColorBean
    ) {
        // The colour goes only to the TextViews recorded by earlier bindData calls.
        textViews.forEach {

            TextColorUpdater.update(
                it,
                bean
            ) {
                // The fallback block sets plain white; TextColorUpdater decides when it runs.
                it.setTextColor(Color.WHITE)
            }
        }
    }

    /**
     * @des 更新背景颜色
     */
    fun updateBackgroundColor(
        generateView: View,
        choose: BackgroundColorChoose,
        defaultBackground: BackgroundColorChoose
    ) {

        // A layout without ivBg leaves the method with nothing changed.
        val widgetBg = generateView.findViewById<ImageView>(R.id.ivBg)?:return

        BackgroundColorUpdater.update(
            generateView.context,
            widgetBg,
            choose
        ) {
            // The fallback passes defaultBackground.color to Color.parseColor. It accepts strings
            // such as #RRGGBB or #AARRGGBB and throws IllegalArgumentException on anything it
            // cannot parse.
            widgetBg.setBackgroundColor(Color.parseColor(defaultBackground.color))
        }
    }

    /**
     * @des 设置背景透明度
     */
    fun setBackgroundAlpha(generateView: View, alpha: Int) {
        //背景
        val widgetBg = generateView.findViewById<ImageView>(R.id.ivBg)?:return
        // As with the colour, a missing ivBg skips this, and alpha is passed on unchanged.
        BgAlphaUpdater.update(widgetBg, alpha)

    }

    /**
     * 22规格数据绑定
     */
    private fun bindQuickStart22(context: Context, generateView: View, xu: ExecConfig) {

        // These lookups are not null-checked, so the layout must contain ivIcon, ivLogo and
        // tvTitle, or the first call on a missing view fails.
        val ivIcon = generateView.findViewById<ImageView>(R.id.ivIcon)
        val ivLogo = generateView.findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivLogo)
        val tvTitle = generateView.findViewById<TextView>(R.id.tvTitle)

        // Only Alipay_22 gets the Alipay scan icon and logo. Every other code that reaches here,
        // WeChat_22 or not, gets the WeChat set.
        if(xu.code == WidgetType.Quick_Start_Alipay_22.code){
            ivIcon.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_widget_quick_start_alipay_scan)
            ivLogo.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.img_widget_quick_start_alipay_icon)
            // Titles are set from StringDecoder output at bind time, one per app.
            tvTitle.text = StringDecoder.decode("")
        }else{
            ivIcon.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_widget_quick_start_wechat_scan)
            ivLogo.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.img_widget_quick_start_wechat_icon)
            tvTitle.text = StringDecoder.decode("")
        }
    }

    /**
     * 42规格数据绑定
     */
    private fun bindPlaceholder(context: Context, generateView: View, xu: ExecConfig) {
        // 42规格无需额外绑定
    }
    /**
     * 44规格数据绑定
     */
    private fun bindQuickStart44(context: Context,generateView: View,xu: ExecConfig){

        // These are the logo plus three icon and title rows. None is null-checked, so the 44
        // layout must hold all seven ids.
        val ivIcon = generateView.findViewById<ImageView>(R.id.ivIcon)
        val ivLogo = generateView.findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivLogo)
        val tvTitle = generateView.findViewById<TextView>(R.id.tvTitle)
        val ivIcon2 = generateView.findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivIcon2)
        val tvTitle2 = generateView.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvTitle2)
        val ivIcon3 = generateView.findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivIcon3)
        val tvTitle3 = generateView.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvTitle3)

        // Only Alipay_44 gets the Alipay scan icon and logo; every other code gets the WeChat
        // scan, logo, bus code and payment icons.
        if(xu.code == WidgetType.Quick_Start_Alipay_44.code){
            //支付宝
            ivIcon.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_widget_quick_start_alipay_scan)
            ivLogo.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.img_widget_quick_start_alipay_icon)
            tvTitle.text = StringDecoder.decode("")
            ivIcon2.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_widget_quick_start_wechat_payment)
            // Each row's title is set from its own StringDecoder call alongside its icon, so a
            // row's icon and text change together.
            tvTitle2.text = StringDecoder.decode("")
            ivIcon3.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_widget_quick_start_alipay_payment)
            tvTitle3.text = StringDecoder.decode("")

        }else{
            //微信
            ivIcon.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_widget_quick_start_wechat_scan)
            ivLogo.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.img_widget_quick_start_wechat_icon)
            tvTitle.text = StringDecoder.decode("")
            ivIcon2.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_widget_quick_start_wechat_buscode)
            tvTitle2.text = StringDecoder.decode("")
            ivIcon3.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_widget_quick_start_wechat_payment)
            tvTitle3.text = StringDecoder.decode("")
        }

    }

}
