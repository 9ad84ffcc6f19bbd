/*
 * Builds a widget from the current TimeWidgetsInfo that WallpaperOperationSchedulerTimeWidgets
 * supplies. bindData copies the info's week, ymd and copywritingContent fields into text views,
 * loads its copywritingImage as the cover, and makes the root view open the app's launch intent
 * aimed at the DAY_RECOMMEND page. Text views keep their previous content when a field is empty or
 * the info is null. The cover loads asynchronously, so every outcome of loadCopywritingImage calls
 * updateWidget, in addition to the call that ends bindData.
 */
package com.dalritro.pipi.wallpaper.widget.rv

import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.timing.operation.bean.TimeWidgetsInfo
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import unnamed.ImageLoader3
import unnamed.CustomTarget
import unnamed.ImageTransition
import unnamed.ScheduleIntentHandler
import unnamed.StringDecoder
import unnamed.WallpaperOperationSchedulerTimeWidgets

class WeekRemoteViews(context: Context, widgetBean: WidgetBean) :
    BaseRemoteViews(
        context,
        widgetBean
    ) {

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(
            context.packageName,
            R.layout.layout_rv_week_widget
        )
    }

    override fun getWidgetWidth(): Int {
        return 4
    }

    override fun getWidgetHeight(): Int {
        return 0
    }

    override fun isAutoRefresh(): Boolean {
        return true
    }

    override fun getUpdateInterval(): Int {
        return 2
    }

    override fun bindData() {

        val timeWidgetsInfo = WallpaperOperationSchedulerTimeWidgets.getTimeWidgetsInfo()

        timeWidgetsInfo?.let {
            setTextIfNotEmpty(R.id.tvWeekDay, it.week)
            setTextIfNotEmpty(R.id.tvWeekDayEn, it.ymd)
            setTextIfNotEmpty(com.vellalia.dddtbz.R.id.tvDes, it.copywritingContent)
        }
        // Runs even when timeWidgetsInfo is null, so the cover still falls back to
        // img_default_week_widget.
        loadCopywritingImage(timeWidgetsInfo, { bitmap ->
            remoteViews.setImageViewBitmap(
                com.vellalia.dddtbz.R.id.imgCover, bitmap
            )
        }, {
            remoteViews.setImageViewResource(
                com.vellalia.dddtbz.R.id.imgCover, R.mipmap.img_default_week_widget
            )
        })

        // Request code appWidgetId + 4000 gives each widget its own activity PendingIntent; for
        // example, widget 7 uses 4007. Activity and broadcast PendingIntents are matched as
        // different kinds, so these codes are kept apart from broadcast codes.
        remoteViews.setOnClickPendingIntent(
            com.vellalia.dddtbz.R.id.rootView,
            PendingIntent.getActivity(
                context, widgetBean.appWidgetId + 4000,
                ScheduleIntentHandler.createLaunchIntent(context)
                    .apply {
                        // Adds a true flag and PageTag.DAY_RECOMMEND.id to the launch intent, each
                        // under a key from StringDecoder.
                        putExtra(StringDecoder.decode(""), true)
                        putExtra(
                            StringDecoder.decode(""),
                            PageTag.DAY_RECOMMEND.id
                        )
                    }, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )

        updateWidget()
    }

    override fun refreshViews() {

    }

    /**
     * Null or empty text is skipped, so a missing field does not blank the view.
     */
    private fun setTextIfNotEmpty(viewId: Int, text: String?) {
        if (!TextUtils.isEmpty(text)) {
            remoteViews.setTextViewText(viewId, text)
        }
    }

    /**
     * Follows the same pattern as loadWallpaperImage: exactly one of sf or hf runs per call, each
     * followed by updateWidget. Null info or an empty copywritingImage falls back without starting
     * a load.
     */
    private fun loadCopywritingImage(
        it: TimeWidgetsInfo?,
        sf: (Bitmap) -> Unit, hf: () -> Unit
    ) {
        // 如果没有足够的推荐数据，使用默认图片
        if (it == null) {
            hf.invoke()
            updateWidget()
        } else {
            val copywritingImage = it.copywritingImage
            if (TextUtils.isEmpty(copywritingImage)) {
                hf.invoke()
                updateWidget()
            } else {
                // The load is asynchronous, and its callbacks may run after bindData's final
                // updateWidget, hence their own calls.
                ImageLoader3.with(MainApplication.getInstance()).asBitmap()
                    .load(copywritingImage)
                    .into(object : CustomTarget<Bitmap>() {
                        override fun onResourceReady(
                            resource: Bitmap, transition: ImageTransition<in Bitmap>?
                        ) {
                            sf.invoke(resource)
                            updateWidget()
                        }

                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            hf.invoke()
                            updateWidget()
                        }
                    })
            }
        }
    }
}
