/*
 * Shows an editable list of photo groups: one row per entry of a bound configuration, each row
 * holding a horizontal strip that starts with an add tile followed by that group's photos.
 * bindPhotoSelect must be called first, because it stores the configuration and hands its photos
 * list to the outer adapter, and every strip edit is mirrored back into that stored configuration
 * through removePhoto and addPhotos. New photos come from WidgetHelper.pickImages, using a crop
 * ratio looked up in aspectRatios by row position. Every addition or deletion is reported through
 * selectedListener, and findCachedView memoizes view lookups in viewCache.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.MultiPhotoBean
import com.dalritro.pipi.wallpaper.widget_new.bean.MultiPhotoListBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import unnamed.CollectionUtils
import unnamed.ImageLoader3
import unnamed.StringDecoder
import unnamed.WidgetHelper

class MultiPhotoSelectView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    /**
     * Outer row adapter, created in init and given its data by bindPhotoSelect.
     */
    private val multiPhotoAdapter: MultiPhotoSelectAdapter
    var selectedListener: SelectedListener? = null
    /**
     * Stays null until bindPhotoSelect runs, and while it is null removePhoto and addPhotos return
     * without doing anything.
     */
    private var photoSelect: EditConfig.MultiPhotoSelect? = null

    interface SelectedListener {
        /**
         * 照片增加或删除后回调
         */
        fun onPhotoRemoved(viewIndex: Int)
        /**
         * photoIndex is the strip position minus one, which skips the add tile at position 0, so
         * tapping the first photo (position 1) reports 0.
         */
        fun onItemClick(viewIndex: Int, photoIndex: Int)
    }

    /**
     * Removes bean from the group at viewIndex and silently ignores an index outside the
     * configuration's rows.
     */
    private fun removePhoto(viewIndex: Int, bean: MultiPhotoBean) {
        val multiPhotoSelect = photoSelect ?: return
        if (viewIndex in multiPhotoSelect.photos.indices) {
            val photoBean = multiPhotoSelect.photos[viewIndex]
            photoBean.photos.remove(bean)
        }
    }

    /**
     * Appends the picked photos to the group at viewIndex, with the same null and range guards as
     * removePhoto.
     */
    private fun addPhotos(viewIndex: Int,imgs: List<MultiPhotoBean> ) {
        val multiPhotoSelect = photoSelect ?: return
        if (viewIndex in multiPhotoSelect.photos.indices) {
            val photoBean = multiPhotoSelect.photos[viewIndex]
            photoBean.photos.addAll(imgs)
        }
    }

    /**
     * Indexed by row position, and a row past the end of this list gets a 1:1 ratio in
     * openPhotoPicker.
     */
    var aspectRatios: MutableList<Size> = mutableListOf()

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_mutli_photo_select, this)
        val rvMulti = findViewById<RecyclerView>(R.id.rvMultiPhotos)
        rvMulti.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        multiPhotoAdapter = MultiPhotoSelectAdapter()
        rvMulti.adapter = multiPhotoAdapter
    }

    /**
     * Clears and refills the existing list rather than assigning a new one.
     */
    fun updateAspectRatios(newRatios: List<Size>) {
        aspectRatios.clear()
        aspectRatios.addAll(newRatios) // 更新为当前显示项的比例
    }

    /**
     * Must run before any strip edit, since removePhoto and addPhotos read photoSelect.
     */
    fun bindPhotoSelect(cfg: EditConfig.MultiPhotoSelect) {
        this.photoSelect = cfg
        multiPhotoAdapter.setNewInstance(cfg.photos)
    }

    inner class MultiPhotoSelectAdapter() : BaseQuickAdapter<MultiPhotoListBean, BaseViewHolder>(R.layout.item_widget_detail_mutli_photo_select_list) {

        /**
         * One subtitle per row, filled only when the data has exactly two or three rows; for any
         * other size the list stays empty and every row shows an empty subtitle.
         */
        private val titles = mutableListOf<String>()

        /**
         * Titles are rebuilt before super.setNewInstance so the rows bound during that refresh
         * read the new titles.
         */
        override fun setNewInstance(data: MutableList<MultiPhotoListBean>?) {
            titles.clear()
            if (data?.size == 3) {
                titles.add(StringDecoder.decode(""))
                titles.add(StringDecoder.decode(""))
                titles.add(StringDecoder.decode(""))
            } else if (data?.size == 2) {
                titles.add(StringDecoder.decode(""))
                titles.add(StringDecoder.decode(""))
            }
            super.setNewInstance(data)
        }

        /**
         * Each bind creates a fresh strip adapter, and its listeners capture this row's item,
         * helper and count TextView.
         */
        override fun convert(helper: BaseViewHolder, item: MultiPhotoListBean) {
            val tvTitle = helper.getView<TextView>(com.vellalia.dddtbz.R.id.tvTitle)
            val tvSubTitle = helper.getView<TextView>(R.id.tvRightTitle)
            // Rows whose position is past the end of titles get an empty subtitle.
            val title = if (helper.bindingAdapterPosition < titles.size) {
                titles[helper.bindingAdapterPosition]
            } else ""
            tvTitle.text = StringDecoder.decode("")
            tvSubTitle.text = title
            val tvLeftBottomTitle = helper.getView<TextView>(com.vellalia.dddtbz.R.id.tvSubTitle)
            val rvPhotoSelect = helper.getView<RecyclerView>(R.id.rvItemList)
            rvPhotoSelect.layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
            val photoSelectAdapter = PhotoSelectAdapter()
            rvPhotoSelect.adapter = photoSelectAdapter
            photoSelectAdapter.setOnItemClickListener { adapter1, _, position ->
                val adapterData = adapter1.getItem(position)
                if (adapterData !is MultiPhotoBean) return@setOnItemClickListener
                // The row position is read at click time, so it reflects any moves made after
                // binding.
                val helperPosition = helper.bindingAdapterPosition
                // Item type 1 is the add tile, and any other type is a photo.
                if (adapterData.itemType == 1) {
                    openPhotoPicker(tvLeftBottomTitle, helperPosition, item, photoSelectAdapter)
                } else {
                    selectedListener?.onItemClick(helperPosition, position - 1)
                }
            }

            photoSelectAdapter.deleteListener = object : PhotoSelectAdapter.DeleteListener {
                override fun onDeleteClick(adapter: BaseQuickAdapter<*, *>, position: Int) {
                    // Rejects positions outside the strip, such as a stale position from a holder
                    // that is no longer bound.
                    if (position < 0 || position >= adapter.data.size) return
                    val bean = adapter
                            .getItem(position) as? MultiPhotoBean ?: return
                    // The strip item is removed before the count is refreshed, so the text shows
                    // the new size.
                    adapter.removeAt(position)
                    updateCountText(tvLeftBottomTitle, item, photoSelectAdapter)
                    val helperPosition = helper.bindingAdapterPosition
                    // 同步删除到配置数据
                    removePhoto(helperPosition, bean)
                    selectedListener?.onPhotoRemoved(helperPosition)
                }
            }

            // 第一项为添加按钮
            photoSelectAdapter.setNewInstance(
                    mutableListOf(MultiPhotoBean(itemType = 1))
                    .apply {
                        // The strip gets its own list that starts with the add tile, so removeAt
                        // on the strip leaves item.photos alone, and removePhoto handles the sync.
                        addAll(item.photos)
                    }
            )
            updateCountText(tvLeftBottomTitle, item, photoSelectAdapter)
        }

        private fun openPhotoPicker(
                tvLeftBottomTitle: TextView,
                helperPosition: Int,
                item: MultiPhotoListBean,
                photoSelectAdapter: PhotoSelectAdapter
        ) {
            // Remaining slots are maxNum minus the photo count, where the count is the strip size
            // less the add tile; for example, maxNum 9 with a strip of 4 gives 9 - 3 = 6.
            val selectableCount = item.maxNum - (photoSelectAdapter.data.size - 1)
            if (selectableCount <= 0) {
                return
            }
            if (photoSelectAdapter.data.size >= (item.maxNum + 1)) {
                return
            }
            // The row's ratio is passed to the picker as floats, so Size(3, 4) becomes 3f and 4f,
            // and a missing entry becomes 1f and 1f.
            val (w, h) = if (aspectRatios.size > helperPosition) {
                aspectRatios[helperPosition].let {
                    Pair(it.width.toFloat(), it.height.toFloat())
                }
            } else {
                Pair(1f, 1f)
            }
            WidgetHelper.pickImages(
                    context,
                    selectableCount,
                    w,
                    h,
                    object : WidgetHelper.ResultCallback {
                        override fun onResult(result: List<String>) {
                            // The result size is used only as the initial capacity of the list.
                            val paths = ArrayList<MultiPhotoBean>(CollectionUtils.sizeOrDefault(result, 10))
                            for (path in result) {
                                paths.add(MultiPhotoBean(fileUrl = path))
                            }
                            photoSelectAdapter.addData(paths)
                            updateCountText(tvLeftBottomTitle, item, photoSelectAdapter)
                            // 同步新增到配置数据
                            addPhotos(helperPosition, paths)
                            // The same callback serves additions too, as the interface's own
                            // comment describes.
                            selectedListener?.onPhotoRemoved(helperPosition)
                        }
                    },
            )
        }

        private fun updateCountText(
                textView: TextView,
                item: MultiPhotoListBean,
                photoSelectAdapter: PhotoSelectAdapter
        ) {
            // Subtracts the add tile and clamps at 0; a strip of 4 items with maxNum 9 shows
            // "3/9".
            val num = photoSelectAdapter.data.size - 1
            textView.text = (if (num < 0) 0 else num).toString() + "/" + item.maxNum
        }
    }

    /**
     * Item type 0 is a photo tile and type 1 is the add tile, and the adapter starts with no data
     * until setNewInstance is called.
     */
    class PhotoSelectAdapter : BaseMultiItemQuickAdapter<MultiPhotoBean, BaseViewHolder>(null) {

        fun interface DeleteListener {
            fun onDeleteClick(adapter: BaseQuickAdapter<*, *>, position: Int)
        }

        var deleteListener: DeleteListener? = null

        init {
            addItemType(0, R.layout.item_widget_detail_multi_photo_selected)
            addItemType(1, R.layout.item_widget_detail_multi_photo_selected_add)
        }

        /**
         * The add tile needs no binding here because its taps reach the outer item click listener.
         */
        override fun convert(helper: BaseViewHolder, item: MultiPhotoBean) {
            if (item.itemType == 0) {
                val ivPhoto = helper.getView<ImageView>(R.id.ivPhoto)
                ImageLoader3.with(context)
                        .load(item.fileUrl)
                        .into(ivPhoto)
                helper.getView<ImageView>(R.id.ivDelete).let { ivDelete ->
                    ivDelete.setOnClickListener {
                        // The position is read at tap time so it matches the current strip after
                        // earlier removals.
                        deleteListener?.onDeleteClick(this, helper.bindingAdapterPosition)
                    }
                }
            }
        }
    }

    @JvmField
    var viewCache: MutableMap<Int, View> = mutableMapOf()

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Only non-null lookups are stored, and cached entries stay until clearViewCache, even if the
     * view is later removed from the hierarchy.
     */
    fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }
}
