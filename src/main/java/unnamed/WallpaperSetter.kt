package unnamed

import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.Utils
import com.bumptech.glide.Glide
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.ThemesListObject
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import java.io.File
import kotlin.concurrent.thread

/**
 * Fetches a gravity wallpaper's theme into the app cache before it is previewed or set: its first image layer
 * becomes the theme file (the ThemesListObject of the bean says where); then calls back with the bean's id.
 */
class WallpaperSetter(private val callback: LoadCallback2) {
    fun execute(bean: GravityBean) {
        val folder = WallPaperModuleHelper.getAppCacheDirRoot()
        val file = File(ThemesListObject(folder, GravityJsonBuilder(bean).toJsonFull()).realThemeFile)
        val url = bean.imageGroup?.firstOrNull()?.imgUrl ?: bean.previewImage
        thread {
            val ok = (file.isFile && file.length() > 0) || runCatching {
                Glide.with(Utils.getApp()).asFile().load(url).submit().get().copyTo(file, true)
            }.isSuccess
            ThreadUtils.runOnUiThread { if (ok) callback.onSuccess(bean.id) else callback.onError(bean.id) }
        }
    }
}
