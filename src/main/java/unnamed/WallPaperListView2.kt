/*
 * A page that receives a loaded wallpaper list, plus BaseCallback's callbacks.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

interface WallPaperListView2 : BaseCallback {
    fun showWallPapers(wallPapers: ArrayList<WallPaperBean>)
}
