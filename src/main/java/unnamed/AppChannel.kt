/*
 * Reads MainApplication.mMainApplication on each access, so use only after that field is set.
 */
package unnamed

import android.app.Application
import android.content.Context
import com.dalritro.pipi.wallpaper.MainApplication

/** 应用级 Application / Context */
object AppChannel {
    val application: Application get() = MainApplication.mMainApplication
    val context: Context get() = application
}
