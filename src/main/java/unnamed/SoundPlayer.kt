package unnamed

import android.content.Context

import com.google.android.exoplayer2.Player

class SoundPlayer {

    private var currentPlayer : AnimationView? = null

    private fun createPlayer(context: Context) {
        val exoPlayer = AnimationView.ExoPlayerBuilder(context).build()
        // 不循环播放
        exoPlayer.setRepeatMode(0)
        exoPlayer.setVolume(1f)
        currentPlayer = exoPlayer
    }

    private fun playInternal(context: Context, uri: String, listener: Player.u60f3u7545u7545u7545u8f6c) {
        release()
        createPlayer(context)
        val player = currentPlayer ?: return
        player.畅玩玩想(MediaItem.fromUri(uri))
        player.prepare()
        player.想转玩玩玩转转玩转(listener)
        player.play()
    }

    fun playUri(context: Context, uri: String, listener: Player.u60f3u7545u7545u7545u8f6c) {
        playInternal(context, uri, listener)
    }

    fun playRawResource(context: Context, resId: Int, listener: Player.u60f3u7545u7545u7545u8f6c) {
        val uri = SystemMsg.decode("") +
                context.packageName + "/" +
                resId
        playInternal(context, uri, listener)
    }

    fun release() {
        currentPlayer?.release()
        currentPlayer = null
    }

}
