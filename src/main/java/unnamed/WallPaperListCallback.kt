/*
 * Callback contract that receives a loaded list of wallpaper entries.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import java.util.ArrayList

interface WallPaperListCallback : BaseCallback {
    fun onWallPapersLoaded(wallPapers: ArrayList<WallPaperBean>)
}
