package unnamed

import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioBean
import com.dalritro.pipi.wallpaper.widget_new.utils.airpods.AirpodsStyleEnum

/** A backend AirPods widget with the popup style it shows. */
class AirpodsWidgetItem(val config: WidgetInfoBean, val style: AirpodsStyleEnum)

/** A hot desktop-audio voice in the list, with its play and download state. */
class HotAudioItem(val bean: DesktopAudioBean) : DesktopAudioState {
    var playing = false
    var loading = false
    var progress = 0

    override fun audioBean() = bean
    override fun isPlaying() = playing
    override fun isDownloading() = loading
    override fun downloadProgress() = progress
}

/** One row of the grid widget's list. */
class ListItem(val text: String)
