/*
 * Callback that receives a list of wallpapers, on top of BaseCallback.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import java.util.ArrayList

interface WallPaperListCallback2 : BaseCallback {
    fun onWallPapersReceived(wallPapers: ArrayList<WallPaperBean>)
}
