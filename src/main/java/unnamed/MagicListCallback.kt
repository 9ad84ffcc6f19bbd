/*
 * Callback for receiving a loaded MagicBean list, extending BaseCallback's contract.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.MagicBean

interface MagicListCallback : BaseCallback {
    fun onMagicListLoaded(magicList: ArrayList<MagicBean>)
}
