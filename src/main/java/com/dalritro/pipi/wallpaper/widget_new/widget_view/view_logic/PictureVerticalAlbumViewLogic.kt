/*
 * Applies a vertical photo album widget's settings to a view that has already been inflated:
 * background colour and alpha, border, album photos, title and text colour. Each method looks up
 * its own child views by id on the given root and keeps no state, so the methods can run in any
 * order and be repeated. updateBackgroundColor and updateTextColor rebuild a PictureAlbumConfig
 * from the ExecConfig code to get fallback values. updateBorder, updatePhotos and updateTitle read
 * a config that the caller passes in.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.MultiPhotoListBean
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureAlbumConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import unnamed.BackgroundColorUpdater
import unnamed.BgAlphaUpdater
import unnamed.BorderHelper
import unnamed.ExecConfig
import unnamed.StringDecoder
import unnamed.TextColorUpdater
import unnamed.WidgetHelper

class PictureVerticalAlbumViewLogic {
    /**
     * @des 更新背景颜色
     */
    fun updateBackgroundColor(
        generateView: View,
        xu: ExecConfig,
        choose: BackgroundColorChoose
    ) {

        // The config is rebuilt from the widget code only to supply the default background
        // resource for the block below.
        val config = PictureAlbumConfig.createPictureAlbumConfig(xu.code)
        //背景
        val widgetBg = generateView.findViewById<ImageView>(com.vellalia.dddtbz.R.id.bg)

        // BackgroundColorUpdater applies the chosen colour to the bg image and decides whether to
        // run the trailing block, which restores the config's own background resource.
        BackgroundColorUpdater.update(
            generateView.context,
            widgetBg,
            choose
        ) {
            widgetBg.setImageResource(config.backgroundColor.resId)
        }
    }

    /**
     * @des 设置背景透明度
     */
    fun setBackgroundAlpha(generateView: View, alpha: Int) {
        //背景
        val widgetBg = generateView.findViewById<ImageView>(com.vellalia.dddtbz.R.id.bg)
        BgAlphaUpdater.update(widgetBg, alpha)
    }


    /**
     * 更新边框
     */
    fun updateBorder(
        generateView: View,
        xu: ExecConfig,
        config: PictureAlbumConfig
    ) {
        val ivBorder = generateView.findViewById<ImageView>(R.id.ivBorder)
        // The border artwork is chosen by the border name stored in the config.
        BorderHelper.showBorder(
            ivBorder,
            xu,
            config.border.borderBean.borderName
        )
    }

    /**
     *更新照片
     */
    fun updatePhotos(generateView: View, config: PictureAlbumConfig, startIndex: Int) {
        // startIndex picks one album from config.photos.photos. Any index outside 0 until size
        // returns without touching an image view; for example, 3 albums with startIndex 3 does
        // nothing.
        if (startIndex < 0 || startIndex >= config.photos.photos.size) return

        val curAlbum = config.photos.photos[startIndex]
        val urls = curAlbum.photos

        // 加载图片
        urls.forEachIndexed { index, bean ->
            val id = generateView.context.resources.getIdentifier(
                "${StringDecoder.decode("")}${index + 1}",
                StringDecoder.decode(""),
                generateView.context.packageName
            )
            // The slot id is resolved at runtime from a decoded name prefix plus the 1-based slot
            // number, so photo index 0 goes to slot 1.
            val imageView = generateView.findViewById<ImageView>(id)
            val path = bean.fileUrl
            WidgetHelper.setImageFromPath(path, imageView)
        }

        // 设置占位图
        if (urls.size in 0..3) {
            // Slots after the last photo get fixed placeholder art, walking from index 3 down to
            // urls.size. For example, 2 photos fill slots 1 and 2, then indexes 3 and 2 put
            // placeholders _4 and _3 into slots 4 and 3. With 0 photos all four slots get
            // placeholders, and with 4 or more the range check skips this block.
            for (index in 3 downTo urls.size) {
                val id = generateView.context.resources.getIdentifier(
                    "${StringDecoder.decode("")}${index + 1}",
                    StringDecoder.decode(""),
                    generateView.context.packageName
                )
                val imageView = generateView.findViewById<ImageView>(id)
                imageView.setImageResource(
                    when (index) {
                        // Index 0 to 3 maps to placeholder _1 to _4, which matches the slot number
                        // used in the id lookup.
                        0 -> {
                            R.mipmap.img_widget_vertical_photo_album_44_1
                        }
                        1 -> {
                            R.mipmap.img_widget_vertical_photo_album_44_2
                        }
                        2 -> {
                            R.mipmap.img_widget_vertical_photo_album_44_3
                        }
                        else -> {
                            R.mipmap.img_widget_vertical_photo_album_44_4
                        }
                    }
                )
            }
        }
    }


    /**
     * 更新标题
     */
    fun updateTitle(generateView: View, config: PictureAlbumConfig) {
        val tvTitle = generateView.findViewById<TextView>(com.vellalia.dddtbz.R.id.tvTitle)
        tvTitle.text = config.text.text
    }


    /**
     * 更新字体颜色
     */
    fun updateTextColor(
        generateView: View,
        xu: ExecConfig,
        bean: ColorBean
    ) {
        // Rebuilt from the widget code to supply the default text colour for the fallback block
        // below.
        val config = PictureAlbumConfig.createPictureAlbumConfig(xu.code)

        val originalTextViews: MutableList<TextView> = ArrayList()
        // A fresh list is filled with every TextView under the root on each call, so nothing
        // carries over between calls.
        WidgetHelper.collectTextViews(generateView, originalTextViews)
        originalTextViews.forEach {

            TextColorUpdater.update(
                it,
                bean
            ) {
                // Resets the view to the config's default text colour; TextColorUpdater decides
                // when this block runs.
                it.setTextColor(config.textColor.color)
            }
        }
    }
}
