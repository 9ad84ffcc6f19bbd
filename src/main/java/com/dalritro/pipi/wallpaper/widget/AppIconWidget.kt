/*
 * Widget provider that gives BaseAppWidget a WidgetBean tagged with a decoded code, and records an
 * analytics event whenever its instances are removed.
 */
package com.dalritro.pipi.wallpaper.widget

import android.content.Context
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import unnamed.EventTracker
import unnamed.StringDecoder

class AppIconWidget : BaseAppWidget() {

    override fun getWidgetBean(widgetId: Int): WidgetBean {
        var widgetBean = WidgetBean(widgetId)
        widgetBean.code = StringDecoder.decode("")
        return widgetBean
    }

    /**
     * The event is sent once per call, not once per removed id, after the base class has handled
     * the deletion.
     */
    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        super.onDeleted(context, appWidgetIds)
        EventTracker.piPiData(
            StringDecoder.decode(""),
            EventTracker.createEventParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                action = StringDecoder.decode(""),
                content = StringDecoder.decode("")
            )
        )
    }
}
