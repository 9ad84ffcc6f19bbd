/*
 * Binds recommendation cards in a list, where the adapter's mode string sets the preview height,
 * the button label and which overlay icons appear. For each item, convert first sizes the preview
 * and then fills in the label, icons and image. Wallpaper items load their resized image and theme
 * items load their cover, both into the same preview view. Mode is read at bind time, so changing
 * it affects only cards bound afterwards.
 */
package com.dalritro.pipi.wallpaper.detail.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import unnamed.AppConfig2
import unnamed.ImageLoader
import unnamed.StringDecoder

class SetSuccessRecommendListAdapter(
    var mode: String) : BaseQuickAdapter<BaseBean, BaseViewHolder>(R.layout.item_set_success_recommend_list, null) {

    /**
     * Picks one of two dimension resources for the preview height by comparing mode to one decoded
     * string; every other mode gets the shorter height.
     */
    private fun updatePreviewHeight(holder: BaseViewHolder, baseBean: BaseBean) {
        val dimension: Float
        val layoutParams = holder.itemView.findViewById<ImageView>(R.id.imgPreView).layoutParams
        if (this.mode == StringDecoder.decode("")) {
            dimension = this.context.resources.getDimension(R.dimen.pipi_dp_347)
        } else {
            dimension = this.context.resources.getDimension(R.dimen.pipi_dp_287)
        }

        layoutParams.height = dimension.toInt()
    }

    private fun bindContent(baseViewHolder: BaseViewHolder, baseBean: BaseBean) {
        // Visibility 8 is View.GONE and 0 is View.VISIBLE, so the play icon is hidden whenever any
        // VIP status is present.
        baseViewHolder.itemView.findViewById<ImageView>(R.id.imgPlay).visibility = if (AppConfig2.hasAnyVipStats()) 8 else 0
        val view = baseViewHolder.itemView.findViewById<TextView>(R.id.tvSet)
        val currentMode = this.mode
        // Button label depends on the mode
        when (currentMode.hashCode()) {
            // The hash only narrows the case, and the equals check then confirms the exact string,
            // because different strings can share a hash. A hash match with a different string
            // takes that branch's own else label, not the outer else.
            48 -> {
                if (currentMode == StringDecoder.decode("")) {
                    view.text = StringDecoder.decode("")
                } else {
                    view.text = StringDecoder.decode("")
                }
            }
            49 -> {
                if (currentMode == StringDecoder.decode("")) {
                    view.text = StringDecoder.decode("")
                } else {
                    view.text = StringDecoder.decode("")
                }
            }
            50 -> {
                if (currentMode == StringDecoder.decode("")) {
                    view.text = StringDecoder.decode("")
                } else {
                    view.text = StringDecoder.decode("")
                }
            }
            51 -> {
                if (currentMode == StringDecoder.decode("")) {
                    view.text = StringDecoder.decode("")
                } else {
                    view.text = StringDecoder.decode("")
                }
            }
            else -> {
                view.text = StringDecoder.decode("")
            }
        }
        // Only these two bean types load an image; any other BaseBean leaves the preview
        // untouched.
        if (baseBean is WallPaperBean) {
            ImageLoader.with(this.context).load(baseBean.reSizeImg).into(baseViewHolder.itemView.findViewById<ImageView>(R.id.imgPreView))
        } else if (baseBean is ThemeBean) {
            ImageLoader.with(this.context).load(baseBean.coverImg).into(baseViewHolder.itemView.findViewById<ImageView>(R.id.imgPreView))
        }
        // Alpha and both overlay icons are reset before the mode checks because holders are
        // recycled, so a card could otherwise keep an earlier item's dimming or overlay.
        baseViewHolder.itemView.findViewById<ImageView>(R.id.imgPreView).alpha = 1.0f
        baseViewHolder.itemView.findViewById<ImageView>(R.id.imgWechat).visibility = 8
        baseViewHolder.itemView.findViewById<ImageView>(R.id.imgTextLock).visibility = 8
        // At most one overlay applies: the first matching mode shows imgWechat over a preview
        // dimmed to 60% opacity, and the second shows the text-lock icon.
        if (this.mode == StringDecoder.decode("")) {
            baseViewHolder.itemView.findViewById<ImageView>(R.id.imgWechat).visibility = 0
            baseViewHolder.itemView.findViewById<ImageView>(R.id.imgPreView).alpha = 0.6f
        } else if (this.mode == StringDecoder.decode("")) {
            baseViewHolder.itemView.findViewById<ImageView>(R.id.imgTextLock).visibility = 0
        }
    }

    public override fun convert(holder: BaseViewHolder, item: BaseBean) {
        updatePreviewHeight(holder, item)
        bindContent(holder, item)
    }
}
