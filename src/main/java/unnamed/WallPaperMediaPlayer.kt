/*
 * MediaPlayer that also records which wallpaper it is playing and at which position.
 */
package unnamed

import android.media.MediaPlayer
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/**
 * 标识mediaplayer正在播放那个
 */
class WallPaperMediaPlayer : MediaPlayer() {

    var wallPaper: WallPaperBean? = null
    /**
     * Stays -1 until a position is assigned.
     */
    var position: Int = -1
}
