/*
 * Draws the top and bottom photo strips and the border of a scrolling picture widget, both into a
 * live View and into RemoteViews. createPhotoBitmap inflates the strip layout, fills its numbered
 * image slots from the chosen photo group, and captures the result as a bitmap 883 dp wide and
 * pipi_dp_62 high. It falls back to createDefaultBitmap's bundled images when the group is out of
 * range or empty. updateImage and updateRemoteImage put that bitmap on ivTop for index 0 and on
 * ivBottom for any other index. Border, background color and alpha are applied through shared
 * helper objects.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RemoteViews
import com.blankj.utilcode.util.SizeUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimensionPixelSize2
import com.dalritro.pipi.wallpaper.widget_new.bean.MultiPhotoBean
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureAlbumConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import unnamed.BackgroundColorUpdater
import unnamed.BgAlphaUpdater
import unnamed.BorderHelper
import unnamed.ExecConfig
import unnamed.StringDecoder
import unnamed.WidgetHelper

class PictureScrollViewLogic {

    fun updateBackgroundColor(view: View, execConfig: ExecConfig, choose: BackgroundColorChoose) {
        val bg = view.findViewById<ImageView>(com.vellalia.dddtbz.R.id.bg)

        // The lambda sets a plain black background on bg if the updater calls it.
        BackgroundColorUpdater.update(view.context, bg, choose) {
            bg.setImageResource(android.R.color.black)
        }
    }

    /**
     * RemoteViews cannot draw the border directly, so a template layout is inflated, given the
     * border image, captured as a bitmap sized by execConfig, and set on ivBorder.
     */
    fun drawBorderRemote(views: RemoteViews, context: Context, execConfig: ExecConfig, config: PictureAlbumConfig) {
        val resId = BorderHelper.getBorderResId(execConfig, config.border.borderBean.borderName)
        val borderView = LayoutInflater.from(context).inflate(R.layout.layout_widget_custom_remote_temple_42, null)
        var bgView = borderView.findViewById<ImageView>(com.vellalia.dddtbz.R.id.bg)
        // A resId of -1 means no border was found, so the template's bg keeps whatever its layout
        // provides.
        if (resId != -1) {
            bgView.setImageResource(resId)
        }
        // 构建边框层
        val borderBitmap = WidgetHelper.captureViewWithSize(borderView, execConfig)
        // 设置边框层
        views.setImageViewBitmap(R.id.ivBorder, borderBitmap)
    }

    /**
     * Index 0 uses the five top-strip images, and every other index, negative ones included, uses
     * the six bottom-strip images.
     */
    private fun createDefaultBitmap(context: Context, i: Int): Bitmap {
        // 加载图片视图
        val remoteViews = LayoutInflater.from(context).inflate(
            R.layout.view_widget_picture_scroll_42_image,
            null
        )
        val imageList: List<Int> = if (i == 0) {
            listOf(
                R.mipmap.img_widget_picture_scroll_42_default_1,
                R.mipmap.img_widget_picture_scroll_42_default_2,
                R.mipmap.img_widget_picture_scroll_42_default_3,
                R.mipmap.img_widget_picture_scroll_42_default_4,
                R.mipmap.img_widget_picture_scroll_42_default_5,
            )
        } else {
            listOf(
                R.mipmap.img_widget_picture_scroll_42_default_6,
                R.mipmap.img_widget_picture_scroll_42_default_7,
                R.mipmap.img_widget_picture_scroll_42_default_8,
                R.mipmap.img_widget_picture_scroll_42_default_9,
                R.mipmap.img_widget_picture_scroll_42_default_10,
                R.mipmap.img_widget_picture_scroll_42_default_11,
            )
        }
        // 设置循环显示的图片
        var imageIndex = 0
        // Slot ids are looked up by name, a decoded prefix plus j. Slots missing from the layout
        // are skipped and do not advance imageIndex.
        for (j in 1..10) {
            val view = remoteViews.findViewById<ImageView?>(
                context.resources.getIdentifier(StringDecoder.decode("") + j, StringDecoder.decode(""), context.packageName)
            )
            if (view != null) {
                // The index wraps to repeat the list. With all ten slots present, five images fill
                // slots 1 to 10 as 1,2,3,4,5,1,2,3,4,5, and six images fill them as 1 to 6 then 1
                // to 4.
                if (!(imageIndex < imageList.size)) {
                    imageIndex = 0
                }
                view.setImageResource(imageList[imageIndex])
                imageIndex++
            }
        }
        // 截取视图内容
        return WidgetHelper.captureView(
            remoteViews,
            SizeUtils.dp2px(883f),
            context.getDimensionPixelSize2(R.dimen.pipi_dp_62)
        )
    }

    private fun createPhotoBitmap(context: Context, config: PictureAlbumConfig, i: Int): Bitmap {
        // Bounds check on the photo group: an index with no group, such as 1 when only one group
        // exists, gets the default strip.
        if (i < 0 || i >= config.photos.photos.size) {
            return createDefaultBitmap(context, i)
        }
        val photos: ArrayList<MultiPhotoBean> =
            config.photos.photos[i].photos
        val maxNum: Int = config.photos.photos[i].maxNum
        if (photos.isEmpty()) {
            return createDefaultBitmap(context, i)
        } else {
            // 加载图片视图
            val remoteViews = LayoutInflater.from(context).inflate(
                R.layout.view_widget_picture_scroll_42_image,
                null
            )
            // 设置循环显示的图片
            var items = photos.iterator()
            // Only slots 1 to maxNum are filled, so a maxNum of 0 or less leaves every slot empty.
            // Slots beyond maxNum keep their layout content.
            for (j in 1..maxNum) {
                val imageView = remoteViews.findViewById<ImageView?>(
                    context.resources.getIdentifier(StringDecoder.decode("") + j, StringDecoder.decode(""), context.packageName)
                )
                if (imageView != null) {
                    // Restarts the iterator when the photos run out. With two photos and maxNum 5,
                    // the slots get p1,p2,p1,p2,p1.
                    if (!items.hasNext()) {
                        items = photos.iterator()
                    }
                    // 设置图片
                    WidgetHelper.setImageFromPath(items.next().fileUrl, imageView)
                }
            }
            // 截取视图内容
            return WidgetHelper.captureView(
                remoteViews,
                SizeUtils.dp2px(883f),
                context.getDimensionPixelSize2(R.dimen.pipi_dp_62)
            )
        }
    }

    /**
     * type chooses both the photo group and the target view. Only 0 goes to ivTop, and every other
     * value goes to ivBottom.
     */
    fun updateImage(view: View, newConfig: PictureAlbumConfig, type: Int) {
        val context = view.context
        val bitmap = createPhotoBitmap(context, newConfig, type)
        if (type == 0) {
            view.findViewById<ImageView>(R.id.ivTop).setImageBitmap(bitmap)
        } else {
            view.findViewById<ImageView>(R.id.ivBottom).setImageBitmap(bitmap)
        }
    }

    /**
     * Same bitmap as updateImage, but set through RemoteViews for a placed widget.
     */
    fun updateRemoteImage(views: RemoteViews, context: Context, config: PictureAlbumConfig, i: Int) {
        // 构建图片层
        var headPhotoBitmap = createPhotoBitmap(context, config, i)
        if (i == 0) {
            views.setImageViewBitmap(R.id.ivTop, headPhotoBitmap)
        } else {
            views.setImageViewBitmap(R.id.ivBottom, headPhotoBitmap)
        }
    }

    fun updateBorder(view: View, execConfig: ExecConfig, config: PictureAlbumConfig) {
        val ivBorder = view.findViewById<ImageView>(R.id.ivBorder)
        // BorderHelper resolves the border by its name under execConfig and shows it on ivBorder.
        BorderHelper.showBorder(ivBorder, execConfig, config.border.borderBean.borderName)
    }

    fun setBackgroundAlpha(view: View, i: Int) {
        val ivBg = view.findViewById<ImageView>(com.vellalia.dddtbz.R.id.bg)

        // i is passed unchanged as the alpha value for the bg image.
        BgAlphaUpdater.update(ivBg, i)
    }

}
