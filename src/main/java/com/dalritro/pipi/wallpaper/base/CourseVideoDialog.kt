/*
 * A full-screen popup that plays the video at the given CourseType's url in a looping ExoPlayer.
 * It attaches the player to the layout's player view when created and releases it when dismissed.
 */
package com.dalritro.pipi.wallpaper.base

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R

@SuppressLint("ViewConstructor")
class CourseVideoDialog(var mContext: Context, var type: CourseType):
    BaseFullScreenPopupView(mContext){

    /**
     * Built on first use in onCreate. It starts playing as soon as it is prepared, at full volume,
     * repeating the single item.
     */
    private val videoPlayer by lazy {
         ExoPlayer.Builder(mContext).build().apply {
            repeatMode = Player.REPEAT_MODE_ONE
            playWhenReady = true
            val mediaItem = MediaItem.fromUri(type.url)
            setMediaItem(mediaItem)
            volume = 1f
            prepare()
        }
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            this.onCloseClicked()
        }

        val playerView=findViewById<StyledPlayerView>(R.id.playerView)
        playerView.useController=true
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT)
        playerView.player = videoPlayer
    }

    override fun onDismiss() {
        super.onDismiss()
        // The player belongs to this popup alone and is paused and then freed here.
        videoPlayer.pause()
        videoPlayer.release()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_course_video
    }

    private fun onCloseClicked(){
        dismiss()
    }
}
