/*
 * Shows a horizontal strip of background choices for a widget editor and reports each pick to a
 * registered listener and to event tracking. Setup is posted from the constructor: it inflates the
 * strip, wires item clicks, then loads the fixed choice list into the inner adapter. A click
 * selects an entry at once, except item type 3, which opens an image picker cropped to aspectRatio
 * and selects the entry only after an image path comes back. The adapter's selectedPosition is the
 * single selection state, and applyConfig can also set it from a saved configuration.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

import kotlinx.android.synthetic.main.widget_detail_customization_background_color.view.*

import unnamed.EventTracker2
import unnamed.StringDecoder
import unnamed.WidgetHelper

class BackgroundColorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {
    init {
        // Kotlin runs initializers in declaration order, so adapter and colorChoices are still
        // unset when this init block runs; posting defers setup until after construction has
        // finished.
        post { setup(this) }
    }
    private val adapter = BackgroundColorAdapter()

    /**
     * Fills the parent's width and uses the fixed strip height from getLayoutHeight.
     */
    private fun getMyLayoutParams(): RelativeLayout.LayoutParams {
        return RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT, getLayoutHeight()
        )
    }

    /**
     * Used as the crop aspect for the custom image pick; updateAspectRatio replaces it only with a
     * non-null size.
     */
    var aspectRatio = Size(1, 1)
    /**
     * Asks for one image. An empty result list is dropped, and of a longer list only the first
     * path is passed on.
     */
    private fun pickImage(onCropFinish: (image: String) -> Unit) {
        WidgetHelper.pickImages(context, 1, aspectRatio.width.toFloat(), aspectRatio.height.toFloat(), object : WidgetHelper.ResultCallback {
            override fun onResult(images: List<String>) {
                if (images.isNotEmpty()) {
                    onCropFinish(images[0])
                }
            }
        }
        )
    }

    private fun setupRecyclerView() {
        // The inflated layout must be added to this view before recyclerView is used, because the
        // synthetic property looks the RecyclerView up inside this view's children.
        val view = LayoutInflater.from(context).inflate(R.layout.widget_detail_customization_background_color, null)
        addView(view, getMyLayoutParams())
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
    }

    private fun initEvent() {
        adapter.setOnItemClickListener { adapter, view, position ->
            onAdapterItemClick(adapter, view, position)
        }
    }

    private fun onAdapterItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The position comes from the adapter that owns this same data list, so it indexes
        // adapter.data directly.
        val backgroundColorChoose = this.adapter.data[position]

        // The custom image entry is only selected once the user has picked an image
        if (backgroundColorChoose.itemType == 3) {
            pickImage { image ->
                if (!TextUtils.isEmpty(image)) {
                    // Logs the chosen path; the rest of this branch then repeats the normal
                    // selection steps with the file path attached.
                    Tag.log(StringDecoder.decode("") + image)
                    // The path is stored on the shared list entry, so it stays on that entry if
                    // the list is loaded again.
                    backgroundColorChoose.filePath = image
                    this.adapter.selectedPosition = position
                    this.adapter.notifyDataSetChanged()
                    reportChoice(backgroundColorChoose)
                    listener?.onColorChosen(backgroundColorChoose)
                }
            }
        } else {
            // Selection is updated and redrawn before the tracker and listener run, so the
            // highlight is already correct while they react.
            this.adapter.selectedPosition = position
            this.adapter.notifyDataSetChanged()
            reportChoice(backgroundColorChoose)
            listener?.onColorChosen(backgroundColorChoose)
        }
    }

    /**
     * Also sizes the view inflated in setupRecyclerView.
     */
    fun getLayoutHeight(): Int = context.resources.getDimensionPixelOffset(R.dimen.pipi_dp_102)

    /**
     * Holds at most one listener; each setListeners call replaces the previous one.
     */
    private var listener: ColorChoiceListener? = null

    interface ColorChoiceListener {
        fun onColorChosen(choose: BackgroundColorChoose)
    }

    fun setListeners(listener: ColorChoiceListener) {
        this.listener = listener
    }

    fun updateAspectRatio(aspectRatio: Size?)  {
        if (aspectRatio == null) return
        this.aspectRatio = aspectRatio
    }

    /**
     * The order of this list fixes the positions that selectedPosition and applyConfig's index
     * point at, for example index 3 is the first entry given a drawable resource. Entries with a
     * resource id are drawn with setBackgroundResource, and entries with a color string are drawn
     * with Color.parseColor.
     */
    private val colorChoices = ArrayList<BackgroundColorChoose>().apply{
        add(BackgroundColorChoose(0, -1))
        add(BackgroundColorChoose(1, 3))
        add(BackgroundColorChoose(2, 2))
        add(BackgroundColorChoose(3, 1).also { it.resId = R.mipmap.bg_widget_backgroud_1 })
        add(BackgroundColorChoose(4, 1).also { it.resId = R.mipmap.bg_widget_backgroud_2 })
        add(BackgroundColorChoose(5, 1).also { it.resId = R.mipmap.bg_widget_backgroud_3 })
        add(BackgroundColorChoose(6, 1).also { it.resId = R.mipmap.bg_widget_backgroud_4 })
        add(BackgroundColorChoose(7, 1).also { it.resId = R.mipmap.bg_widget_backgroud_5 })
        add(BackgroundColorChoose(8, 0).also { it.color = StringDecoder.decode("") })
        add(BackgroundColorChoose(9, 0).also { it.color = StringDecoder.decode("") })
        add(BackgroundColorChoose(10, 0).also { it.color = StringDecoder.decode("") })
        add(BackgroundColorChoose(11, 0).also { it.color = StringDecoder.decode("") })
        add(BackgroundColorChoose(12, 0).also { it.color = StringDecoder.decode("") })
        add(BackgroundColorChoose(13, 0).also { it.color = StringDecoder.decode("") })
        add(BackgroundColorChoose(14, 0).also { it.color = StringDecoder.decode("") })
        add(BackgroundColorChoose(15, 0).also { it.color = StringDecoder.decode("") })
        add(BackgroundColorChoose(16, 0).also { it.color = StringDecoder.decode("") })
        add(BackgroundColorChoose(17, 0).also { it.color = StringDecoder.decode("") })
        add(BackgroundColorChoose(18, 0).also { it.color = StringDecoder.decode("") })
        add(BackgroundColorChoose(19, 0).also { it.color = StringDecoder.decode("") })
        add(BackgroundColorChoose(20, 0).also { it.color = StringDecoder.decode("") })
        add(BackgroundColorChoose(21, 0).also { it.color = StringDecoder.decode("") })
        add(BackgroundColorChoose(22, 0).also { it.color = StringDecoder.decode("") })
        add(BackgroundColorChoose(23, 0).also { it.color = StringDecoder.decode("") })
    }

    /**
     * Replaces the adapter's data with the fixed choice list; onAdapterItemClick needs it loaded,
     * because it reads adapter.data.
     */
    fun refreshColors() {
        adapter.setList(colorChoices)
    }

    /**
     * Restores the highlight from a saved configuration. Any negative index clears it to -1. For
     * example, index 5 highlights the sixth entry, if that entry's type draws a selection mark.
     */
    fun applyConfig(background: EditConfig.BackgroundColor) {
        val index = background.backgroundColor.index
        if (index >= 0) {
            adapter.selectedPosition = index
            adapter.notifyDataSetChanged()
        }else{
            adapter.selectedPosition = -1
            adapter.notifyDataSetChanged()
        }
    }

    private fun reportChoice(choose: BackgroundColorChoose) {
        // Item types 2 and 3 each get their own element content value; every other type shares one
        // value.
        val colorChe = when (choose.itemType) {
            2 -> StringDecoder.decode("")
            3 -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }
        EventTracker2.track(
            StringDecoder.decode(""), EventTracker2.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                elementContent = colorChe,
                obj2 =  WidgetDetailAct.pendingUnlock?.weakAct?.get()?.buildDisplayName() ?: "",
                obj3 =  WidgetDetailAct.pendingUnlock?.currentWidgetCode ?: ""
            )
        )
    }

    inner class BackgroundColorAdapter : BaseMultiItemQuickAdapter<BackgroundColorChoose, BaseViewHolder>(null) {

        /**
         * -1000 matches no layout position, so nothing is marked until a click or applyConfig sets
         * a real index.
         */
        var selectedPosition = -1000

        init {
            // Each item type is mapped to its own row layout here, and convert binds the views
            // that each layout provides.
            addItemType(type = -1, layoutResId = R.layout.item_widget_config_for_backgroud_color_list_disable)
            addItemType(type = 0, layoutResId = R.layout.item_widget_config_for_backgroud_color_list_type0)
            addItemType(type = 1, layoutResId = R.layout.item_widget_config_for_backgroud_color_list_type1)
            addItemType(type = 2, layoutResId = R.layout.item_widget_config_for_backgroud_color_list_type2)
            addItemType(type = 3, layoutResId = R.layout.item_widget_config_for_backgroud_color_list_type3)
        }

        override fun convert(holder: BaseViewHolder, item: BackgroundColorChoose) {

            when(item.itemType) {

                // The marker is set to either VISIBLE or GONE every time, so a recycled holder
                // never keeps the mark from an earlier row.
                0 -> {
                    holder.itemView.findViewById<ImageView>(R.id.colorImageView).setBackgroundColor(Color.parseColor(item.color))
                    if (selectedPosition == holder.layoutPosition) {
                        holder.itemView.findViewById<ImageView>(R.id.colorSelectlabel).visibility = View.VISIBLE
                    }else{
                        holder.itemView.findViewById<ImageView>(R.id.colorSelectlabel).visibility = View.GONE
                    }
                }

                1 -> {
                    holder.itemView.findViewById<ImageView>(R.id.colorImageView).setBackgroundResource(item.resId)
                    if (selectedPosition == holder.layoutPosition) {
                        holder.itemView.findViewById<ImageView>(R.id.colorSelectlabel).visibility = View.VISIBLE
                    }else{
                        holder.itemView.findViewById<ImageView>(R.id.colorSelectlabel).visibility = View.GONE
                    }
                }
                // Rows of types 2 and 3 have no selection marker, so selecting them changes
                // nothing in their own rows. A type -1 row gets no binding at all.
                2 -> {
                    holder.itemView.findViewById<TextView>(R.id.tvColor).text = StringDecoder.decode("")
                }
                3 -> {
                    // The preview image stays hidden even after a custom image has been picked,
                    // and the row's background is set again on every bind.
                    holder.itemView.findViewById<ImageView>(R.id.imgPreView).visibility = View.GONE
                    holder.itemView.findViewById<TextView>(R.id.tvColor).text = StringDecoder.decode("")
                    holder.itemView.findViewById<TextView>(R.id.tvColor).background = ContextCompat.getDrawable(context,R.drawable.bg_white_s1_black_c204)
                }
            }
        }
    }

    companion object {
        /**
         * The order matters: the RecyclerView must exist with its adapter attached before clicks
         * are wired and the data is loaded.
         */
        private fun setup(view: BackgroundColorView) {
            view.setupRecyclerView()
            view.initEvent()
            view.refreshColors()
        }
    }
}
