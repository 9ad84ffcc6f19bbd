package unnamed

import android.content.Context

/** dp to px. */
fun Int.dp2px(context: Context): Int = StatusBarUtils.dp2px(context, toFloat())
