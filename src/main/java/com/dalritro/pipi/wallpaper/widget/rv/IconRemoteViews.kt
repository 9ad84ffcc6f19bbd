/*
 * Fills a one-cell icon widget with a title and picture from the current TimeWidgetsInfo, and
 * makes the whole widget open the launch intent with the day-recommend page tag. bindData reads
 * the info once and sets the title, using a default when the info or its title is missing. It then
 * calls loadCopywritingImage, which either loads the copywriting image URL as a bitmap or applies
 * the default icon. Each path through loadCopywritingImage calls updateWidget after setting the
 * image, and bindData calls it again after attaching the click intent, so one bind can push more
 * than one update.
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
import com.dalritro.pipi.wallpaper.widget.WidgetPendingEnum
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import unnamed.CustomTarget
import unnamed.ImageLoader3
import unnamed.IconTimeWidgetsManager
import unnamed.ScheduleIntentHandler
import unnamed.StringDecoder
import com.bumptech.glide.request.transition.Transition

class IconRemoteViews(context: Context, widgetBean: WidgetBean) :
    BaseRemoteViews(context, widgetBean) {


    override fun isAutoRefresh(): Boolean = true// 标记此小组件是否需要定时刷新

    /**
     * Empty: this widget has no clock text to recompute; its content changes only in bindData.
     */
    override fun refreshViews() {}

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_rv_icon_widget)
    }

    override fun getWidgetWidth(): Int {
        return 1
    }

    override fun getWidgetHeight(): Int {
        return 0
    }

    override fun getUpdateInterval(): Int {
        return 1
    }

    override fun bindData() {

        // May be null; both the title step and the image step handle a null info.
        val info = IconTimeWidgetsManager.getTimeWidgetsInfo()
        // A blank title falls back to getDefaultTitle, and setTextIfNotEmpty then skips the write
        // if that is empty too, leaving the layout's own text.
        info?.let { timeWidgetsInfo ->
            setTextIfNotEmpty(com.vellalia.dddtbz.R.id.tvName, if (!TextUtils.isEmpty(timeWidgetsInfo.title)) {timeWidgetsInfo.title} else { getDefaultTitle(context) })
        } ?: setTextIfNotEmpty(com.vellalia.dddtbz.R.id.tvName, getDefaultTitle(context))

        // The callbacks only change remoteViews; loadCopywritingImage chooses which one runs and
        // pushes the result.
        loadCopywritingImage(info,
            onSuccess = { bitmap ->
                remoteViews.setImageViewBitmap(com.vellalia.dddtbz.R.id.imgIcon, bitmap)
            },
            onFailure = {
                remoteViews.setImageViewResource(com.vellalia.dddtbz.R.id.imgIcon, R.mipmap.icon_default_icon_widget)
            })
        // The request code is a fixed WidgetPendingEnum value shared by every instance of this
        // widget, so FLAG_UPDATE_CURRENT gives them all the latest extras.
        remoteViews.setOnClickPendingIntent(
            R.id.llRootView,
            PendingIntent.getActivity(
                context,
                WidgetPendingEnum.ICON_WIDGET_ACTIVITY_DAY_RECOMMEND.code,
                ScheduleIntentHandler.createLaunchIntent(context).apply {
                    putExtra(StringDecoder.decode(""), true)
                    putExtra(StringDecoder.decode(""), PageTag.DAY_RECOMMEND.id)
                }, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )
        updateWidget()
    }

    private fun loadCopywritingImage(
        timeWidgetsInfo: TimeWidgetsInfo?,
        onSuccess: (Bitmap) -> Unit,
        onFailure: () -> Unit
    ) {
        // A null info and an empty copywritingImage both go straight to the default icon with no
        // load.
        if (timeWidgetsInfo == null) {
            onFailure()
            updateWidget()
            return
        } else {
            val copywritingImage = timeWidgetsInfo.copywritingImage
            if (!TextUtils.isEmpty(copywritingImage)) {
                // Whichever callback fires sets the icon and then calls updateWidget itself, so
                // the picture reaches the host even after bindData has returned.
                ImageLoader3.with(MainApplication.getInstance())
                    .asBitmap()
                    .load(copywritingImage)
                    .into(object : CustomTarget<Bitmap>() {
                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            onFailure()
                            updateWidget()
                        }

                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {
                            onSuccess(resource)
                            updateWidget()
                        }
                    })
            } else {
                onFailure()
                updateWidget()
            }
        }
    }

    /**
     * Null or empty values leave the view's current text in place rather than clearing it.
     */
    private fun setTextIfNotEmpty(resId: Int, value: String?) {
        if (!TextUtils.isEmpty(value)) {
            remoteViews.setTextViewText(resId, value)
        }
    }

    private fun getDefaultTitle(context: Context): String {
        return StringDecoder.decode("")
    }
}
