package unnamed

import android.content.Context
import java.io.File

// Where a quick-start app's chosen icon is saved, by file name.
object IconPathHelper {
    fun getIconPath(context: Context, name: String): String = File(context.filesDir, name).path
}
