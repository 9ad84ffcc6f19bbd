/*
 * Draws a fixed picture widget. The picture is chosen from config.code, set on an inflated copy of
 * the layout, drawn into a rounded bitmap and sent to the widget with a click intent. The same
 * code-to-picture table is used by CreativeWidgetConfig for its preview.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RemoteViews

import com.vellalia.dddtbz.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType

/**
 * 创意微件
 */
class CreativeWidget(i: Int,config: ExecConfig):AbstractWidgetProvider(i,config,false){

    override fun performUpdate(context: Context, appWidgetManager: AppWidgetManager, widgetData: WidgetData, config: ExecConfig) {
        // Any code not listed here falls back to the default picture.
        val bg:Int = when(config.code){
            WidgetType.Creativity_Spell_Rich_22.code->R.mipmap.mqdjui
            WidgetType.Creativity_Spell_Taohua_22.code->R.mipmap.mqdjq0
            WidgetType.Creativity_Spell_Pingan_22.code->R.mipmap.mqdjwn
            WidgetType.Creativity_Spell_Haoyun_22.code->R.mipmap.mq5cee
            WidgetType.Picture_Christmas_Cake_22.code->R.mipmap.mqhhrr
            WidgetType.Picture_Christmas_Atmosphere_22.code->R.mipmap.mqhhbb
            WidgetType.Picture_Christmas_Tree_22.code->R.mipmap.mq74dj
            else->R.mipmap.mq5crr
        }
        // The inflated view and the RemoteViews use the same layout, so the captured bitmap fills
        // the bg image view of the remote copy.
        val root: View =LayoutInflater.from(context).inflate(R.layout.layout_widget_custom_remote_temple_22,null)
        root.findViewById<ImageView>(R.id.bg).setImageResource(bg)
        val remoteViews:RemoteViews = createRemoteViews(context, R.layout.layout_widget_custom_remote_temple_22)
        // The rounded capture is sized from config, so a widget's bitmap matches its configured
        // size.
        remoteViews.setImageViewBitmap(R.id.bg,WidgetHelper.captureRoundedView(root,config))
        remoteViews.setOnClickPendingIntent(R.id.rootView,getPendingIntent(context, widgetId))
        appWidgetManager.updateAppWidget(widgetId, remoteViews)
    }

}
