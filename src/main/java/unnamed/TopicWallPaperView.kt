/*
 * Callback of a topic page; it receives the loaded topic wallpaper bean.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.TopicWallPaperBean

interface TopicWallPaperView : BaseCallback {
    fun showTopic(wallPaperBean: TopicWallPaperBean)
}
