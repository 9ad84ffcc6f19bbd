/*
 * Callback of the landing list screen, given the fetched landings.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.LandingBean

interface LandingView : BaseCallback {
    fun showLanding(list: ArrayList<LandingBean>)
}
