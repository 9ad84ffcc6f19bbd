/*
 * Shows a horizontal list of picture borders, a default entry followed by one per
 * PictureBorderEnum value, and records the user's choice. selectBorder hands in the
 * EditConfig.PictureBorder being edited and highlights its current border. A later click writes
 * the chosen bean into that same object and then notifies the listener. The adapter keeps a single
 * selected position and rebinds only the old and new rows when it changes.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureBorderBean
import com.dalritro.pipi.wallpaper.widget_new.utils.PictureBorderEnum
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import unnamed.StringDecoder

class PictureBorderSelectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {
    // Views already looked up by id; must exist before init uses it.
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Created before init runs, since init attaches it to the RecyclerView and fills it.
     */
    private val adapter = PictureBorderAdapter()
    var listener: BorderSelectListener? = null
    /**
     * Stays null until selectBorder is called; before that, clicks only move the highlight and
     * notify the listener.
     */
    private var border: EditConfig.PictureBorder? = null

    interface BorderSelectListener {
        fun onBorderSelected()
    }

    init {
        LayoutInflater.from(context).inflate(
            R.layout.widget_detail_customization_picture_border,
            this,
        )

        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        findCachedViewById<RecyclerView>(R.id.recyclerView)!!.apply {
            this.layoutManager = layoutManager
            this.adapter = this@PictureBorderSelectView.adapter
        }

        val pictureBorders = PictureBorderEnum.values().map {
            PictureBorderBean(
                it.borderName,
                it.recordName,
                it.previewResId,
            )
        }.toMutableList().apply {
            // The default entry at position 0 shifts every enum entry down by one, so position p
            // shows enum value p - 1.
            add(0, PictureBorderBean.createDefault())
        }

        adapter.setNewInstance(pictureBorders)

        adapter.setOnItemClickListener { _, _, position ->
            adapter.setSelectedPosition(position)
            // Writes into the caller's config object itself, so the change is visible to whoever
            // passed it to selectBorder.
            border?.borderBean = adapter.data[position]
            listener?.onBorderSelected()
        }
    }

    fun selectBorder(border: EditConfig.PictureBorder) {
        this.border = border

        // When no entry has the same borderName, indexOfFirst gives -1, takeIf drops it and the
        // current highlight stays.
        adapter.data.indexOfFirst { it.borderName == border.borderBean.borderName }.takeIf {
            it >= 0
        }?.also {
            adapter.setSelectedPosition(it)
        }
    }

    inner class PictureBorderAdapter : BaseQuickAdapter<PictureBorderBean, BaseViewHolder>(
        R.layout.item_widget_config_for_picture_border,
        null,
    ) {
        /**
         * Starts at 0, the default entry.
         */
        private var selectedPosition = 0

        override fun convert(holder: BaseViewHolder, item: PictureBorderBean) {
            holder.getView<ImageView>(R.id.ivCover).setImageResource(item.resId)

            holder.getView<View>(R.id.vSelected).also {
                val ivSelected = holder.getView<ImageView>(R.id.ivSelected)
                // Items whose borderName equals the decoded constant never show the indicator,
                // even when selected.
                if (item.borderName != StringDecoder.decode("") && selectedPosition == holder.bindingAdapterPosition) {
                    it.visibility = View.VISIBLE
                    ivSelected.visibility = View.VISIBLE
                } else {
                    it.visibility = View.GONE
                    ivSelected.visibility = View.GONE
                }
            }
        }

        /**
         * Refreshes the old row, then the new one; moving from 0 to 3 rebinds rows 0 and 3, and
         * choosing the same row just rebinds it twice.
         */
        fun setSelectedPosition(position: Int) {
            notifyItemChanged(selectedPosition)
            selectedPosition = position
            notifyItemChanged(selectedPosition)
        }
    }

    /**
     * Misses return null without being cached; hits are cast to the caller's type.
     */
    private fun <T : View> findCachedViewById(id: Int): T? {
        return viewCache.getOrPut(id) {
            findViewById(id) ?: return null
        } as T
    }

    /**
     * Drops cached views so later lookups search the hierarchy again.
     */
    fun clearViewCache() {
        viewCache.clear()
    }
}
