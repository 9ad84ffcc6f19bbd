/*
 * Shows a titled horizontal list of avatar choices and applies the tapped one to an
 * EditConfig.CustomAvatar before telling the listener. setData has to run first: it stores the
 * config, fills the adapter and highlights the entry that matches the config's current bean, or
 * index 0 if none matches. Taps go through handleItemClick, which calls disable, picture or
 * otherResource on customAvatarBean depending on item type -1, 0 or 1. It then moves the adapter's
 * highlight and calls notifyListener. For type 0, an image picker sized by setSize opens first,
 * and nothing changes unless it returns a path.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.CustomAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import kotlinx.android.synthetic.main.widget_detail_custom_avatar.view.*
import unnamed.ImageLoader3
import unnamed.WidgetHelper

/**
 * 用户头像选择
 */
class CustomAvatarView @JvmOverloads constructor(context: Context,attrs: AttributeSet?=null)
    : ConstraintLayout(context ,attrs) {

    private val adapter = AvatarAdapter()

    /**
     * 头像
     */
    private var customAvatar: EditConfig.CustomAvatar?=null

    /**
     * Passed to the image picker as width and height for type-0 items, and stays 1x1 until setSize
     * is called.
     */
    private var avatarSize = Size(1,1)
    var listener:OnAvatarChangeListener?=null

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_custom_avatar,this)
        rvAvatar.layoutManager = LinearLayoutManager(context,RecyclerView.HORIZONTAL,false)
        rvAvatar.adapter = adapter
        // The bean is looked up in adapter.data by the clicked position and passed along with that
        // position.
        adapter.setOnItemClickListener { baseAdapter, view, i ->
            handleItemClick(baseAdapter,view,i,adapter.data[i])
        }
    }

    /**
     * 通知监听器头像已变更
     */
    private fun notifyListener(){
        // Before setData has supplied a config, taps still move the highlight but no callback
        // fires.
        customAvatar?.let {
            listener?.onAvatarChanged(it)
        }
    }

    /**
     * 处理点击事件
     */
    private fun handleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position:Int, bean: CustomAvatarBean) {
        // Only item types -1, 0 and 1 are handled, and a tap on any other type does nothing.
        when(bean.itemType){
            -1 -> {
                customAvatar?.customAvatarBean?.disable()
                this.adapter.setSelectedPosition(position)
                notifyListener()
            }
            0 -> {
                // Selection and notification wait for the picker callback, so a result with no
                // paths leaves the previous highlight and config as they were.
                WidgetHelper.pickImages(context,1,
                    avatarSize.width.toFloat(),avatarSize.height.toFloat(),
                    object :WidgetHelper.ResultCallback{
                        override fun onResult(list: List<String>) {
                            if (list.isNotEmpty()){
                                customAvatar?.customAvatarBean?.picture(list[0])
                                // The qualified reference is needed because inside the anonymous
                                // callback a bare this would mean the callback object.
                                this@CustomAvatarView.adapter.setSelectedPosition(position)
                                notifyListener()
                            }
                        }
                    })
            }
            1 ->{
                customAvatar?.customAvatarBean?.otherResource(bean.resName)
                this.adapter.setSelectedPosition(position)
                notifyListener()
            }
        }
    }

    /**
     * 两个头像是否一样
     */
    private fun isSameAvatar(avatar1: CustomAvatarBean, avatar2: CustomAvatarBean):Boolean{
        // Types -1 and 0 match on type alone, so any picture config matches the first type-0 entry
        // whatever its path; type 1 also needs equal resName.
        if (avatar1.itemType == -1
            && avatar2.itemType == -1) return true
        if (avatar1.itemType == 0
            && avatar2.itemType == 0) return true
        if (avatar1.itemType == 1
            && avatar2.itemType == 1
            && avatar1.resName == avatar2.resName) return true
        return false
    }

    /**
     * 设置头像尺寸
     */
    fun setSize(size: Size){
        avatarSize = size
    }

    /**
     * 设置配置数据集合
     */
    fun setData(customAvatar: EditConfig.CustomAvatar, list:ArrayList<CustomAvatarBean>){
        this.customAvatar = customAvatar
        adapter.setNewData(list)
        val selectedIndex =  adapter.data.indexOfFirst {
            // The !! runs on every comparison, so a non-empty list with a null customAvatarBean
            // throws.
            isSameAvatar(it, customAvatar.customAvatarBean!!)
        }
        // Example: if no entry matches, indexOfFirst gives -1 and the first entry is highlighted
        // instead.
        adapter.setSelectedPosition(if(selectedIndex >= 0) selectedIndex else 0)
        tvTitle.text = customAvatar.title
    }

    /**
     * 头像变更监听回调
     */
    interface OnAvatarChangeListener{
        fun onAvatarChanged(avatar: EditConfig.CustomAvatar)
    }

    class AvatarAdapter : BaseMultiItemQuickAdapter<CustomAvatarBean, BaseViewHolder>() {
        init {
            // These view type ids are the same itemType values that handleItemClick branches on.
            addItemType(-1,R.layout.item_widget_config_for_desktop_audio_avatar_disable)
            addItemType(0,R.layout.item_widget_config_for_desktop_audio_avatar_picture)
            addItemType(1,R.layout.item_widget_config_for_desktop_audio_avatar)
        }
        /**
         * The value -1 means nothing is highlighted, and setSelectedPosition skips notifying
         * negative positions.
         */
        private var selectedPosition = -1
        override fun convert(holder: BaseViewHolder, bean: CustomAvatarBean) {
            // Only type-1 rows are bound; disable and picture rows show their layouts unchanged.
            when(bean.itemType){
                1 ->{
                    val ivAvatar = holder.itemView.findViewById<ImageView>(R.id.ivAvatar)
                    when{
                        // A non-empty filePath takes priority, and a non-empty resName makes the
                        // image load by resId.
                        bean.filePath.isNotEmpty() -> {
                            ImageLoader3.with(context).load(bean.filePath).into(ivAvatar)
                        }
                        bean.resName.isNotEmpty() -> {
                            ImageLoader3.with(context).loadResId(bean.resId).into(ivAvatar)
                        }
                        else -> ivAvatar.setImageDrawable(null)
                    }
                    // The check uses layoutPosition, so the marks follow the row's current place
                    // in the list.
                    if (selectedPosition == holder.layoutPosition){
                        holder.itemView.findViewById<View>(R.id.vSelected).visibility = View.VISIBLE
                        holder.itemView.findViewById<ImageView>(R.id.ivSelected).visibility = View.VISIBLE
                    }else{
                        holder.itemView.findViewById<View>(R.id.vSelected).visibility = View.GONE
                        holder.itemView.findViewById<ImageView>(R.id.ivSelected).visibility = View.GONE
                    }
                }
            }
        }

        /**
         * 设置选中项
         */
        fun setSelectedPosition(position: Int){
            // Example: moving from 2 to 5 rebinds only rows 2 and 5, so the old row hides its
            // marks and the new one shows them.
            val preSelectedPosition = selectedPosition
            selectedPosition = position
            if (preSelectedPosition >= 0){
                notifyItemChanged(preSelectedPosition)
            }
            if (selectedPosition >= 0){
                notifyItemChanged(selectedPosition)
            }
        }
    }

}
