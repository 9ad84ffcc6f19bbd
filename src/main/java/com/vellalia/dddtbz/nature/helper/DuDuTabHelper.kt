/*
 * Supplies the main screen's tab list through an ARouter-registered provider. getTabs builds five
 * TabBean entries in a fixed order, and each pairs a title, a fragment and an unselected and
 * selected icon. The first two tabs reuse DuDuNatureHomeFragment, and the position given to
 * withSelectedPosition tells them apart.
 */
package com.vellalia.dddtbz.nature.helper

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.vellalia.dddtbz.R
import com.vellalia.dddtbz.nature.DuDuMineFragment
import com.vellalia.dddtbz.nature.DuDuWallpaperMakeFragment
import com.vellalia.dddtbz.nature.home.DuDuNatureHomeFragment
import com.vellalia.dddtbz.nature.widget.DuDuWidgetFragment
import com.dalritro.pipi.route.service.INatureTabHelper
import unnamed.StringDecoder
import unnamed.TabBean

@Route(path = "/app/NatureTabHelper")
class DuDuTabHelper : INatureTabHelper {
    /**
     * Builds a fresh list and fresh fragment instances on each call, so repeated calls never
     * return the same fragments.
     */
    override fun getTabs(): ArrayList<TabBean> {
        val list = ArrayList<TabBean>()
        val home = TabBean().apply {
            title = StringDecoder.decode("")
            // Position 0 makes this home fragment show its first header image and request
            // categories with 0.
            fragment = DuDuNatureHomeFragment().withSelectedPosition(0)
            iconRes = R.mipmap.adfr
            iconSelectedRes = R.mipmap.adbb
        }
        list.add(home)
        val nature = TabBean().apply {
            title = StringDecoder.decode("")
            // Position 1 makes the same fragment class show its other header image and request
            // categories with 1, and each of its pages gets 1 as its make mode.
            fragment = DuDuNatureHomeFragment().withSelectedPosition(1)
            iconRes = R.mipmap.adto
            iconSelectedRes = R.mipmap.adxr
        }
        list.add(nature)
        val make = TabBean().apply {
            title = StringDecoder.decode("")
            fragment = DuDuWallpaperMakeFragment()
            iconRes = R.mipmap.adoo
            iconSelectedRes = R.mipmap.adrr
        }
        list.add(make)
        val widget = TabBean().apply {
            title = StringDecoder.decode("")
            fragment = DuDuWidgetFragment()
            iconRes = R.mipmap.adee
            iconSelectedRes = R.mipmap.nrwn
        }
        list.add(widget)
        val mine = TabBean().apply {
            title = StringDecoder.decode("")
            fragment = DuDuMineFragment()
            iconRes = R.mipmap.nrui
            iconSelectedRes = R.mipmap.nrq0
        }
        list.add(mine)
        return list
    }

    override fun init(context: Context?) {
    }
}
