/*
 * Fills a home-screen widget's RemoteViews with the current date, time and weekday and with three
 * image slots. refreshViews reads CalendarData after refreshing it. bindData fills each slot from
 * the bean's imageArrList or a bundled mipmap, then sets the settings button to open
 * MyLauncherActivity with the custom bean as JSON, and pushes the views with updateWidget. The
 * size and interval getters only return constants for BaseRemoteViews.
 */
package com.dalritro.pipi.wallpaper.widget.rv

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import unnamed.AppChannel
import unnamed.CalendarData
import unnamed.StringDecoder

class DynamicWallpaperRemoteViews(context: Context, widgetBean: WidgetBean) :
    BaseRemoteViews(context, widgetBean) {

    override fun refreshViews() {
        // Called before any field is read, so the three text views below are filled from a single
        // refresh.
        CalendarData.refresh()
        // Date is joined as year/month/day with slashes; the time text below shows hour:minute
        // with no seconds.
        remoteViews.setTextViewText(
            R.id.ymd,
            CalendarData.year + "/" + CalendarData.month + "/" + CalendarData.day
        )
        remoteViews.setTextViewText(R.id.hms, CalendarData.hour + ":" + CalendarData.minute)
        remoteViews.setTextViewText(R.id.week, CalendarData.week)
    }

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_rv_dynamic_wallpaper)
    }

    override fun getWidgetWidth(): Int {
        return 4
    }

    override fun getWidgetHeight(): Int {
        return BaseRemoteViews.unitMinute
    }

    override fun bindData() {
        Tag.logWithTag(
            StringDecoder.decode("") + widgetBean.appWidgetId + StringDecoder.decode("") + widgetBean.customBean
        )
        val dynamicBean = widgetBean.customBean
        if (dynamicBean != null) {
            // Slot i uses imageArrList[i] only when the list has more than i entries; with two
            // URLs, slots 1 and 2 get remote images and slot 3 gets its mipmap. The same setter is
            // passed to loadBitmapOrFallback as its fallback.
            if (dynamicBean.imageArrList.size > 0) {
                loadBitmapOrFallback(dynamicBean.imageArrList[0], R.id.img1, 3,
                    { setImage1() })
            } else {
                setImage1()
            }
            if (dynamicBean.imageArrList.size > 1) {
                loadBitmapOrFallback(dynamicBean.imageArrList[1], R.id.img2, 3,
                    { setImage2() })
            } else {
                setImage2()
            }
            if (dynamicBean.imageArrList.size > 2) {
                loadBitmapOrFallback(dynamicBean.imageArrList[2], R.id.img3, 3,
                    { setImage3() })
            } else {
                setImage3()
            }
        }
        // With no custom bean, all three slots show the bundled images.
        if (dynamicBean == null) {
            setImage1()
            setImage2()
            setImage3()
        }
        val settingIntent = Intent()
        settingIntent.putExtra(StringDecoder.decode(""), true)
        settingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // A null customBean is handed to toJson unchanged.
        settingIntent.putExtra(StringDecoder.decode(""), GsonUtils.toJson(widgetBean.customBean))
        settingIntent.setClass(AppChannel.context, MyLauncherActivity::class.java)
        // The request code is appWidgetId + 1000, so widget 7 uses 1007 and FLAG_UPDATE_CURRENT
        // replaces only that instance's extras.
        remoteViews.setOnClickPendingIntent(
            com.vellalia.dddtbz.R.id.imgSet,
            PendingIntent.getActivity(
                AppChannel.context,
                widgetBean.appWidgetId + 1000,
                settingIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )
        // Pushes the changes once the slots and the click action are set.
        updateWidget()
    }

    private fun setImage3() {
        remoteViews.setImageViewResource(R.id.img3, R.mipmap.img_widget_dynamic_wallpaper_3)
    }

    private fun setImage2() {
        remoteViews.setImageViewResource(R.id.img2, R.mipmap.img_widget_dynamic_wallpaper_2)
    }

    private fun setImage1() {
        remoteViews.setImageViewResource(R.id.img1, R.mipmap.img_widget_dynamic_wallpaper_1)
    }

    override fun getUpdateInterval(): Int {
        return 2
    }
}
