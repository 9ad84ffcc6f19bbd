/*
 * Plays one sound at a time with ExoPlayer. Each play call releases any existing player, builds a
 * fresh non-repeating player at full volume, queues one media item, prepares it, attaches the
 * caller's listener and starts playback. The caller must call release when finished.
 */
package unnamed

import android.content.Context

import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem

class SoundPlayer {

    private var currentPlayer : ExoPlayer? = null

    private fun createPlayer(context: Context) {
        val exoPlayer = ExoPlayer.Builder(context).build()
        // 不循环播放
        exoPlayer.setRepeatMode(0)
        exoPlayer.setVolume(1f)
        currentPlayer = exoPlayer
    }

    private fun playInternal(context: Context, uri: String, listener: Player.Listener) {
        // The previous player is released before the reference is overwritten, so an earlier sound
        // stops and never leaks.
        release()
        createPlayer(context)
        val player = currentPlayer ?: return
        player.addMediaItem(MediaItem.fromUri(uri))
        player.prepare()
        // The listener is attached only to this new player and is discarded with it on the next
        // play or release.
        player.addListener(listener)
        player.play()
    }

    fun playUri(context: Context, uri: String, listener: Player.Listener) {
        playInternal(context, uri, listener)
    }

    fun playRawResource(context: Context, resId: Int, listener: Player.Listener) {
        // The URI joins a decoded prefix, the app's package name, a slash and the resource id.
        val uri = SystemMsg.decode("") +
                context.packageName + "/" +
                resId
        playInternal(context, uri, listener)
    }

    /**
     * Does nothing when no player exists. Afterwards the reference is null, so the next play
     * starts from scratch.
     */
    fun release() {
        currentPlayer?.release()
        currentPlayer = null
    }

}
