/*
 * Callback that hands a loaded list of wallpapers to a listener.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

interface WallPaperListCallback3 : BaseCallback {
    /**
     * 获取壁纸成功
     */
    fun onWallPapersLoaded(wallPapers: ArrayList<WallPaperBean>)
}
