/*
 * Bound service that runs a WidgetDataHelper for as long as the service exists: the helper starts
 * in onCreate and stops in onDestroy. Binding only returns an empty DataBinder, so clients gain no
 * methods from it.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.StringDecoder
import unnamed.WidgetDataHelper

class WidgetDataService : Service() {

    private val dataHelper = WidgetDataHelper()

    var binder: DataBinder? = null

    override fun onBind(intent: Intent?): IBinder? {
        // A new DataBinder replaces the field on each onBind call.
        binder = DataBinder()
        return binder
    }

    override fun onCreate() {
        super.onCreate()

        Tag.defaultPrintTag(StringDecoder.decode(""))

        dataHelper.start()

    }

    override fun onDestroy() {
        super.onDestroy()

        dataHelper.stop()

    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }

    inner class DataBinder: Binder()
}
