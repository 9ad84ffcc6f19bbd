/*
 * Adds to BaseCallback one hook that receives the loaded wallpaper list.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** 文字锁屏壁纸列表页 */
interface TextLockView : BaseCallback {
    fun onDataLoaded(list: ArrayList<WallPaperBean>)
}
