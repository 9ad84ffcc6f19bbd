/*
 * Builds the editable settings of a picture widget, which are its photo slots, its carousel
 * interval and its border. createForWidgetCode picks the settings from the widget code. Carousel,
 * couple, Polaroid, film, TV and holiday codes get one empty photo slot. Picture_Wall_Simple_42
 * gets three, and every other code gets none. Every branch uses the same ThreeSecond interval and
 * the same default border, so the photo list is the only part that varies by code.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.PicturePollingIntervalDialog
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

@Keep
class PictureConfig(
    val photos: EditConfig.MultiPhotoSelect = EditConfig.MultiPhotoSelect(),// 图片数组
    val pollingInterval: EditConfig.PicturePollingInterval = EditConfig.PicturePollingInterval(3000L), // 轮播间隔
    val border: EditConfig.PictureBorder = EditConfig.PictureBorder(PictureBorderBean.createDefault()),// 边框
) {
    companion object PictureConfigCompanion {
        /**
         * Compares widgetCode with each WidgetType code by plain string equality, in order. An
         * unknown or empty code matches nothing and falls to the final else branch.
         */
        fun createForWidgetCode(widgetCode: String): PictureConfig {
            return if (
                widgetCode == WidgetType.Picture_Carousel_Normal_22.code
                || widgetCode == WidgetType.Picture_Carousel_Normal_42.code
                || widgetCode == WidgetType.Picture_Carousel_Normal_44.code
                || widgetCode == WidgetType.Picture_Loving_Couple_22.code
                || widgetCode == WidgetType.Picture_Loving_Couple_44.code
                || widgetCode == WidgetType.Picture_Polaroid_44.code
                || widgetCode == WidgetType.Picture_Film_44.code
                || widgetCode == WidgetType.Picture_Simple_Tv_44.code
                || widgetCode == WidgetType.Picture_National_Day_44.code
                || widgetCode == WidgetType.Picture_MidAutumn_Day_44.code
                || widgetCode == WidgetType.Picture_Christmas_Cartoon_Old_Man_22.code
                || widgetCode == WidgetType.Picture_Christmas_Cartoon_Old_Man_44.code
                || widgetCode == WidgetType.Picture_Christmas_Tassel_22.code
                || widgetCode == WidgetType.Picture_Christmas_Tassel_44.code
                || widgetCode == WidgetType.Picture_Christmas_Cute_22.code
                || widgetCode == WidgetType.Picture_Christmas_Cute_44.code
                || widgetCode == WidgetType.Picture_Christmas_Boy_22.code
                || widgetCode == WidgetType.Picture_Christmas_Boy_44.code
                || widgetCode == WidgetType.Picture_Christmas_Photos_Frame_22.code
                || widgetCode == WidgetType.Picture_Christmas_Photos_Frame_44.code
            ) {
                // Each listed type starts with exactly one empty MultiPhotoListBean, so the editor
                // has one slot to fill. For example, Picture_Film_44 yields a list of size 1.
                val multiPhotoList: ArrayList<MultiPhotoListBean> = ArrayList()
                multiPhotoList.add(MultiPhotoListBean())
                PictureConfig(
                    EditConfig.MultiPhotoSelect(multiPhotoList),
                    EditConfig.PicturePollingInterval(PicturePollingIntervalDialog.PollingIntervalEnum.ThreeSecond.time),
                    EditConfig.PictureBorder(PictureBorderBean.createDefault())
                )

            } else if (
            // 简约纸墙
                widgetCode == WidgetType.Picture_Wall_Simple_42.code
            ) {
                // The simple paper wall gets three empty slots, so its photo list has size 3
                // before the user picks any image.
                val multiPhotoList: ArrayList<MultiPhotoListBean> = ArrayList()
                multiPhotoList.add(MultiPhotoListBean())
                multiPhotoList.add(MultiPhotoListBean())
                multiPhotoList.add(MultiPhotoListBean())
                PictureConfig(
                    EditConfig.MultiPhotoSelect(multiPhotoList),
                    EditConfig.PicturePollingInterval(PicturePollingIntervalDialog.PollingIntervalEnum.ThreeSecond.time),
                    EditConfig.PictureBorder(PictureBorderBean.createDefault())
                )
            } else {
                // Any other code starts with an empty photo list, but it still gets the same
                // interval and border as the other branches.
                PictureConfig(
                    EditConfig.MultiPhotoSelect(java.util.ArrayList()),
                    EditConfig.PicturePollingInterval(PicturePollingIntervalDialog.PollingIntervalEnum.ThreeSecond.time),
                    EditConfig.PictureBorder(PictureBorderBean.createDefault())
                )
            }
        }
    }
}
