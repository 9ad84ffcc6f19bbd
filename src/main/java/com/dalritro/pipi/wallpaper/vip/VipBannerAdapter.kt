/*
 * Feeds OpenVipBannerItemBean entries to a banner widget. onCreateHolder inflates
 * item_open_vip_banner into a VipBannerHolder, and onBindView fills that holder's name label and
 * avatar image. addItems appends to mData in place and does not itself refresh the banner.
 */
package com.dalritro.pipi.wallpaper.vip

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.youth.banner.adapter.BannerAdapter
import com.dalritro.pipi.wallpaper.R
import unnamed.ImageLoader

class VipBannerAdapter(var mContext: Context, var mData: ArrayList<OpenVipBannerItemBean>?) :
    BannerAdapter<OpenVipBannerItemBean, VipBannerHolder>(mData) {
    override fun onCreateHolder(parent: ViewGroup, viewType: Int): VipBannerHolder {
        val inflater = LayoutInflater.from(mContext)
        val rootView = inflater.inflate(R.layout.item_open_vip_banner, parent, false)
        return VipBannerHolder(rootView)
    }

    override fun onBindView(holder: VipBannerHolder?, data: OpenVipBannerItemBean?, position: Int, size: Int) {
        // A null data sets the label text to null rather than skipping it.
        holder?.nameView?.text = data?.userName
        holder?.let {
            val photoView = it.photoView
            // The avatar load runs only when the holder is non-null, and it passes the URL even
            // when data is null.
            ImageLoader.with(mContext)
                .load(data?.userHeadUrl)
                .placeholder(R.mipmap.icon)
                .into(photoView)
        }
    }

    fun addItems(itemsBean: List<OpenVipBannerItemBean>) {
        // When mData is null the call does nothing and the items are dropped.
        mData?.addAll(itemsBean)
    }
}
