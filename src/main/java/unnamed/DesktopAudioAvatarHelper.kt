package unnamed

import com.dalritro.pipi.wallpaper.R

// Built-in avatars of the desktop-audio widget, found by their saved resource name.
object DesktopAudioAvatarHelper {
    class Avatar(val resName: String, val resId: Int)

    private val avatars = listOf(
        Avatar("desktop_audio_avatar_1", R.mipmap.img_widget_desktop_audio_avatar_1),
        Avatar("desktop_audio_avatar_2", R.mipmap.img_widget_desktop_audio_avatar_2),
    )

    fun findByResName(resName: String): Avatar? = avatars.firstOrNull { it.resName == resName }
}
