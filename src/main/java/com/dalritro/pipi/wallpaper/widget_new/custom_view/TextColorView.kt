/*
 * Shows a horizontal row of fixed color swatches and reports the tapped one. Construction only
 * posts initView, which inflates the layout, attaches ColorAdapter to the RecyclerView, binds the
 * click handler and loads colorList. The adapter's selectedPosition is the shared selection state:
 * clicks and selectColor write it, and convert reads it to show the selection ring. A click also
 * sends a tracking event before the ColorBean goes to the listener set through setListeners.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Color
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
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import de.hdodenhof.circleimageview.CircleImageView
import unnamed.EventTracker2
import unnamed.StringDecoder

/**
 * 文字颜色选择控件
 */
class TextColorView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null) :
    ConstraintLayout(context, attr) {

    /**
     * Receives the ColorBean of the tapped row, even when that bean's disable flag is set.
     */
    interface TextColorListener {
        fun onColorSelected(colorBean: ColorBean)
    }

    companion object {
        /**
         * 控件初始化
         */
        private fun initView(colorView: TextColorView) {
            //RecyclerView初始化
            colorView.initRecyclerView()

            //绑定RecyclerView点击事件
            colorView.bindItemClick()

            //获取颜色列表
            colorView.loadColorList()
        }

        /**
         * Runs on each row tap. It moves the selection and rebinds all rows, then sends the
         * tracking event, and last hands the listener the bean at that position. Example: tapping
         * the fourth swatch sets selectedPosition to 3 and passes data[3].
         */
        private fun onItemClicked(
            colorView: TextColorView,
            baseQuickAdapter: BaseQuickAdapter<*, *>,
            view: View,
            position: Int
        ) {
            colorView.colorAdapter.selectedPosition = position
            colorView.colorAdapter.notifyDataSetChanged()

            // Widget name and theme code fall back to blank values when pendingUnlock, its
            // activity reference or the activity itself is absent.
            EventTracker2.track(
                StringDecoder.decode(""),
                EventTracker2.buildParams(
                    category = StringDecoder.decode(""),
                    action = StringDecoder.decode(""),
                    label = StringDecoder.decode(""),
                    page = StringDecoder.decode(""),
                    widgetName = WidgetDetailAct.pendingUnlock?.weakAct?.get()?.buildDisplayName() ?: "",
                    themeCode = WidgetDetailAct.pendingUnlock?.currentWidgetCode ?: "",
                )
            )

            colorView.colorListener?.onColorSelected(colorView.colorAdapter.data[position])
        }
    }

    private var colorListener: TextColorListener? = null

    val viewCache = mutableMapOf<Int, View>()
    /**
     * Returns the cached view, else searches the hierarchy. A failed search returns null without
     * caching anything, so a later call retries.
     */
    fun findCachedView(viewId: Int): View? {
        var viewCache = viewCache[viewId]
        if (viewCache == null) {
            viewCache = findViewById(viewId)
            if (viewCache == null) {
                return null
            }
            this.viewCache[viewId] = viewCache
        }
        return viewCache
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Swatch order fixes the adapter positions that clicks and selectColor use as indexes. Only
     * the first entry passes a second argument, true.
     */
    private val colorList = arrayListOf<ColorBean>(
        ColorBean(Color.parseColor(StringDecoder.decode("")), true),
        ColorBean(Color.parseColor(StringDecoder.decode(""))),
        ColorBean(Color.parseColor(StringDecoder.decode(""))),
        ColorBean(Color.parseColor(StringDecoder.decode(""))),
        ColorBean(Color.parseColor(StringDecoder.decode(""))),
        ColorBean(Color.parseColor(StringDecoder.decode(""))),
        ColorBean(Color.parseColor(StringDecoder.decode(""))),
        ColorBean(Color.parseColor(StringDecoder.decode(""))),
        ColorBean(Color.parseColor(StringDecoder.decode(""))),
        ColorBean(Color.parseColor(StringDecoder.decode(""))),
        ColorBean(Color.parseColor(StringDecoder.decode(""))),
        ColorBean(Color.parseColor(StringDecoder.decode(""))),
        ColorBean(Color.parseColor(StringDecoder.decode(""))),
        ColorBean(Color.parseColor(StringDecoder.decode(""))),
        ColorBean(Color.parseColor(StringDecoder.decode(""))),
        ColorBean(Color.parseColor(StringDecoder.decode(""))),
        ColorBean(Color.parseColor(StringDecoder.decode(""))),
    )

    /**
     * initView is posted rather than called here because colorAdapter is declared below this block
     * and is still uninitialized during construction. The posted call runs after the constructor
     * has finished.
     */
    init {
        post {
            initView(this@TextColorView)
        }
    }

    private val colorAdapter = ColorAdapter()

    /**
     * Read from a dimension resource on every access and converted to whole pixels.
     */
    val layoutHeight: Int
        get() = context.resources.getDimensionPixelOffset(R.dimen.pipi_dp_102)

    /**
     * 设置颜色选择监听
     */
    fun setListeners(colorListener: TextColorListener) {
        this.colorListener = colorListener
    }

    /**
     * 填充颜色列表
     */
    fun loadColorList() {
        colorAdapter.setNewInstance(colorList)
    }

    /**
     * Highlights the first swatch whose color equals the config's color, or clears the highlight
     * when no swatch matches or the config color is disabled. Example: a match at index 2 with
     * disable false sets the selection to 2. The same match with disable true sets it to -1.
     */
    fun selectColor(textColor: EditConfig.TextColor) {
        val index = colorList.indexOfFirst { it.color == textColor.textColor.color }
        if (index >= 0 && !textColor.textColor.disable) {
            colorAdapter.selectedPosition = index
            colorAdapter.notifyDataSetChanged()
        } else {
            colorAdapter.selectedPosition = -1
            colorAdapter.notifyDataSetChanged()
        }
    }

    /**
     * 初始化列表
     */
    private fun initRecyclerView() {
        // The layout is attached to this view, so it must be inflated before the RecyclerView
        // lookup. The non-null casts below throw if the id is not found.
        LayoutInflater.from(context).inflate(
            R.layout.widget_detail_customization_text_color, this
        )
        val linearLayoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        (findCachedView(R.id.recyclerView) as RecyclerView).layoutManager = linearLayoutManager
        (findCachedView(R.id.recyclerView) as RecyclerView).adapter = colorAdapter
    }

    private fun bindItemClick() {
        colorAdapter.setOnItemClickListener { baseQuickAdapter: BaseQuickAdapter<*, *>,
                                         view: View,
                                         position: Int ->
            onItemClicked(this@TextColorView, baseQuickAdapter, view, position)
        }
    }

    inner class ColorAdapter :
        BaseQuickAdapter<ColorBean, BaseViewHolder>(R.layout.widget_detail_customization_text_color_item) {
        /**
         * Any negative value matches no layoutPosition, so no ring shows until a click or
         * selectColor sets a row.
         */
        var selectedPosition = -1000

        /**
         * The ring shows only on the selected row, and never on a disabled item. A disabled item
         * shows a fixed image instead of its color fill.
         */
        public override fun convert(helper: BaseViewHolder, item: ColorBean) {
            if (selectedPosition == helper.layoutPosition && !item.disable) {
                helper.itemView.findViewById<CircleImageView>(R.id.colorSelectAble).visibility = View.VISIBLE
            } else {
                helper.itemView.findViewById<CircleImageView>(R.id.colorSelectAble).visibility = View.GONE
            }

            if (item.disable) {
                helper.itemView.findViewById<ImageView>(R.id.colorImageView)
                    .setBackgroundResource(R.mipmap.img_widget_config_disable)
            } else {
                helper.itemView.findViewById<ImageView>(R.id.colorImageView).setBackgroundColor(item.color)
            }
        }
    }

}
