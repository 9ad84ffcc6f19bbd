/*
 * Base for widget renderers that keep one RemoteViews per widget and push it through
 * AppWidgetManager. Subclasses create the RemoteViews, fill it in bindData and refreshViews, and
 * report size and refresh settings. reset runs bind, refresh and push in that order, while refresh
 * skips binding. Image loads arrive through callbacks and pass a screen-memory size check before
 * they set the view and push the widget again.
 */
package com.dalritro.pipi.wallpaper.widget.rv

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.RemoteViews
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget.MyWidgetAct
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import unnamed.CustomTarget
import unnamed.ImageLoader3
import unnamed.StringDecoder
import com.bumptech.glide.request.transition.Transition

abstract class BaseRemoteViews(
    var context: Context,
    var widgetBean: WidgetBean
) {
    // 懒加载：首次访问时通过抽象方法创建
     val remoteViews: RemoteViews by lazy { createRemoteViews() }


    abstract fun bindData()

    abstract fun refreshViews()
    abstract fun createRemoteViews(): RemoteViews

    abstract fun getWidgetWidth(): Int
    abstract fun getWidgetHeight(): Int

    /**
     * 是否需要自动刷新（默认 false），子类可重写
     */
    open fun isAutoRefresh(): Boolean = false

    /**
     * 刷新间隔
     */
    abstract fun getUpdateInterval(): Int

    /** 辅助方法：生成 PendingIntent */
    fun createPendingIntent(index: Int,type :Int): PendingIntent {
        // Opens MyWidgetAct in a new task, as required when starting from outside an activity;
        // extras carry the widget id, index and type under keys from StringDecoder.
        val intent = Intent(context, MyWidgetAct::class.java).apply {
            putExtra(StringDecoder.decode(""), widgetBean.appWidgetId)
            putExtra(StringDecoder.decode(""), index)
            putExtra(StringDecoder.decode(""), type)

            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        // The request code is the widget id plus 1000, so each widget gets its own PendingIntent;
        // FLAG_IMMUTABLE stops senders from filling in the intent.
        return PendingIntent.getActivity(
            context,
            widgetBean.appWidgetId + 1000,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    fun updateWidget() {
        Tag.defaultPrintTag(StringDecoder.decode("")+widgetBean.appWidgetId)
        AppWidgetManager.getInstance(context).updateAppWidget(widgetBean.appWidgetId, remoteViews)
    }

    fun refresh(){
        refreshViews()
        updateWidget()
    }

    /**
     * A null url does nothing; a loaded bitmap that fails the size check is dropped without
     * updating the widget, and checkSize divides the allowed size.
     */
    fun loadBitmap(url: String?, viewId: Int,checkSize:Int=1) {
        try {
            url?.let { urlStr ->
                ImageLoader3.with(MainApplication.getInstance())
                    .asBitmap()
                    .load(urlStr)
                    .into(object : CustomTarget<Bitmap>() {
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {

                            if( isBitmapSizeOk(resource,checkSize)){
                                remoteViews.setImageViewBitmap(viewId, resource)
                                updateWidget()
                            }
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {}
                    })
            }
        } catch (e: Exception) {
        }
    }


    /**
     * Like loadBitmap, but calls fallback when url is null, the load fails, the bitmap is too
     * large or an exception is thrown; fallback may run later from a callback.
     */
    fun loadBitmapOrFallback(url: String?, viewId: Int, checkSize: Int=1,  fallback:  () -> Unit) {
        try {
            url?.let { urlStr ->
                val fff =
                    ImageLoader3.with(MainApplication.getInstance())
                        .asBitmap()
                        .load(urlStr)
                        .into(object : CustomTarget<Bitmap>() {
                            override fun onResourceReady(
                                resource: Bitmap,
                                transition: Transition<in Bitmap>?
                            ) {
                                if( isBitmapSizeOk(resource,checkSize)){
                                    remoteViews.setImageViewBitmap(viewId, resource)
                                    updateWidget()
                                }else{
                                    fallback.invoke()
                                }

                            }

                            override fun onLoadFailed(errorDrawable: Drawable?) {
                                super.onLoadFailed(errorDrawable)
                                fallback.invoke()
                            }

                            override fun onLoadCleared(placeholder: Drawable?) {}
                        })
                if (fff == null) {
                    fallback.invoke()
                }


            } ?: fallback.invoke()


        } catch (e: Exception) {
            fallback.invoke()
        }


    }
    /**
     * Null or empty colours are skipped; a string parseColor cannot read, such as FF8800 without
     * the leading #, throws and is swallowed, so the current colour stays.
     */
    fun setTextColor2(viewId: Int, colorHex: String?) {
        try {
            if (!TextUtils.isEmpty(colorHex)) {
                remoteViews.setTextColor(viewId, Color.parseColor(colorHex))
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Full rebuild: bindData runs before refreshViews, then the widget is pushed once; refresh
     * takes the same path without bindData.
     */
    fun reset(){
        bindData()
        refreshViews()
        updateWidget()
    }


    /**
     * Time units in seconds, e.g. unitDay is 24 * 3600 = 86400; they are var, so any code can
     * change them for every instance.
     */
    companion object {
        // 时间单位（秒）
        var unitSecond = 1

        var unitMinute = 60

        var unitHour = 3600

        var unitDay = 24 * 3600

    }


    /**
     * EXACTLY makes the view take the given size whatever its layout params; a width or height of
     * zero or less makes createBitmap throw IllegalArgumentException.
     */
    fun renderViewToBitmap(view: View, width: Int, height: Int): Bitmap {
        // 1. 创建与目标尺寸一致的 MeasureSpec（强制指定宽高）
        val widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)

        // 2. 测量视图
        view.measure(widthSpec, heightSpec)

        // 3. 布局视图（确保所有子View位置正确）
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)

        // 4. 创建 Bitmap（ARGB_8888 支持透明）
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)

        // 5. 绑定 Canvas 并绘制视图
        val canvas = Canvas(bitmap)
        view.draw(canvas)

        return bitmap
    }

    /**
     * Accepts bitmaps smaller than 1.5 screens of 4-byte pixels divided by divisor: on a 1080x2400
     * screen maxSize is 15,552,000 bytes, so divisor 2 allows under 7,776,000. Divisor 0 gives
     * Infinity in the Double division, so every bitmap passes.
     */
    private fun isBitmapSizeOk(bitmap: Bitmap, divisor: Int): Boolean  {
        val screenWidth = ScreenUtils.getScreenWidth()
        val screenHeight = ScreenUtils.getScreenHeight()
        // 计算屏幕总像素占用（4字节 * 宽 * 高 * 1.5倍安全系数）
        val maxSize = (screenWidth * screenHeight * 4) * 1.5
        // 获取Bitmap实际占用内存
        val bitmapAllocationByteCount = bitmap.allocationByteCount
        val b = bitmapAllocationByteCount < maxSize / divisor
        Tag.defaultPrintTag(StringDecoder.decode("") +
                maxSize + StringDecoder.decode("") +
                bitmapAllocationByteCount + StringDecoder.decode("") + (maxSize / divisor) + StringDecoder.decode("") + b)
        return b
    }
}
