package unnamed

import android.view.View

/** A page that looks its views up through a cache. */
interface ActivityContract {
    fun findViewCached(id: Int): View?
    fun clearViewCache()
}
