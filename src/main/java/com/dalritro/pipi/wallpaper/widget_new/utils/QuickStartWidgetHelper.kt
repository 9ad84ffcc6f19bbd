package com.dalritro.pipi.wallpaper.widget_new.utils

import android.content.Context
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartApp4DbBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartGridConfig
import unnamed.ExecConfig
import unnamed.WidgetHelper

// Default apps of the quick-start widgets and the grid's cell size.
object QuickStartWidgetHelper {
    fun getAllAppBeans(): ArrayList<QuickStartAppBean> =
        AppEnum.values().mapTo(ArrayList()) { QuickStartAppBean(it.appPackage, it.appName, resId = it.resId) }

    fun getAllWidgetBeans(): List<QuickStartApp4DbBean> = getAllAppBeans().map { it.toDbBean() }

    // The grid's saved column count
    fun getWidgetType(config: ExecConfig): Int =
        (config.parseConfig(QuickStartGridConfig::class.java) ?: QuickStartGridConfig.createByCode(config.code)).iconColumnNum.curNum

    // Width of one grid cell for the widget's size
    fun calcWidgetSize(context: Context, config: ExecConfig, columns: Int): Int =
        WidgetHelper.getWidgetSizeFor(context, config)[0] / columns
}
