/*
 * Builds paths for user-made wallpaper files, in a folder under the external files dir or else
 * under internal storage.
 */
package unnamed

import android.content.Context
import java.io.File

/** 用户制作壁纸的文件目录 */
object WallpaperFileHelper {
    private var root: File? = null

    fun init(context: Context) {
        root = context.getExternalFilesDir(null) ?: context.filesDir
    }

    fun buildPath(folderName: String, context: Context, fileName: String): String {
        // Creates the folder if it is missing; before init, filesDir is used.
        val dir = File(root ?: context.filesDir, folderName).apply { mkdirs() }
        return File(dir, fileName).absolutePath
    }
}
