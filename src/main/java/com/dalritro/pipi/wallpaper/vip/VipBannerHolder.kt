/*
 * Looks up the name label and the avatar image once, when the holder is built, so later binds
 * reuse them.
 */
package com.dalritro.pipi.wallpaper.vip

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vellalia.dddtbz.R

class VipBannerHolder(rootView: View) :
    RecyclerView.ViewHolder(rootView) {
    var itemRoot: View = rootView
    var nameView: TextView = rootView.findViewById(R.id.tvAuthorName)
    var photoView: ImageView = itemRoot.findViewById(R.id.imgAuthorPhoto)
}
