/*
 * Wraps an Android MediaPlayer so that each playback command is queued as a message to its own
 * HandlerThread and run there in arrival order. The public methods only post message codes.
 * MessageHandler does the real work, such as stopping, resetting, setting the data source and
 * preparing asynchronously. The prepared listener sets isPrepared and queues a start, and the
 * completion listener queues a restart from zero, so playback loops. Reset and release clear
 * isPrepared, which callers also read through isReady.
 */
package unnamed

import android.media.MediaPlayer
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.Surface
import android.view.SurfaceHolder
import java.io.IOException

class VideoPlayer : BasePlayer() {

    private val mediaPlayer: MediaPlayer? = MediaPlayer()
    private val handlerThread = HandlerThread(unnamed.str.decode(""))
    private lateinit var handler: Handler

    companion object {
        /**
         * Each message gets its own code, and handleMessage matches each code exactly.
         */
        private const val MSG_PREPARE = 0x02
        private const val MSG_STOP = 0x04
        private const val MSG_START = 0x08
        private const val MSG_PAUSE = 0x010
        private const val MSG_RELEASE = 0x020
        private const val MSG_REPLAY = 0x040
        private const val MSG_RESET = 0x080
        private val TAG = VideoPlayer::class.java.simpleName
    }

    /**
     * The thread must be started before its looper is read, because HandlerThread.getLooper
     * returns null for a thread that is not alive, and MessageHandler would then fail on looper!!.
     */
    init {
        handlerThread.start()
        handler = MessageHandler(handlerThread.looper)
    }

    override fun prepare() {
        // A null or empty dataSource queues nothing, so the player stays unprepared.
        if (TextUtils.isEmpty(dataSource)) return
        handler.sendEmptyMessage(MSG_PREPARE)
    }

    override fun start4() {
        handler.sendEmptyMessage(MSG_START)
    }

    override fun pause2() {
        handler.sendEmptyMessage(MSG_PAUSE)
    }

    override fun stop2() {
        handler.sendEmptyMessage(MSG_STOP)
    }

    override fun reset2() {
        handler.sendEmptyMessage(MSG_RESET)
    }

    override fun release2() {
        handler.sendEmptyMessage(MSG_RELEASE)
        // quitSafely still delivers messages that are already due, including the RELEASE just
        // posted, before the looper stops. Messages sent after that are dropped.
        handlerThread.quitSafely()
    }

    override fun isReady(): Boolean {
        return isPrepared
    }

    /**
     * Returns false before preparation, and turns any exception from MediaPlayer.isPlaying into
     * false.
     */
    override fun isPlaying2(): Boolean =
            if (mediaPlayer != null && isReady()) {
                try {
                    mediaPlayer!!.isPlaying
                } catch (e: Exception) {
                    e.printStackTrace()
                    false
                }
            } else {
                false
            }

    override fun getDuration(): Long = mediaPlayer?.duration?.toLong() ?: 0

    override fun setSurface(surface: Surface?) {
        mediaPlayer!!.setSurface(surface)
    }

    override fun setDisplay(holder: SurfaceHolder?) {
        mediaPlayer!!.setDisplay(holder)
    }

    override fun setVolume(leftVolume: Float, rightVolume: Float) {
        mediaPlayer!!.setVolume(leftVolume, rightVolume)
    }

    /**
     * isPrepared must be set before MSG_START is queued, because MSG_START only calls start() when
     * isReady() is true.
     */
    private val prepared = MediaPlayer.OnPreparedListener { mp ->
        isPrepared = true
        handler.sendEmptyMessage(VideoPlayer.Companion.MSG_START)
    }
    /**
     * Every completion queues MSG_REPLAY, which seeks to 0 and starts again, so the media loops.
     */
    private val completionListener = MediaPlayer.OnCompletionListener { mp ->
        handler.sendEmptyMessage(VideoPlayer.Companion.MSG_REPLAY)
    }
    /**
     * Returning false marks the error as unhandled, so MediaPlayer then calls the completion
     * listener.
     */
    private val errorListener = MediaPlayer.OnErrorListener { mp, what, extra ->
        return@OnErrorListener false
    }

    /**
     * Kotlin runs initializers in declaration order, so this block must stay below the listener
     * fields. Placed earlier, it would register them before they are assigned.
     */
    init {
        mediaPlayer?.apply {
            setOnPreparedListener(prepared)
            setOnCompletionListener(completionListener)
            setOnErrorListener(errorListener)
            setOnVideoSizeChangedListener { mp, width, height ->
                if (videoSizeChangedListener != null) {
                    videoSizeChangedListener!!.onVideoSizeChanged(width, height)
                }
            }
        }
    }

    /** Runs the player commands on the handler thread. */
    inner class MessageHandler(looper: Looper?) : Handler(looper!!) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                VideoPlayer.Companion.MSG_PREPARE -> {
                    mediaPlayer?.apply {
                        try {
                            // Stopping a playing player and then resetting it returns it to the
                            // idle state, where setDataSource is allowed.
                            if (isPlaying2()) stop()
                            reset()
                            setDataSource(dataSource)
                            // Returns at once; readiness arrives later through the prepared
                            // listener.
                            prepareAsync()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }
                }
                VideoPlayer.Companion.MSG_START -> {
                    mediaPlayer?.apply {
                        if (isReady()) {
                            start()
                        }
                    }
                }
                VideoPlayer.Companion.MSG_REPLAY -> mediaPlayer?.apply {
                    try {
                        // Any IllegalStateException, for example after release, is printed and
                        // ignored.
                        seekTo(0)
                        start()
                    } catch (e: IllegalStateException) {
                        e.printStackTrace()
                    }
                }
                VideoPlayer.Companion.MSG_STOP -> mediaPlayer?.apply {
                    if (isPlaying)
                        stop()
                }
                VideoPlayer.Companion.MSG_PAUSE -> mediaPlayer?.apply {
                    if (isPlaying)
                        pause()
                }
                VideoPlayer.Companion.MSG_RESET ->
                    if (mediaPlayer != null) {
                        try {
                            if (isPlaying2()) {
                                mediaPlayer!!.stop()
                            }
                            mediaPlayer!!.reset()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // isPrepared is cleared even when stop or reset threw.
                        isPrepared = false
                    }
                VideoPlayer.Companion.MSG_RELEASE -> mediaPlayer?.apply {
                    // A released MediaPlayer cannot be reused, and clearing isPrepared makes
                    // isPlaying2 and MSG_START do nothing afterwards.
                    release()
                    isPrepared = false
                }
            }
        }
    }
}
