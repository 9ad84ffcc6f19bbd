/*
 * Lets a screen be told to switch to a given ViewState.
 */
package unnamed

import com.dalritro.pipi.wallpaper.base.net.okhttp.interfaces.ViewState

interface ViewStateHost {
    fun changeViewState(state: ViewState)
}
