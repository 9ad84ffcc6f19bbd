package com.dalritro.pipi.wallpaper.nature

import android.content.Context

/** VIP page of the FingerTip channel, a nature-style app: the nature VIP page. */
object FingerTipVipActivity {
    fun open(context: Context) = NatureGrantVipAct.launch(context)
}
