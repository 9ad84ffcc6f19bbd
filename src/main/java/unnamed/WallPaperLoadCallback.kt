/*
 * Callback contract used to receive a loaded list of wallpaper beans.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import java.util.ArrayList

interface WallPaperLoadCallback : BaseCallback {

    // 壁纸数据加载完成
    fun onWallPapersLoaded(wallPapers: ArrayList<WallPaperBean>)
}
