/*
 * ARouter provider contract that supplies the list of Nature tabs.
 */
package com.dalritro.pipi.route.service

import com.alibaba.android.arouter.facade.template.IProvider
import unnamed.TabBean

/**
 * 动态壁纸（Nature）Tab 列表动态提供者接口。
 */
interface INatureTabHelper : IProvider {
    fun getTabs(): java.util.ArrayList<TabBean>
}
