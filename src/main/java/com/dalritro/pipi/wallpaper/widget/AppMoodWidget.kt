/*
 * Widget provider that only supplies BaseAppWidget with a WidgetBean for the given id, tagged with
 * a decoded code.
 */
package com.dalritro.pipi.wallpaper.widget

import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import unnamed.StringDecoder

class AppMoodWidget: BaseAppWidget() {

    override fun getWidgetBean(widgetId: Int): WidgetBean {
        var widgetBean = WidgetBean(widgetId)
        widgetBean.code = StringDecoder.decode("")
        return widgetBean
    }

}
