/*
 * Holds references to the detail page's views, found once when the holder is built so binding code
 * skips repeated lookups; each !! throws at construction if the inflated layout lacks that id.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.media.MediaPlayer
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vellalia.dddtbz.R
import com.google.android.exoplayer2.ui.StyledPlayerView

class DetailViewHolder(view: View) : BaseViewHolder(view) {
    val surfaceView = itemView.findViewById<StyledPlayerView>(R.id.surfaceView)!!
    val setButton = itemView.findViewById<View>(R.id.tvSetWallpaper)!!
    val downloadButton = itemView.findViewById<View>(R.id.ivDownload)!!
    val likeButton = itemView.findViewById<View>(R.id.ivLike)!!
    val collectButton = itemView.findViewById<View>(R.id.ivCollect)!!
    val likeCountView = itemView.findViewById<TextView>(R.id.tv_like_count)!!
    val collectText = itemView.findViewById<TextView>(R.id.tvCollect)!!
    val authorView = itemView.findViewById<TextView>(R.id.tv_author)!!
    val descView = itemView.findViewById<TextView>(R.id.tvDesc)!!
    val detailImage = itemView.findViewById<ImageView>(R.id.ivDetail)!!
    /**
     * ready starts true and the player starts null; nothing in this class changes either.
     */
    var ready = true
    var mediaPlayer: MediaPlayer? = null
    }
