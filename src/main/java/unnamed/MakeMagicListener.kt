/*
 * Callback of the magic screen; the bean passed in may be null.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.MagicBean

interface MakeMagicListener : BaseCallback {
    fun showMagicBean(magicBean: MagicBean?)
}
