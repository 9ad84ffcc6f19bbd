/*
 * Grid adapter for MyPetAct that binds each PetBean's name and preview image. It shows the in-use
 * label and the cancel button only when PetManager currently displays that pet. Tapping cancel
 * removes the pet through PetManager and hides both views on that cell at once, without waiting
 * for a rebind.
 */
package com.dalritro.pipi.wallpaper.pet

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import unnamed.EventTracker2
import unnamed.ImageLoader3
import unnamed.PetManager
import unnamed.StringDecoder

class MyPetAdapter :
    BaseQuickAdapter<PetBean, BaseViewHolder>(
        R.layout.item_my_pet_list
    ) {
    override fun convert(holder: BaseViewHolder, item: PetBean) {
        // A null wallpaperName shows as an empty label.
        holder.itemView.findViewById<TextView>(R.id.tvName).text = item.wallpaperName ?: ""
        ImageLoader3.with(context)
            .load(item.previewImage)
            .into(holder.itemView.findViewById<ImageView>(R.id.imgPreView))
        holder.itemView.findViewById<TextView>(R.id.tvCancelOpenPet).visibility =
            if (isPetInUse(item))
                View.VISIBLE
            else
                View.GONE
        holder.itemView.findViewById<TextView>(R.id.tvUseIng).visibility =
            if (isPetInUse(item))
                View.VISIBLE
            else
                View.GONE
        // The listener is set on every bind, so a recycled holder acts on the item it was last
        // bound to.
        holder.itemView.findViewById<TextView>(R.id.tvCancelOpenPet).setOnClickListener {
            onApplyPet(
                item,
                holder,
                it
            )
        }
    }


    /**
     * 处理点击“取消”后的操作
     */
    private fun onApplyPet(
        item: PetBean,
        holder: BaseViewHolder,
        it: View?
    ) {
        EventTracker2.track(
            StringDecoder.decode(""),
            EventTracker2.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                item.wallpaperName.toString()
            )
        )
        PetManager.removePet(item)
        // A later rebind recomputes these from isPetInUse, so they stay hidden only if removePet
        // took the pet out of getPetViews.
        holder.itemView.findViewById<TextView>(R.id.tvUseIng).visibility =
            View.GONE
        holder.itemView.findViewById<TextView>(R.id.tvCancelOpenPet).visibility =
            View.GONE
    }

    /**
     * 此宠物是否在桌面上被应用
     */
    private fun isPetInUse(item: PetBean): Boolean {
        // Compares ids over all pet views; one match is enough, and no views gives false. Views
        // with ids 3 and 7 and an item with id 7 give true.
        var isSelected = false
        for (pet1 in PetManager.getPetViews()) {
            if (pet1.petBean.id == item?.id) {
                isSelected = true
            }
        }
        return isSelected
    }
}
