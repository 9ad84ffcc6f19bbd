/*
 * Both start overloads build the same intent, with the code under EXTRA_NAME and the path under
 * EXTRA_PATH. The one-argument form simply passes an empty path.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.content.Context
import android.content.Intent

/**
 * AirPods 弹窗小组件页，打开时带上小组件编码（和分类路径）。
 * 页面内容（AirpodsManager、样式列表）不在源码树中。
 */
class AirpodsMainAct : BaseWidgetActivity() {
    companion object {
        fun start(context: Context, code: String) = start(context, "", code)

        fun start(context: Context, path: String, code: String) {
            val intent = Intent(context, AirpodsMainAct::class.java)
            intent.putExtra(EXTRA_PATH, path)
            intent.putExtra(EXTRA_NAME, code)
            context.startActivity(intent)
        }
    }
}
