/*
 * Shows each assorted wallpaper as a cover image and keeps one shared ExoPlayer, muted and
 * looping, attached only to the page whose index is stored in playing. scrollTo swaps the media
 * and rebinds the old and new pages, convert hands the player to the matching view, and setList
 * restarts at page 0.
 */
package com.dalritro.pipi.wallpaper.assorted.adapter

import android.content.Context
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.assorted.bean.AssortedWallpaperBean
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.StyledPlayerView
import unnamed.ImageLoader3

/** Pages of an assorted set: each shows its cover; the page scrolled to (the first one at start) plays its video, muted and looping. */
class VideoPreviewAdapter(private val activity: Context) :
    BaseQuickAdapter<AssortedWallpaperBean, BaseViewHolder>(R.layout.item_assorted_wallpaper_video) {

    /**
     * Built on first access and shared by every page, so at most one video plays at a time.
     */
    private val player by lazy {
        ExoPlayer.Builder(activity).build().apply {
            repeatMode = Player.REPEAT_MODE_ONE
            volume = 0f
        }
    }
    /**
     * Index of the page holding the player; -1 means none, so any real index passes the check in
     * scrollTo.
     */
    private var playing = -1

    override fun convert(holder: BaseViewHolder, item: AssortedWallpaperBean) {
        ImageLoader3.with(context).load(item.imgUrl).into(holder.getView<ImageView>(R.id.imgCover))
        // Every page but playing gets null, which detaches the player from a recycled view that
        // still held it.
        holder.getView<StyledPlayerView>(R.id.playerView).player = if (holder.layoutPosition == playing) player else null
    }

    override fun setList(list: Collection<AssortedWallpaperBean>?) {
        super.setList(list)
        // Reset first so the early return in scrollTo does not skip page 0 when the old list was
        // also on page 0.
        playing = -1
        if (data.isNotEmpty()) scrollTo(0)
    }

    fun getPrefetchConfig() = this

    /**
     * If the list uses another layout manager, the as? cast gives null and nothing changes.
     */
    fun setPrefetchCount(count: Int) {
        (recyclerView.layoutManager as? LinearLayoutManager)?.initialPrefetchItemCount = count
    }

    fun scrollTo(position: Int) {
        // position must index data. Example: playing 2, scrollTo(3) loads item 3's video, then
        // rebinds page 2 (player removed) and page 3 (player attached).
        if (position == playing) return
        val last = playing
        playing = position
        player.setMediaItem(MediaItem.fromUri(data[position].videoUrl))
        player.prepare()
        player.play()
        if (last >= 0) notifyItemChanged(last)
        notifyItemChanged(position)
    }

    fun release() = player.release()
}
