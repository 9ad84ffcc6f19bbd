/*
 * Shows a horizontal list of special effects from SpecialEffectsHelper, highlights one and applies
 * an effect when it is tapped. Views from the inflated layout are reached through a small id-keyed
 * cache. A caller first passes its EditConfig.SpecialEffects to selectEffect, which highlights the
 * matching entry and keeps that object. Later taps write the chosen name into that object, call
 * SpecialEffectsHelper.applyEffect and then notify the listener. The inner adapter tracks one
 * selected position and rebinds only the old and new rows when it moves.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import unnamed.SpecialEffectsHelper
import unnamed.StringDecoder

/**
 * 特效选择View
 */
class SpecialEffectsSelectView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    /**
     * Keyed by view id; filled lazily by findCachedView.
     */
    private val viewCache = mutableMapOf<Int, View?>()

    private val adapter = SpecialEffectsAdapter()
    private var selectedEffect: EditConfig.SpecialEffects? = null
    var listener: OnEffectSelectListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_custom_special_effects, this)

        // Builds the title from styled spans: a bold black 14-unit segment, then three 12-unit
        // segments each with its own parsed colour.
        SpanUtils.with(findCachedView<TextView>(R.id.tvTitle)!!)
                .append(StringDecoder.decode("")).setForegroundColor(Color.BLACK).setBold().setFontSize(14, true)
                .append(StringDecoder.decode("")).setForegroundColor(Color.parseColor(StringDecoder.decode(""))).setFontSize(12, true)
                .append(StringDecoder.decode("")).setForegroundColor(Color.parseColor(StringDecoder.decode(""))).setFontSize(12, true)
                .append(StringDecoder.decode("")).setForegroundColor(Color.parseColor(StringDecoder.decode(""))).setFontSize(12, true)
                .create()


        findCachedView<RecyclerView>(R.id.recyclerView)!!.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        findCachedView<RecyclerView>(R.id.recyclerView)!!.adapter = adapter
        // Each helper entry is copied into a new EditConfig.SpecialEffects holding only its name
        // and image resource.
        adapter.setNewInstance(ArrayList<EditConfig.SpecialEffects>().apply {
            addAll(SpecialEffectsHelper.getAllEffects().map {
                EditConfig.SpecialEffects(it.effectName, it.resId)
            })
        }) // 获取所有的特效数据

        adapter.setOnItemClickListener { adapter, view, position ->
            this.adapter.setSelectedPosition(position)
            val effectsInfo = this.adapter.data.get(position)
            // Only updates the object handed to selectEffect; before that call selectedEffect is
            // null, so nothing is written and the effect is still applied.
            selectedEffect?.effectName = effectsInfo.effectName
            SpecialEffectsHelper.applyEffect(context, effectsInfo.effectName)
            listener?.onEffectSelected()
        }
    }

    fun selectEffect(data: EditConfig.SpecialEffects) {
        this.selectedEffect = data
        // indexOfFirst gives -1 when no name matches, which clears the highlight.
        val index = adapter.data.indexOfFirst { it.effectName == data.effectName }
        adapter.setSelectedPosition(index)
    }

    inner class SpecialEffectsAdapter : BaseQuickAdapter<EditConfig.SpecialEffects, BaseViewHolder>(R.layout.item_widget_config_for_special_effects) {

        /**
         * -1 means no row is highlighted.
         */
        private var selectedPosition = -1

        override fun convert(holder: BaseViewHolder, item: EditConfig.SpecialEffects) {
            holder.getView<ImageView>(com.vellalia.dddtbz.R.id.ivCover).setImageResource(item.resId)
            // A row shows as selected only when its current adapter position equals
            // selectedPosition.
            holder.getView<ImageView>(com.vellalia.dddtbz.R.id.ivCover).setSelected(selectedPosition == holder.bindingAdapterPosition)
        }

        /**
         * Negative input is normalised to -1. Example: with row 2 selected, calling with 5 rebinds
         * rows 2 and 5; calling with -3 rebinds only row 2, leaving nothing highlighted.
         */
        fun setSelectedPosition(index: Int) {
            val position = if (index >= 0) index else -1
            val lastSelectedPosition = selectedPosition
            selectedPosition = position
            notifyItemChanged(lastSelectedPosition)
            if (position >= 0) {
                notifyItemChanged(position)
            }
        }
    }

    interface OnEffectSelectListener {
        fun onEffectSelected()
    }

    private fun <T: View> findCachedView(id: Int): T? {
        // getOrPut treats a stored null as absent, so an id that is not found is looked up again
        // on each call.
        val view = viewCache.getOrPut(id) { findViewById<T>(id) }
        return view as T?
    }

    fun clearViewCache() {
        viewCache.clear()
    }
}
