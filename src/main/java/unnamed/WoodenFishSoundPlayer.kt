/*
 * Plays one sound resource at a time with ExoPlayer. Every play call builds a new player and
 * discards the old one, and release frees the current player.
 */
package unnamed

import android.content.Context
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.MediaItem
import com.dalritro.pipi.wallpaper.widget_new.utils.WoodenFishSound

class WoodenFishSoundPlayer {
    /**
     * Null before the first play and after release; the null-safe call lets release run any number
     * of times.
     */
    private var player: ExoPlayer? = null

    private fun initPlayer(context: Context) {
        player = ExoPlayer.Builder(context).build().apply {
            repeatMode = Player.REPEAT_MODE_OFF
            volume = 1f
        }
    }

    fun release() {
        player?.release()
        player = null
    }

    fun play(context: Context, woodenFishSound: WoodenFishSound) {
        // Releasing first stops any sound still playing, so repeated taps restart the sound
        // instead of overlapping.
        release()
        initPlayer(context)
        player?.apply {
            // The URI is built from a decoded prefix, the app's package name and the sound's
            // resource id.
            val mediaItem = MediaItem.fromUri(StringDecoder.decode("") + context.packageName + "/" + woodenFishSound.resId)
            setMediaItem(mediaItem)
            prepare()
            play()
        }
    }
}
