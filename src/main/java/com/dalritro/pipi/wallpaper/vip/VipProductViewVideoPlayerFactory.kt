package com.dalritro.pipi.wallpaper.vip

import android.content.Context
import com.google.android.exoplayer2.Player
import unnamed.AudioPlayer

class VipProductViewVideoPlayerFactory(private val context: Context) : Function0<AudioPlayer> {
    override fun invoke(): AudioPlayer {
        // Looping player with the sound turned off
        return AudioPlayer.Builder(context).build().apply {
            repeatMode = 1
            addListener(object : Player.Listener {})
            setVolume(0f)
        }
    }
}
