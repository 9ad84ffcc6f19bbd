/*
 * Copies the chosen file to the target path on an IO thread, then reports the outcome to the view.
 */
package unnamed

import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ThreadUtils
import com.dalritro.pipi.wallpaper.make.MakeWallpaperParameters

/** 把选中的素材保存到制作目录，完成后回调页面 */
class MakePresenter(wallpaperType: Int, folderName: String, private val view: MakeView) {

    fun download(fullPath: String, parameters: MakeWallpaperParameters?) {
        // With no parameters or no path, reports an error at once and starts no copy.
        val source = parameters?.path ?: return view.showLoadError()
        ThreadUtils.executeByIo(object : ThreadUtils.SimpleTask<Boolean>() {
            override fun doInBackground() = FileUtils.copy(source, fullPath)
            // Runs on the main thread; a copy that returns false also reports an error.
            override fun onSuccess(result: Boolean) = if (result) view.saveWallpaper() else view.showLoadError()
        })
    }
}
