/*
 * A serializable pair: a list of wallpapers and a position index into that list.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.Serializable

class PreviewParams(var list: ArrayList<WallPaperBean>, var position: Int) : Serializable
