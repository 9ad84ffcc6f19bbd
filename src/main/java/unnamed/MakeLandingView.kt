/*
 * Callback of the make-landing screen, given the landing to show.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.LandingBean

interface MakeLandingView : BaseCallback {
    fun showLanding(landingBean: LandingBean)
}
