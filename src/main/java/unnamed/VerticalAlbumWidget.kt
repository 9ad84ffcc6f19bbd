/*
 * Draws a vertical photo album widget. A layout is inflated off screen and given the album
 * config's title, border, photos, colours and alpha. The result is captured as a bitmap for the
 * widget's RemoteViews. A click on the root opens the widget's pending intent.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import com.vellalia.dddtbz.R
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureAlbumConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.PictureVerticalAlbumViewLogic

class VerticalAlbumWidget(
    widgetId: Int,
    execConfig: ExecConfig
) : AbstractWidgetProvider(
    widgetId,
    execConfig,
    false
) {

    private val albumLogic = PictureVerticalAlbumViewLogic()

    override fun performUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetData: WidgetData,
        execConfig: ExecConfig
    ) {
        val rootView = LayoutInflater.from(context)
            .inflate(R.layout.view_widget_vertical_photo_album_44_1, null)
        // When parsing yields null, a config built from execConfig.code is used instead, so the
        // rest of the update always has a config.
        val config = execConfig.parseConfig(PictureAlbumConfig::class.java)
            ?: PictureAlbumConfig.createPictureAlbumConfig(execConfig.code)
        // 更新标题
        albumLogic.updateTitle(rootView, config)
        // 更新边框
        albumLogic.updateBorder(rootView, this.config, config)
        // 更新照片
        config.photos.photos.forEachIndexed { index, _ ->
            albumLogic.updatePhotos(rootView, config, index)
        }
        // 更新文字颜色
        albumLogic.updateTextColor(rootView, execConfig, config.textColor)
        // 更新背景颜色
        albumLogic.updateBackgroundColor(rootView, execConfig, config.backgroundColor)
        // 背景透明度
        albumLogic.setBackgroundAlpha(rootView, config.alpha)
        // 创建RemoteView
        val rv = createRemoteViews(context, R.layout.layout_widget_vertical_photo_album_44_1)
        // 更新背景布局
        val wBitmap = WidgetHelper.captureViewWithSize(rootView, execConfig)
        rv.setImageViewBitmap(R.id.bg, wBitmap)
        // The clock's text colour is overridden only when the config's text colour is not
        // disabled.
        if (config.textColor.disable.not()) {
            rv.setTextColor(R.id.textClock1, config.textColor.color)
        }
        rv.setOnClickPendingIntent(R.id.rootView, getPendingIntent(context, widgetId))
        // Pushes the finished views to the widget with this widgetId, replacing whatever it showed
        // before.
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, rv)
    }
}
