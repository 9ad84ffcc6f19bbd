/*
 * Binds wallpaper items to list rows: each row shows a like count and a still image, then gets an
 * ExoPlayer that loops the item's video and, once ready, replaces the image with the video view.
 * Every bind builds a new player and stores it in one shared field, so the field always points at
 * the player of the most recently bound row. releasePlayer frees only that held player. Whether
 * the player is muted is read from WallPaperModuleHelper.isPrefEnabled before prepare.
 */
package com.dalritro.pipi.wallpaper.recommend.popular

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.google.android.exoplayer2.ExoPlayer
import unnamed.ImageLoader3
import com.google.android.exoplayer2.MediaItem
import unnamed.StringDecoder

class PopularRecommendAdapter : BaseQuickAdapter<WallPaperBean, BaseViewHolder> {

    private val logTag = StringDecoder.decode("")
    /**
     * Set by each setupPlayer call; null before the first bind and after releasePlayer.
     */
    private var player: ExoPlayer? = null

    /**
     * Uses item_popular_recommend as the row layout and starts with a null data list.
     */
    constructor() : super(R.layout.item_popular_recommend, null)

    /**
     * Playback is not started here; it starts only in the listener once the state reaches READY,
     * so the still image stays visible while the video buffers.
     */
    private fun setupPlayer(holder: BaseViewHolder, item: WallPaperBean) {
        player =
            ExoPlayer.Builder(context)
                .build()
            .apply {
                // Loops the single media item, so the video restarts instead of stopping at its
                // end.
                repeatMode = Player.REPEAT_MODE_ONE
            }
        player?.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                super.onPlaybackStateChanged(playbackState)
                when (playbackState) {
                    Player.STATE_BUFFERING -> Tag.logWithTag(StringDecoder.decode(""))
                    Player.STATE_ENDED -> Tag.logWithTag(StringDecoder.decode(""))
                    Player.STATE_IDLE -> Tag.logWithTag(StringDecoder.decode(""))
                    Player.STATE_READY -> {
                        Tag.logWithTag(StringDecoder.decode(""))
                        holder.itemView.findViewById<StyledPlayerView>(R.id.popularRecommendSurfaceView).setUseController(false)
                        holder.itemView.findViewById<StyledPlayerView>(R.id.popularRecommendSurfaceView).resizeMode=
                            AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                        holder.itemView.findViewById<StyledPlayerView>(R.id.popularRecommendSurfaceView).visibility= View.VISIBLE
                        // This reads the adapter's player field when the callback runs, not the
                        // instance this listener belongs to, so a later bind or release changes
                        // what gets attached.
                        holder.itemView.findViewById<StyledPlayerView>(R.id.popularRecommendSurfaceView).player =player
                            player?.play()
                        holder.itemView.findViewById<ImageView>(R.id.popularRecommendImage).visibility = View.GONE
                    }
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                super.onPlayerError(error)
                Tag.logWithTag(StringDecoder.decode("") + error.errorCodeName)
            }

            override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
                super.onMediaItemTransition(mediaItem, reason)
                Tag.logWithTag(StringDecoder.decode(""))
            }
        })
        // item.videoUrl must be non-null; the !! throws a NullPointerException before any media
        // item is set.
        Tag.logWithTag(StringDecoder.decode("") + item.videoUrl!!)
        val videoUrl = MediaItem.fromUri(item.videoUrl!!)
        player?.setMediaItem(videoUrl)
        player?.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
        // A true result sets volume 0 (muted); false sets full volume 1.
        val audioVolume = WallPaperModuleHelper.isPrefEnabled()
        Log.d(logTag, StringDecoder.decode("") + audioVolume)
        if (audioVolume) {
            player?.volume = 0f
        } else {
            player?.volume = 1f
        }
        player?.prepare()
    }

    /**
     * Pauses and releases the held player, then clears the field; with no player held, the ?.
     * calls make this do nothing.
     */
    fun releasePlayer() {
        player?.pause()
        player?.release()
        player = null
    }

    /**
     * For each bound row: sets the like text, loads wallpaperImg into the image view, then builds
     * a fresh player for this row.
     */
    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
           holder.itemView.findViewById<TextView>(R.id.setUpSum).text = item.likeNumStr+ StringDecoder.decode("")
            ImageLoader3.with(context).load(item.wallpaperImg).into(holder.itemView.findViewById<ImageView>(R.id.popularRecommendImage))
            setupPlayer(holder,item)
            Tag.logWithTag(StringDecoder.decode("") + holder.itemId)
    }

}
