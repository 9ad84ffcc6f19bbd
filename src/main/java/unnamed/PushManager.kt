/*
 * Starts the JPush SDK with the given context.
 */
package unnamed

import android.content.Context
import cn.jpush.android.api.JPushInterface

/** 极光推送初始化（主进程） */
object PushManager {
    fun init(context: Context) {
        JPushInterface.init(context)
    }
}
