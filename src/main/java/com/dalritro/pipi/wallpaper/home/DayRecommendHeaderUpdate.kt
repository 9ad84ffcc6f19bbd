/*
 * When invoked as a no-argument function, passes the loaded day recommendation to the presenter's
 * view, which it casts to HomeWallPaperView.
 */
package com.dalritro.pipi.wallpaper.home

import com.dalritro.pipi.wallpaper.home.bean.HomeDayRecommendInfo
import kotlin.jvm.internal.Ref
import unnamed.HomeWallPaperView

class DayRecommendHeaderUpdate(private val presenter: HomePresenter,
                               private val response: Ref.ObjectRef<HomeDayRecommendInfo>,) : () -> Unit {
    override fun invoke() {
        // This throws if response.element is still null or if the view is not a HomeWallPaperView.
        val re = presenter.view
        (re as HomeWallPaperView).onDayRecommendLoaded(response.element!!)
    }


}
