/*
 * Callback contract for a view that receives tag group lists to show or append.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean

import java.util.ArrayList

interface TagGroupView: BaseCallback {
    fun showTagGroups(tagGroups: ArrayList<TagGroupBean>)
    /**
     * The empty default body means implementers need to override it only to support appending.
     */
    fun appendTagGroups(tagGroups: ArrayList<TagGroupBean>) {}
}
