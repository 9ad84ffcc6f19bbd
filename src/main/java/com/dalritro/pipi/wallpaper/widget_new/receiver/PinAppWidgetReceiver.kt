/*
 * Handles the ACTION_PIN_WIDGET broadcast by linking a selected widget id to a new widget id. It
 * reads both ids from extras, saves the pair through NewAppWidgetManager, shows a short toast and
 * posts a WidgetChangeEvent on the default EventBus.
 */
package com.dalritro.pipi.wallpaper.widget_new.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import org.greenrobot.eventbus.EventBus
import unnamed.Logger2
import unnamed.StringDecoder
import unnamed.WidgetChangeEvent

class PinAppWidgetReceiver: BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null) {
            return
        }

        if (intent == null) {
            return
        }

        if (intent.getAction() != ACTION_PIN_WIDGET) {
            return
        }

        val selectedWidgetId = intent.getIntExtra(StringDecoder.decode(""), -1)
        val newWidgetId = intent.getIntExtra(StringDecoder.decode(""), -1)
        // -1 is the default for a missing extra, so if either id is absent nothing is saved, shown
        // or posted.
        if (selectedWidgetId == -1 || newWidgetId == -1) {
            return
        }

        Logger2.log(StringDecoder.decode(""), StringDecoder.decode(""))
        Logger2.log(StringDecoder.decode(""), StringDecoder.decode("") + selectedWidgetId + StringDecoder.decode("") + newWidgetId)
        NewAppWidgetManager.saveWidgetRecord(selectedWidgetId, newWidgetId)

        ToastUtils.showShort(StringDecoder.decode(""))

        // The event takes newWidgetId first and selectedWidgetId second, the reverse of the order
        // used by saveWidgetRecord.
        EventBus.getDefault().post(WidgetChangeEvent(newWidgetId, selectedWidgetId))
    }

    companion object {
        @JvmField
        val ACTION_PIN_WIDGET: String = StringDecoder.decode("")
    }

}
