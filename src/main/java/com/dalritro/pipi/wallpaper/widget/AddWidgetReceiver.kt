/*
 * Receives broadcasts that carry an integer request code under EXTRA_REQUEST_CODE and logs the
 * code with Tag. When the code matches one of the four AddWidgetRequestCode entries (PUSH,
 * QUICK_ENTRY, WEEK, ICON), it records an analytics event that includes that entry's des text.
 */
package com.dalritro.pipi.wallpaper.widget

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.EventTracker
import unnamed.StringDecoder

class AddWidgetReceiver: BroadcastReceiver() {

    companion object {
        @JvmField
        val EXTRA_REQUEST_CODE: String = StringDecoder.decode("")
    }

    private fun handleRequest(code: AddWidgetRequestCode) {
        EventTracker.piPiData(
            StringDecoder.decode(""),
            EventTracker.createEventParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                code.des
            )
        )
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent gives a null code, and a missing extra gives 0; neither matches a branch
        // unless an entry's code is 0, so nothing is tracked.
        val requestCode = intent?.getIntExtra(EXTRA_REQUEST_CODE, 0)
        Tag.printTag(StringDecoder.decode("") + requestCode)
        // A code that matches none of the four entries is only logged.
        when (requestCode) {
            AddWidgetRequestCode.PUSH.code -> {
                handleRequest(AddWidgetRequestCode.PUSH)
            }

            AddWidgetRequestCode.QUICK_ENTRY.code -> {
                handleRequest(AddWidgetRequestCode.QUICK_ENTRY)
            }

            AddWidgetRequestCode.WEEK.code -> {
                handleRequest(AddWidgetRequestCode.WEEK)
            }

            AddWidgetRequestCode.ICON.code -> {
                handleRequest(AddWidgetRequestCode.ICON)
            }
        }
    }
}
