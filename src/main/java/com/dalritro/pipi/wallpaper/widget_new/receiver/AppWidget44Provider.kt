/*
 * Supplies BaseAppWidgetProvider with the new_widget_default_4_4 layout and a tap action that
 * opens AppWidgetSelectAct for the tapped widget id.
 */
package com.dalritro.pipi.wallpaper.widget_new.receiver

import android.app.PendingIntent
import android.content.Context
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.act.AppWidgetSelectAct
import unnamed.StringDecoder

class AppWidget44Provider : BaseAppWidgetProvider() {

    override fun getLayoutId(): Int = R.layout.new_widget_default_4_4

    override fun getRootViewId(): Int = com.vellalia.dddtbz.R.id.rootView

    override fun getClickPendingIntent(context: Context, appWidgetId: Int): PendingIntent {
        // The request code is appWidgetId + 1000, so widget 8 gets 1008 and each widget id keeps
        // its own PendingIntent. FLAG_UPDATE_CURRENT replaces the extras of a matching one.
        val intent = PendingIntent.getActivity(context, appWidgetId + 1000,
            AppWidgetSelectAct.createIntent(
                context, appWidgetId, StringDecoder.decode("")
            ), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        return intent;
    }
}
