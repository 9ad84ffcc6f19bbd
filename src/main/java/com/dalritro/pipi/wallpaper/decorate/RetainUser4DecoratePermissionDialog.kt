/*
 * Popup with two choices. Each one dismisses it and then reports COURSE or BACK through the
 * callback. The close icon only dismisses, so the callback is not called.
 */
package com.dalritro.pipi.wallpaper.decorate

import android.app.Activity
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.Callback2

/** 装饰权限未开全时离开页面的挽留弹窗：看教程或仍然离开 */
class RetainUser4DecoratePermissionDialog(activity: Activity, val callback: Callback2<EventType>) : BaseCenterPopupView(activity) {

    enum class EventType { COURSE, BACK }

    override fun getImplLayoutId() = R.layout.dialog_retain_user_4_decorate_permission

    override fun initView() {
        findViewById<View>(R.id.tvCourse).setOnClickListener { finishWith(EventType.COURSE) }
        findViewById<View>(R.id.tvBack).setOnClickListener { finishWith(EventType.BACK) }
        findViewById<View>(R.id.imgClose).setOnClickListener { dismiss() }
    }

    /**
     * Dismissing before the callback means the popup is already closing when the caller acts.
     */
    private fun finishWith(type: EventType) {
        dismiss()
        callback.call(type)
    }
}
