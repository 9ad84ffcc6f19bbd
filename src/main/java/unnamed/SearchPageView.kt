/*
 * Receives SearchPresenter's guess-list result, which may be null, or a request error code.
 */
package unnamed

import com.dalritro.pipi.wallpaper.search.bean.SearchGuessParentBean

interface SearchPageView {
    fun onGuessLoaded(bean: SearchGuessParentBean?)
    fun onRequestError(code: Int)
}
