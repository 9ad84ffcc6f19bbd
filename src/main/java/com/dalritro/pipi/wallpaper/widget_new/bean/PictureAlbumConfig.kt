/*
 * Holds a picture-album widget's settings (photo groups, text, border, colours, alpha) and builds
 * presets from a widget code. Each MultiPhotoListBean passed to MultiPhotoSelect is one group with
 * its own maxNum, so a preset sets both the number of groups and their sizes. Fields a preset
 * leaves out keep the constructor defaults, and an unknown code gets an all-default config.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

import unnamed.StringDecoder

/**
 * The border defaults to PictureBorderBean.createDefault(), and the photo selection defaults to an
 * empty MultiPhotoSelect.
 */
@Keep
class PictureAlbumConfig(
    val photos: EditConfig.MultiPhotoSelect = EditConfig.MultiPhotoSelect(),
    val text: EditConfig.CustomText = EditConfig.CustomText("","",20),
    val border: EditConfig.PictureBorder = EditConfig.PictureBorder(PictureBorderBean.createDefault()),
    var textColor: ColorBean = ColorBean.fromColor(Color.BLACK),
    var backgroundColor: BackgroundColorChoose = BackgroundColorChoose.fromColor(StringDecoder.decode("")),
    var alpha: Int = 100
){
    companion object PictureAlbumCompanion{
        fun createPictureAlbumConfig(widgetCode: String): PictureAlbumConfig {
            return when (widgetCode) {
                WidgetType.Picture_Vertail_Album_44.code -> {
                    // The vertical album preset uses one group with maxNum 4, its own text and a
                    // background image.
                    val photos = arrayListOf(MultiPhotoListBean(maxNum = 4))
                    PictureAlbumConfig(photos= EditConfig.MultiPhotoSelect(photos),
                        text = EditConfig.CustomText(StringDecoder.decode(""), StringDecoder.decode(""), 20),
                        backgroundColor = BackgroundColorChoose.fromResId(R.mipmap.bg_widget_vertical_photo_album_44_1)
                    )
                }
                WidgetType.Picture_Scroll_42.code -> {
                    // The scroll preset uses two groups with maxNum 10 each and a colour
                    // background, and its text and border stay at their defaults.
                    val photos = arrayListOf(MultiPhotoListBean(maxNum = 10),MultiPhotoListBean(maxNum = 10))
                    PictureAlbumConfig(photos= EditConfig.MultiPhotoSelect(photos),
                        backgroundColor = BackgroundColorChoose.fromColor(StringDecoder.decode("")))
                }
                else -> {
                   PictureAlbumConfig()
                }
            }
        }
    }
}
