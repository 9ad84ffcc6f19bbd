/*
 * Drives the edit screen and preview for a picture-wall widget made of photo slots. It lazily
 * loads a PictureConfig from the host, or creates one for host.code, and offers photos, polling
 * interval and border as edit items. The preview finds each slot's ImageView through a resource
 * identifier built from the slot's position. An empty slot shows a bundled default image for that
 * position. A filled slot loads its first photo's fileUrl through ImageLoader3, and setSize swaps
 * in a chosen photo of that slot instead. onSave sends per-slot limits, selected counts, the
 * interval and the border's recordName to EventTracker2.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.util.Size
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import unnamed.BorderHelper
import unnamed.EventTracker2
import unnamed.ExecConfig
import unnamed.ImageLoader3
import unnamed.StringDecoder
import unnamed.WidgetConfigPresenter

class PictureWallEditProvider(widgetConfig: ExecConfig) :
    WidgetConfigPresenter(widgetConfig) {

    /**
     * Parsed from the host on first access only; when parseConfig returns null, a config is
     * created for the host's widget code.
     */
    private val _config by lazy { host.parseConfig(PictureConfig::class.java)?: PictureConfig.createForWidgetCode(host.code) }
    /**
     * Returns the live config as JSON, so edits made since loading are included.
     */
    override fun getProviderName(): String = GsonUtils.toJson(_config)
    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            _config.photos,
            _config.pollingInterval,
            _config.border
        )
    }

    override fun onSave() {
        super.onSave()
        val maxCanSelectPictureSize =
            _config.photos.photos.joinToString(StringDecoder.decode("")) { it.maxNum.toString() }
        val selectPictureSize =
            _config.photos.photos.joinToString(StringDecoder.decode("")) { it.photos.size.toString() }
        // The interval is passed to the event as interval.toInt().
        val interval = _config.pollingInterval.interval
        val recordName = _config.border.borderBean.recordName
        EventTracker2.track(
            StringDecoder.decode(""),
            EventTracker2.buildParams(
                ele_name = StringDecoder.decode(""),
                ption = StringDecoder.decode(""),
                pic_num = maxCanSelectPictureSize,
                pic_will_num = selectPictureSize,
                interval = interval.toInt(),
                pic_mode = recordName,
                widget_name = (WidgetDetailAct.pendingUnlock?.weakAct?.get())?.buildDisplayName()
                    ?: "",
                type = host.code
            )
        )
    }
    override fun hideLoading() {
        // Shows the border named by the config's borderBean on the ivBorder image.
        val ivIcon = rootView.findViewById<ImageView>(R.id.ivBorder)
        BorderHelper.showBorder(ivIcon, host, _config.border.borderBean.borderName)
    }

    override fun setupPreview(context: Context) {
        // Draws the border first, then redraws each photo slot by its index.
        hideLoading()
        _config.photos.photos.forEachIndexed { index, photoContainerBean ->
            setSelectedIndex(index)
        }
    }

    override fun resolveLayoutId(name: String): Int {
        return com.dalritro.pipi.wallpaper.R.layout.view_widget_picture_wall_1_42_1
    }

    override fun getSupportedSizes(): List<Size> {
        return listOf(Size(3, 4), Size(3, 4), Size(3, 4))
    }

    override fun setSelectedIndex(index: Int) {
        // An out-of-range index returns without drawing, which also protects the photos[index]
        // reads further down.
        if (index < 0 || index >= _config.photos.photos.size) {
            return
        }
        // Photo views are looked up by a name built from their 1-based position
        val id = rootView.context.resources.getIdentifier(
            StringDecoder.decode("") + (index + 1),
            StringDecoder.decode(""),
            rootView.context.packageName
        )
        // If no view matches the resolved id, the slot is left unchanged.
        val ivPhoto = rootView.findViewById<ImageView>(id) ?: return
        if (_config.photos.photos[index].photos.isEmpty()) {
            // Index 0 and index 1 each get their own default image, and every higher index shares
            // the third one.
            val resA = when (index) {
                0 -> {
                    R.mipmap.img_widget_picture_wall_simple_default_42_1
                }

                1 -> {
                    R.mipmap.img_widget_picture_wall_simple_default_42_2
                }

                else -> {
                    R.mipmap.img_widget_picture_wall_simple_default_42_3
                }
            }
            ivPhoto.setImageResource(resA)
        } else
            ImageLoader3.with(rootView.context)
                .load(_config.photos.photos[index].photos[0].fileUrl)
                .into(ivPhoto)
    }


    override fun setSize(index: Int, photoIndex: Int) {
        // Both indexes are range-checked, so photos[index].photos[photoIndex] below cannot go out
        // of bounds.
        if (index < 0 || index >= _config.photos.photos.size) {
            return
        }
        if (photoIndex < 0 || photoIndex >= _config.photos.photos[index].photos.size) {
            return
        }
        // Uses the same identifier scheme as setSelectedIndex, so the chosen photo replaces
        // whatever that slot currently shows.
        val id = rootView.context.resources.getIdentifier(
            StringDecoder.decode("") + (index + 1),
            StringDecoder.decode(""),
            rootView.context.packageName
        )
        val ivPhoto = rootView.findViewById<ImageView>(id) ?: return
        ImageLoader3.with(rootView.context)
            .load(_config.photos.photos[index].photos[photoIndex].fileUrl)
            .into(ivPhoto)
    }

    override fun setBackgroundChoice(choose: BackgroundColorChoose) {

    }
}
