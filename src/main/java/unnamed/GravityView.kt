/*
 * View callback that, besides BaseCallback, receives a list of GravityBean items to show.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.GravityBean

interface GravityView : BaseCallback {
    fun showGravity(list: ArrayList<GravityBean>)
}
