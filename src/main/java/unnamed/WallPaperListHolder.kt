/*
 * Pairs a page index with the wallpaper list loaded for it.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

class WallPaperListHolder {
    /**
     * 页码
     */
    var pageIndex: Int = 0

    /**
     * 内容
     */
    var wallPapers: ArrayList<WallPaperBean> = arrayListOf()
}
