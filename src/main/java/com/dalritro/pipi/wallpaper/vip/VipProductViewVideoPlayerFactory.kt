/*
 * Builds a fresh ExoPlayer from the given Context on each call, set to repeat with volume zero.
 * Each caller gets its own player instance, which it must release when done.
 */
package com.dalritro.pipi.wallpaper.vip

import android.content.Context
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ExoPlayer

class VipProductViewVideoPlayerFactory(private val context: Context) : Function0<ExoPlayer> {
    override fun invoke(): ExoPlayer {
        // Looping player with the sound turned off
        return ExoPlayer.Builder(context).build().apply {
            repeatMode = 1
            addListener(object : Player.Listener {})
            setVolume(0f)
        }
    }
}
