/*
 * Binds list items into a position map and plays the item at the first visible position on one
 * ExoPlayer that every item shares. Subclasses supply the visible position, the holder for each
 * item and hooks around switching. refresh restores neighbour covers, unhooks the player from
 * every view, hands it to the current page, then runs playCurrentItem. Pause, resume and release
 * act only on a player that has already been built, and the next access to player after release
 * builds a fresh one.
 */
package com.dalritro.pipi.wallpaper.base.play_list

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import unnamed.PlayerHolder

/**
 * 整页翻动的视频列表：所有条目共用一个 ExoPlayer，停在哪一条就播放哪一条
 */
abstract class BasePlayListAdapter<T>(layoutResId: Int) : BaseQuickAdapter<T, BaseViewHolder>(layoutResId) {

    /** 已绑定的条目：位置 → 条目 */
    val pages = HashMap<Int, PlayerHolder>()

    private var exoPlayer: ExoPlayer? = null

    val player: ExoPlayer
        get() = exoPlayer ?: ExoPlayer.Builder(context).build().also {
            it.repeatMode = Player.REPEAT_MODE_ALL
            exoPlayer = it
        }

    abstract fun getFirstVisiblePosition(): Int

    /** 切换前：恢复相邻条目的封面 */
    abstract fun restoreNeighborCovers()

    /** 开始播放当前条目后 */
    abstract fun playCurrentItem()

    abstract fun createPlayerHolder(holder: BaseViewHolder, bean: T): PlayerHolder

    override fun convert(holder: BaseViewHolder, item: T) {
        // A recycled holder may still be mapped under its old position, so it is dropped first to
        // keep one entry per holder.
        pages.values.removeAll { it.holder === holder }
        pages[holder.layoutPosition] = createPlayerHolder(holder, item)
    }

    /** 播放当前停留的条目 */
    fun refresh() {
        restoreNeighborCovers()
        val page = pages[getFirstVisiblePosition()] ?: return
        pages.values.forEach { it.playerView?.player = null }
        page.play(player)
        playCurrentItem()
    }

    fun pausePlayback() {
        exoPlayer?.pause()
    }

    fun resumePlayback() {
        exoPlayer?.play()
    }

    /** 页面回到前台 */
    fun attach() {
        resumePlayback()
    }

    /** 页面退到后台 */
    fun detach() {
        pausePlayback()
    }

    fun release() {
        exoPlayer?.release()
        exoPlayer = null
    }
}
