package com.dalritro.pipi.wallpaper.base

import android.content.Context
import android.content.Intent
import com.blankj.utilcode.util.AppUtils

/** Shares the app through the system share sheet; [target] 0 is a chat, 1 the friends' feed (both go to the chooser). */
object ShareManager {
    fun share(context: Context, target: Int) {
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, AppUtils.getAppName())
        context.startActivity(Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
