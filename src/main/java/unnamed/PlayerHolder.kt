/*
 * Attaches a shared ExoPlayer to one list item's player view and plays that item's video. It uses
 * the file at cachePath when it exists and the url otherwise.
 */
package unnamed

import android.net.Uri
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.ui.StyledPlayerView
import java.io.File

/** 视频列表的一个条目：条目视图、视频地址、本地缓存文件 */
class PlayerHolder(val holder: BaseViewHolder, private val url: String, private val cachePath: String) {

    /**
     * Looked up on every access; it is null when the item view has no surfaceView, and the player
     * still plays but is not attached.
     */
    val playerView: StyledPlayerView?
        get() = holder.itemView.findViewById(R.id.surfaceView)

    /** 在本条目的播放视图上播放，已缓存时播放本地文件 */
    fun play(player: ExoPlayer) {
        playerView?.player = player
        val file = File(cachePath)
        // setMediaItem replaces whatever the shared player held, so only the last item played
        // keeps the video.
        player.setMediaItem(MediaItem.fromUri(if (file.exists()) Uri.fromFile(file) else Uri.parse(url)))
        player.prepare()
        player.play()
    }
}
