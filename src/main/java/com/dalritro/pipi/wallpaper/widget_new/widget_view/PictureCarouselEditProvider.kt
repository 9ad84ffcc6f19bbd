/*
 * Drives the edit preview for picture-carousel widgets from one lazily parsed PictureConfig that
 * holds the photo groups, the polling interval and the border. setupPreview draws the border, then
 * shows group 0 as either its first photo or a default drawable picked by widget code. setSize
 * swaps in one chosen photo of group 0. onSave runs the parent save, then sends a tracking event
 * built from the same config, so every method sees the same edits.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.util.Size
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import unnamed.BorderHelper
import unnamed.EventTracker2
import unnamed.ExecConfig
import unnamed.ImageLoader3
import unnamed.StringDecoder
import unnamed.WidgetConfigPresenter

class PictureCarouselEditProvider(widgetConfig: ExecConfig) : WidgetConfigPresenter(widgetConfig) {

    /**
     * Lazy, so host is first read on use; when parseConfig gives null, a default config for
     * host.code is built, and all later reads share that one instance.
     */
    private val config by lazy { host.parseConfig(PictureConfig::class.java) ?: PictureConfig.createForWidgetCode(host.code) }

    /**
     * The border is drawn first, then the preview image for group 0.
     */
    override fun setupPreview(context: Context) {
        hideLoading()
        setSelectedIndex(0)
    }

    /**
     * Categories not matched by either branch fall back to the 22 layout.
     */
    override fun resolveLayoutId(componentName: String): Int {
        return when (host.category) {
            StringDecoder.decode("") -> R.layout.view_widget_picture_carousel_42_1
            StringDecoder.decode("") -> R.layout.view_widget_picture_carousel_44_1
            else -> R.layout.view_widget_picture_carousel_22_1
        }
    }

    override fun setBackgroundChoice(choose: BackgroundColorChoose) {

    }

    /**
     * This order fixes the order of the edit sections: photos, interval, border.
     */
    override fun getEditConfigs(): List<EditConfig> {
        return listOf(config.photos,config.pollingInterval,config.border)
    }

    /**
     * The matched category gets a 16:9 size; every other category gets a square one.
     */
    override fun getSupportedSizes(): List<Size> {
        return when (host.category) {
            StringDecoder.decode("") -> listOf(Size(16, 9))
            else -> listOf(Size(1, 1))
        }
    }

    /**
     * The whole config is serialized to JSON, so this value changes with every edit.
     */
    override fun getProviderName(): String = GsonUtils.toJson(config)

    /**
     * Indexes outside the group list return before any view is touched; in range, only group 0 is
     * drawn and other groups do nothing. With one group, index 1 fails this check.
     */
    override fun setSelectedIndex(index: Int) {
        if (index < 0 || index >= config.photos.photos.size) return
        when (index) {
            0 -> {
                rootView.findViewById<ImageView>(R.id.image)?.let {
                    // An empty group shows a bundled default chosen by host.code; paired 22 and 44
                    // codes share one drawable, and unlisted codes get the 22 normal default.
                    if (config.photos.photos[index].photos.isEmpty()){//默认图
                        //默认
                        it.setImageResource(when(host.code){
                            WidgetType.Picture_Carousel_Normal_42.code-> R.mipmap.img_picture_carousel_normal_default_42
                            WidgetType.Picture_Carousel_Normal_44.code-> R.mipmap.img_picture_carousel_normal_default_44
                            WidgetType.Picture_Loving_Couple_22.code,WidgetType.Picture_Loving_Couple_44.code->R.mipmap.img_widget_picture_loving_couple_default_44
                            WidgetType.Picture_Polaroid_44.code->R.mipmap.img_widget_picture_polaroid_default_44
                            WidgetType.Picture_Film_44.code->R.mipmap.img_widget_picture_film_default_44
                            WidgetType.Picture_Simple_Tv_44.code->R.mipmap.img_widget_picture_simple_tv_default_44
                            WidgetType.Picture_National_Day_44.code->R.mipmap.img_widget_picture_national_default_44
                            WidgetType.Picture_MidAutumn_Day_44.code->R.mipmap.img_widget_picture_mid_autumn_default_44
                            WidgetType.Picture_Christmas_Cartoon_Old_Man_22.code,WidgetType.Picture_Christmas_Cartoon_Old_Man_44.code->R.mipmap.img_widget_picture_christmas_cartoon_old_man_default
                            WidgetType.Picture_Christmas_Tassel_22.code,WidgetType.Picture_Christmas_Tassel_44.code->R.mipmap.img_widget_picture_christmas_tassel_default
                            WidgetType.Picture_Christmas_Cute_22.code,WidgetType.Picture_Christmas_Cute_44.code->R.mipmap.img_widget_picture_christmas_cute_default
                            WidgetType.Picture_Christmas_Boy_22.code,WidgetType.Picture_Christmas_Boy_44.code->R.mipmap.img_widget_picture_christmas_boy_default
                            WidgetType.Picture_Christmas_Photos_Frame_22.code,WidgetType.Picture_Christmas_Photos_Frame_44.code->R.mipmap.img_widget_picture_christmas_photos_frame_default

                            else -> R.mipmap.img_picture_carousel_normal_default_22
                        })
                    }else{
                        // Only the first photo of the group is previewed here; setSize shows the
                        // others.
                        ImageLoader3.with(rootView.context)
                                .load(config.photos.photos[index].photos[0].fileUrl)
                                .into(it)
                    }
                }
            }
            else -> {
                return
            }
        }
    }

    override fun setSize(index: Int, subIndex: Int) {
        if (index < 0 || index >= config.photos.photos.size) return
        when (index) {
            0 -> {
                // With three photos in group 0, subIndex 3 returns here and the image stays as it
                // was.
                if (subIndex < 0 || subIndex >= config.photos.photos[index].photos.size) return
                val imageView = rootView.findViewById<ImageView>(R.id.image)
                ImageLoader3.with(rootView.context)
                        .load(config.photos.photos[index].photos[subIndex].fileUrl)
                        .into(imageView)
            }

            else -> {
                return
            }
        }
    }

    override fun hideLoading() {
        // 加载并显示边框
        val imageView: ImageView = rootView.findViewById(R.id.ivBorder)
        // The border name in config picks the frame, and the view must exist because findViewById
        // is typed non-null here.
        BorderHelper.showBorder(imageView, host, config.border.borderBean.borderName)
    }

    override fun onSave() {
        // The parent save runs before the event is tracked.
        super.onSave()
        EventTracker2.track(
            eventKey = StringDecoder.decode(""),
            eventData = EventTracker2.buildEvent(
                category = StringDecoder.decode(""),
                source = StringDecoder.decode(""),
                maxCanSelectPictureSize = config.photos.photos.joinToString(StringDecoder.decode("")) { it.maxNum.toString() },
                selectPictureSize = config.photos.photos.joinToString(StringDecoder.decode("")) { it.photos.size.toString() },
                borderName = config.border.borderBean.recordName,
                carouselInterval = config.pollingInterval.interval.toInt(),
                widgetName = WidgetDetailAct.pendingUnlock?.weakAct?.get()?.buildDisplayName() ?: "",
                widgetCode =  host.code
            )
        )
    }
}
