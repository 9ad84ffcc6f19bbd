/*
 * Chooses which VIP product an adapter starts with and hands it to the caller. chooseProduct may
 * first drop auto-renewal products. It then asks findDefaultIndex for a position in that list,
 * installs the list as the adapter data and passes the product at selectedIndex to the callback.
 * The private index helpers each scan the list from front to back and return -1 when nothing
 * matches.
 */
package com.dalritro.pipi.wallpaper.vip

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import unnamed.AppConfig2

abstract class BaseVipProductAdapter(layoutResId: Int) : BaseQuickAdapter<VipProductBean, BaseViewHolder>(layoutResId) {
    /**
     * Position within the adapter's current data, set by chooseProduct; it starts at 0 and is not
     * bounds-checked here.
     */
    var selectedIndex: Int = 0

    // Picks the first auto-renewal, Alipay or WeChat product, in that order; falls back to the first item.
    private fun findDefaultIndex(data: ArrayList<VipProductBean>): Int {
        return if (PayManager.isAliInstalled()) {
            val autoRenewIndex = findFirstOwnedIndex(data)
            if (autoRenewIndex != -1) {
                autoRenewIndex
            } else {
                val aliIndex = indexOfAliChannel(data)
                if (aliIndex != -1) aliIndex else {
                    val wxIndex = indexOfWxChannel(data)
                    if (wxIndex != -1) wxIndex else 0
                }
            }
        } else {
            val wxIndex = indexOfWxChannel(data)
            if (wxIndex != -1) wxIndex else 0
        }
    }

    private fun findFirstOwnedIndex(data: ArrayList<VipProductBean>): Int {
        for (i in data.indices) {
            val bean = data[i]
            if (PayManager.isAutoRenewalProduct(bean)) {
                return i
            }
        }
        return -1
    }

    private fun indexOfPayChannel(data: ArrayList<VipProductBean>, payType: PayType): Int {
        for (i in data.indices) {
            val bean = data[i]
            // Products with a null channel list are skipped, and the return inside forEach leaves
            // the whole function, so the first matching product wins.
            bean.payChannel?.forEach {
                if (it.channelCode == payType.code) {
                    return i
                }
            }
        }
        return -1
    }

    private fun indexOfAliChannel(data: ArrayList<VipProductBean>): Int {
        return indexOfPayChannel(data, PayType.ALI)
    }

    private fun indexOfWxChannel(data: ArrayList<VipProductBean>): Int {
        return indexOfPayChannel(data, PayType.WX)
    }

    fun chooseProduct(data: ArrayList<VipProductBean>, payType: PayType, action: (VipProductBean) -> Unit) {
        var filteredData = data
        if (AppConfig2.isXfReady()) {
            // Wrapping the filtered result in a new ArrayList leaves the caller's list untouched
            // and keeps the type that findDefaultIndex needs.
            filteredData = ArrayList<VipProductBean>(filteredData.filter { !PayManager.isAutoRenewalProduct(it) })
        }
        // The index is computed on the same list that setNewInstance installs next, so it refers
        // to the adapter's data.
        selectedIndex = findDefaultIndex(filteredData)
        setNewInstance(filteredData)
        // Guards the empty case: findDefaultIndex returns 0 for an empty list, and then the
        // callback is not run.
        if (selectedIndex in 0 until this.data.size) {
            action.invoke(this.data[selectedIndex])
        }
    }
}
