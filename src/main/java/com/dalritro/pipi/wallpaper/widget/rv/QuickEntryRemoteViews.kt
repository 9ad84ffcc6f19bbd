/*
 * Builds the quick-entry home screen widget. bindData does three things in turn: it wires six tap
 * targets to broadcasts aimed back at this package, fills in the recommendation count, and loads
 * up to two recommended wallpaper thumbnails. Each broadcast carries an
 * AppQuickEntryWidget.EventType code, so one receiver can tell the taps apart; the change and
 * image-area taps also carry the widget id. Thumbnails load asynchronously through ImageLoader3,
 * so loadWallpaperImage calls updateWidget on every outcome, not only once at the end of bindData.
 * The size, auto-refresh and interval values are overrides of BaseRemoteViews.
 */
package com.dalritro.pipi.wallpaper.widget.rv

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.AppQuickEntryWidget
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import java.util.ArrayList
import unnamed.DailyRecommendationManager
import unnamed.ImageLoader3
import unnamed.CustomTarget
import unnamed.ImageTransition
import unnamed.StringDecoder
import unnamed.WallpaperItem

/**
 * 快捷入口小组件
 */
class QuickEntryRemoteViews(context: Context, widgetBean: WidgetBean) :
    BaseRemoteViews(
        context,
        widgetBean
    ) {

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(
            context.packageName,
            R.layout.layout_rv_quick_entry_widget
        )
    }

    override fun getWidgetWidth(): Int {
        return 4
    }

    override fun getWidgetHeight(): Int {
        // Integer division, so an odd unitMinute rounds down.
        return BaseRemoteViews.unitMinute / 2
    }

    override fun isAutoRefresh(): Boolean {
        return true
    }

    override fun getUpdateInterval(): Int {
        return 2
    }

    override fun bindData() {
        // Request codes are appWidgetId * 10 plus 1000 to 1005, one per target; for example,
        // widget 7 gets 1070 to 1075. PendingIntent matching ignores extras, and these intents are
        // built the same way apart from their extras. Without distinct codes they would share one
        // PendingIntent, and FLAG_UPDATE_CURRENT would overwrite its event code with the last one
        // set. The offsets stay below 10, so codes of different widgets do not collide.
        remoteViews.setOnClickPendingIntent(
            R.id.llSubject,
            PendingIntent.getBroadcast(
                context,  widgetBean.appWidgetId * 10 + 1000, Intent(StringDecoder.decode("")).apply {
                    // setPackage limits delivery of the broadcast to receivers in this app's own
                    // package.
                    setPackage(context.packageName)
                    putExtra(
                        StringDecoder.decode(""),
                        AppQuickEntryWidget.EventType.CLICK_SUBJECT.code
                    )
                }, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )
        remoteViews.setOnClickPendingIntent(
            R.id.llHistory,
            PendingIntent.getBroadcast(
                context, widgetBean.appWidgetId * 10 + 1001, Intent(StringDecoder.decode("")).apply {
                    setPackage(context.packageName)
                    putExtra(
                        StringDecoder.decode(""),
                        AppQuickEntryWidget.EventType.CLICK_RECORDING.code
                    )
                }, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )
        remoteViews.setOnClickPendingIntent(
            R.id.llSearch,
            PendingIntent.getBroadcast(
                context, widgetBean.appWidgetId * 10 + 1002, Intent(StringDecoder.decode("")).apply {
                    setPackage(context.packageName)
                    putExtra(
                        StringDecoder.decode(""),
                        AppQuickEntryWidget.EventType.CLICK_SEARCH.code
                    )
                }, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )
        remoteViews.setOnClickPendingIntent(
            R.id.llCol,
            PendingIntent.getBroadcast(
                context, widgetBean.appWidgetId * 10 + 1003, Intent(StringDecoder.decode("")).apply {
                    setPackage(context.packageName)
                    putExtra(
                        StringDecoder.decode(""),
                        AppQuickEntryWidget.EventType.CLICK_COLLECTION.code
                    )
                }, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )

        // Unlike the four entries above, the change and image-area taps also put appWidgetId into
        // the intent as a second extra.
        remoteViews.setOnClickPendingIntent(
            com.vellalia.dddtbz.R.id.tvChange,
            PendingIntent.getBroadcast(
                context, widgetBean.appWidgetId * 10 + 1004, Intent(StringDecoder.decode("")).apply {
                    setPackage(context.packageName)
                    putExtra(
                        StringDecoder.decode(""),
                        AppQuickEntryWidget.EventType.CLICK_CHANGE.code
                    )
                    putExtra(StringDecoder.decode(""), widgetBean.appWidgetId)
                }, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )

        remoteViews.setOnClickPendingIntent(
            R.id.imgLinearLayout,
            PendingIntent.getBroadcast(
                context, widgetBean.appWidgetId * 10 + 1005, Intent(StringDecoder.decode("")).apply {
                    setPackage(context.packageName)
                    putExtra(
                        StringDecoder.decode(""),
                        AppQuickEntryWidget.EventType.CLICK_IMG_LAYOUT.code
                    )
                    putExtra(StringDecoder.decode(""), widgetBean.appWidgetId)
                }, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )

        //---------------------------------------------更新数据---------------------------------------------

        // 更新推荐数量
        val recommendCount = DailyRecommendationManager.getRecommendCount()
        // A zero or negative count leaves tvContent with whatever text the layout or an earlier
        // bind gave it.
        if (recommendCount > 0) {
            remoteViews.setTextViewText(com.vellalia.dddtbz.R.id.tvContent, recommendCount.toString() + StringDecoder.decode(""))
        }

        // 尝试加载推荐壁纸图片
        val recommendedWallpapers = DailyRecommendationManager.getRecommendList()
        // Index 0 fills the first slot and index 1 the second; with a one-item list, slot 1 falls
        // back to img_default_quick_entry_widget_2.
        loadWallpaperImage(recommendedWallpapers, 0, { bitmap ->
            remoteViews.setImageViewBitmap(
                R.id.imgWallpaper1, bitmap
            )
        }, {
            remoteViews.setImageViewResource(
                R.id.imgWallpaper1, R.mipmap.img_default_quick_entry_widget_1
            )
        })
        loadWallpaperImage(recommendedWallpapers, 1, { bitmap ->
            remoteViews.setImageViewBitmap(
                R.id.imgWallpaper2, bitmap
            )
        }, {
            remoteViews.setImageViewResource(
                R.id.imgWallpaper2, R.mipmap.img_default_quick_entry_widget_2
            )
        })

        // Applies the click targets and count text right away; the image slots are applied again
        // from loadWallpaperImage, whose loader callbacks may fire after this point.
        updateWidget()
    }

    /**
     * sf receives the loaded bitmap and hf sets the fallback resource. Exactly one of them runs
     * per call, followed by updateWidget. An index past the list end or an empty imgUrl falls back
     * at once without starting a load.
     */
    private fun loadWallpaperImage(recommendedWallpapers: ArrayList<WallpaperItem>,
                                   i: Int,
                                   sf: (Bitmap) -> Unit,
                                   hf: () ->
                                   Unit) {
        // 如果没有足够的推荐数据，使用默认图片
        if (i >= recommendedWallpapers.size) {
            hf.invoke()
            updateWidget()
        } else {
            // 加载第 i 张推荐图片
            val wallpaperItem = recommendedWallpapers[i]
            val imgUrl = wallpaperItem.imgUrl
            if (TextUtils.isEmpty(imgUrl)){
                hf.invoke()
                updateWidget()
            }else{
                // Loads the URL as a Bitmap. onResourceReady or onLoadFailed runs later, possibly
                // after bindData has returned, which is why each callback calls updateWidget
                // itself.
                ImageLoader3.with(MainApplication.getInstance())
                    .asBitmap()
                    .load(imgUrl)
                    .into(object : CustomTarget<Bitmap>() {
                        override fun onResourceReady(
                            resource: Bitmap, transition: ImageTransition<in Bitmap>?
                        ) {
                            sf.invoke(resource)
                            updateWidget()
                        }

                        // On failure the default resource replaces whatever the slot showed
                        // before.
                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            hf.invoke()
                            updateWidget()
                        }
                    })
            }
        }
    }

    override fun refreshViews() {

    }
}
