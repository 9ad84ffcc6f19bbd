/*
 * Callback contract for returning loaded results: a wallpaper list and a daily recommendation each
 * arrive through their own method, beyond BaseCallback's members.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.HomeDayRecommendInfo
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

interface HomeWallPaperView : BaseCallback {

    /**
     * 壁纸数据加载完成
     */
    fun onWallPapersLoaded(wallPapers: ArrayList<WallPaperBean>)

    /**
     * 每日推荐加载完毕
     */
    fun onDayRecommendLoaded(info: HomeDayRecommendInfo)

}
