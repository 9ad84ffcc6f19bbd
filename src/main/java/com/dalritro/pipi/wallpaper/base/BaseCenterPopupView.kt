/*
 * Base centre popup: onCreate calls initView then setupRecyclerView once, each show calls
 * reportExposure, and destroy calls clearViews. All hooks are empty by default, and both find
 * methods call findViewById directly with no cache.
 */
package com.dalritro.pipi.wallpaper.base

import android.content.Context
import android.view.View
import com.lxj.xpopup.core.CenterPopupView

/**
 * 居中弹窗基类：创建时依次调用 initView / setupRecyclerView，显示时上报曝光
 */
open class BaseCenterPopupView(context: Context) : CenterPopupView(context) {

    override fun onCreate() {
        super.onCreate()
        initView()
        setupRecyclerView()
    }

    override fun onShow() {
        super.onShow()
        reportExposure()
    }

    override fun onDestroy() {
        super.onDestroy()
        clearViews()
    }

    open fun initView() {}
    open fun setupRecyclerView() {}
    open fun reportExposure() {}
    open fun findView(id: Int): View? = findViewById(id)
    open fun findCachedView(id: Int): View? = findViewById(id)
    open fun clearViews() {}
}
