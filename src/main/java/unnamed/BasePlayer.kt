package unnamed

import android.view.Surface
import android.view.SurfaceHolder

/** Base of the app's own players: the source to play, whether it is prepared, and who hears of a new video size. */
abstract class BasePlayer {
    var dataSource: String? = null
    var isPrepared = false
    var videoSizeChangedListener: OnVideoSizeChangedListener? = null

    fun interface OnVideoSizeChangedListener {
        fun onVideoSizeChanged(width: Int, height: Int)
    }

    abstract fun prepare()
    abstract fun start4()
    abstract fun pause2()
    abstract fun stop2()
    abstract fun reset2()
    abstract fun release2()
    abstract fun isReady(): Boolean
    abstract fun isPlaying2(): Boolean
    abstract fun getDuration(): Long
    abstract fun setSurface(surface: Surface?)
    abstract fun setDisplay(holder: SurfaceHolder?)
    abstract fun setVolume(leftVolume: Float, rightVolume: Float)
}
