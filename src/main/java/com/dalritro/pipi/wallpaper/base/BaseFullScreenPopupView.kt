/*
 * Base full-screen popup that, in onCreate, writes isDismissOnTouchOutside() into popupInfo before
 * initViews and setupViews. The default returns the value already stored, so only an override
 * changes it.
 */
package com.dalritro.pipi.wallpaper.base

import android.content.Context
import android.view.View
import com.lxj.xpopup.core.FullScreenPopupView

/**
 * 全屏弹窗基类：创建时依次调用 initViews / setupViews，子类可用 isDismissOnTouchOutside 关闭点击外部消失
 */
open class BaseFullScreenPopupView(context: Context) : FullScreenPopupView(context) {

    override fun onCreate() {
        super.onCreate()
        popupInfo.isDismissOnTouchOutside = isDismissOnTouchOutside()
        initViews()
        setupViews()
    }

    open fun isDismissOnTouchOutside(): Boolean = popupInfo.isDismissOnTouchOutside
    open fun initViews() {}
    open fun setupViews() {}
    open fun findCachedViewById(id: Int): View? = findViewById(id)
}
