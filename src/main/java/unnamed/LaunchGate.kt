/*
 * Launch-time hook; onLaunch returns at once and changes nothing.
 */
package unnamed

import android.app.Activity

/** 启动页进入广告/跳转流程前的入口 */
object LaunchGate {
    fun onLaunch(activity: Activity) {}
}
