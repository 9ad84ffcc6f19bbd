package unnamed

import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.Utils
import com.bumptech.glide.Glide
import com.dalritro.pipi.wallpaper.home.bean.LandingElementGroupBean
import java.io.File
import kotlin.concurrent.thread

/** Downloads an element group's image into the app cache (where LandingManager finds it), then calls back with [id]. */
class ElementLoader(private val id: Int, private val callback: LoadCallback2) {
    fun load(group: LandingElementGroupBean) {
        val file = File(LandingManager.elementPath(group)!!)
        thread {
            val ok = file.exists() || runCatching {
                Glide.with(Utils.getApp()).asFile().load(group.imgUrl).submit().get().copyTo(file, true)
            }.isSuccess
            ThreadUtils.runOnUiThread { if (ok) callback.onSuccess(id) else callback.onError(id) }
        }
    }
}
