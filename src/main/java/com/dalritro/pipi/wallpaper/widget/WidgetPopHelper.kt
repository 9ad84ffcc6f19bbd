/*
 * Shows AddDynamicWidgetDialog unless AppConfig2 reports that the guide was already shown. show
 * itself does not mark the guide as shown.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.Activity
import unnamed.AppConfig2
import unnamed.DialogBuilder

/** 启动时的添加动态壁纸小组件引导弹窗，引导过一次后不再弹出 */
object WidgetPopHelper {
    fun show(activity: Activity) {
        if (AppConfig2.hasShownGuide()) return
        DialogBuilder.Builder(activity).asCustom(AddDynamicWidgetDialog(activity)).show()
    }
}
