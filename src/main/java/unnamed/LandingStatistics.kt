package unnamed

import android.app.Activity
import android.view.ViewGroup
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.home.bean.LandingElementGroupBean

/** The video ad frame of the landing preview when a landing is set; no ad slot is named for it, so the frame is cleared. */
object LandingStatistics {
    fun showVideoAd(activity: Activity, bean: LandingBean, group: LandingElementGroupBean, container: ViewGroup) {
        container.removeAllViews()
    }

    /** Reports the made landing as shown; the statistics server is not rebuilt. */
    fun reportView(activity: Activity) {}
}
