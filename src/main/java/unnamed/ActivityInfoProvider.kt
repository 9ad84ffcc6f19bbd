/*
 * Stores a PageTag in an intent's extras under one key and reads it back from the started
 * activity's intent. All of the short functions after getPageTag are aliases that return its
 * result.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.base.bean.PageTag

/** The source page (PageTag) an activity was opened from, carried as an intent extra. */
object ActivityInfoProvider {
    private val KEY_PAGE_TAG = StringDecoder.decode("")

    fun putPageTag(intent: Intent, tag: PageTag) {
        intent.putExtra(KEY_PAGE_TAG, tag)
    }

    fun attachTag(intent: Intent, tag: PageTag) = putPageTag(intent, tag)

    /**
     * Falls back to PageTag.UNKNOWN when the context is null or not an Activity, the activity has
     * no intent, the extra is missing, or the extra is not a PageTag.
     */
    fun getPageTag(context: Context?): PageTag =
        (context as? Activity)?.intent?.getSerializableExtra(KEY_PAGE_TAG) as? PageTag ?: PageTag.UNKNOWN

    fun getInstance(context: Context?) = getPageTag(context)

    fun fromActivity(context: Context?) = getPageTag(context)

    fun getInfoFor(context: Context?) = getPageTag(context)

    fun of(context: Context?) = getPageTag(context)

    fun from(context: Context?) = getPageTag(context)

    fun getInfo(context: Context?) = getPageTag(context)

    fun getEventBean(context: Context?) = getPageTag(context)
}
