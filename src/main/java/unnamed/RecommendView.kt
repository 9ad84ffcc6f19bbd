/*
 * The page contract for the popular-recommend screen: show data, show an error of a given type, or
 * reset state.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.PopularRecommendBean

interface RecommendView {
    fun showPopularRecommend(popularRecommendBean: PopularRecommendBean)
    fun showErrorView(type: Int)
    fun resetState()
}
