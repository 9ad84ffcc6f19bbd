package com.dalritro.pipi.wallpaper.base

import android.content.Context
import android.media.RingtoneManager

/** Sounds a short hint when a permission page opens (the spoken guides are not shipped: the notification sound stands for them). */
object VoiceHintHelper {
    enum class SceneType { FLOAT, ACCESSIBILITY }

    fun playHint(context: Context, scene: SceneType) {
        RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))?.play()
    }

    fun playVoiceHint(context: Context, scene: SceneType) = playHint(context, scene)

    fun 播放引导语(context: Context, scene: SceneType) = playHint(context, scene)
}
