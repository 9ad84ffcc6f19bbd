/*
 * Shows the WoodenFishSound names in a horizontal list and highlights one. A tap highlights that
 * row, writes its name into the EditConfig.WoodenFishSound given to setSelectedSound (if any), and
 * tells the listener. setSelectedSound highlights the row whose name matches and keeps that config
 * object, so later taps change it in place.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.utils.WoodenFishSound
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

class WoodenFishSoundListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    private val adapter = SoundItemAdapter()
    private var selectedSound: EditConfig.WoodenFishSound? = null
    var listener: OnSoundSelectedListener? = null

    inner class SoundItemAdapter() :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_widget_detail_woodenfish_sound) {
        /**
         * Starts at 0, so the first row is highlighted until a tap or setSelectedSound changes it.
         */
        private var selectedPosition = 0

        override fun convert(holder: BaseViewHolder, item: String) {
            val image = holder.getView<ImageView>(com.vellalia.dddtbz.R.id.ivIcon)
            val title = holder.getView<TextView>(com.vellalia.dddtbz.R.id.tvName)

            // The selected row gets isSelected plus a white icon tint and white text. Every other
            // row gets black, so rows reused by the recycler lose an old highlight.
            if (holder.bindingAdapterPosition == selectedPosition) {
                holder.itemView.isSelected = true
                image.setColorFilter(Color.WHITE)
                title.setTextColor(Color.WHITE)
            } else {
                holder.itemView.isSelected = false
                image.setColorFilter(Color.BLACK)
                title.setTextColor(Color.BLACK)
            }
            title.text = item
        }


        /**
         * Both the old and the new row are rebound, so the old one loses its highlight. Moving
         * from 0 to 2 rebinds only rows 0 and 2.
         */
        fun setSelectedPosition(position: Int) {

            val prePosition = selectedPosition
            selectedPosition = position
            notifyItemChanged(prePosition)
            notifyItemChanged(position)
        }
    }

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.widget_detail_custom_woodenfish_sound_list, this)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // The rows follow the order of WoodenFishSound.values(), so an adapter position equals the
        // index that setSelectedSound finds with indexOfFirst.
        adapter.setNewInstance(WoodenFishSound.values().map { it.soundName }
            .toMutableList())
        adapter.setOnItemClickListener { _, _, position ->
            adapter.setSelectedPosition(position)
            val soundName = adapter.data[position]
            // Before setSelectedSound has been called, selectedSound is null, so only the listener
            // hears about the tap.
            selectedSound?.soundName = soundName
            listener?.onSoundSelected(soundName)
        }
    }

    fun setSelectedSound(sound: EditConfig.WoodenFishSound) {
        val index = WoodenFishSound.values().indexOfFirst {
            it.soundName == sound.soundName
        }
        // A name with no match gives -1, which leaves the highlight unchanged. The object is still
        // stored, and the listener is not called.
        if (index >= 0) {
            adapter.setSelectedPosition(index)
        }
        selectedSound = sound
    }


    interface OnSoundSelectedListener {
        fun onSoundSelected(sound: String)
    }
}
