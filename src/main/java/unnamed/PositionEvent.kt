package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** A wallpaper of the detail list at [position] is ready: the page plays it if it shows it. */
class PositionEvent(val bean: WallPaperBean, val position: Int)
