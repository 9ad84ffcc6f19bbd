/*
 * Holds a mutable list of wallpaper beans as one data object.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

data class WallPaperList(
    var wallPapers: ArrayList<WallPaperBean>
)
