/*
 * Turns a numeric page id into an Intent for the matching screen. The id is compared against each
 * PageTag entry's id in order, and any id that matches none falls back to MainActivity. Every
 * resulting intent gets FLAG_ACTIVITY_NEW_TASK and a boolean extra set to true, and
 * readBooleanFlag reads that extra back on the receiving side.
 */
package unnamed

import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.desktop.DesktopIslandMainActivity
import com.dalritro.pipi.wallpaper.home.act.HotSubjectWallpaperListAct
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.mine.HasSetHistoryActivity
import com.dalritro.pipi.wallpaper.mine.WallPaperListActivity
import com.dalritro.pipi.wallpaper.recommend.day.DayRecommendActivity
import com.dalritro.pipi.wallpaper.search.SearchActivity

object PageIntents {
    fun createIntent(context: Context, pageId: Int): Intent {
        val goIntent = when {
            pageId == PageTag.SEARCH.id -> Intent(context, SearchActivity::class.java)
            pageId == PageTag.SET_RECORD.id -> Intent(
                context,
                HasSetHistoryActivity::class.java
            )

            pageId == PageTag.COLLECT.id -> Intent(
                context,
                WallPaperListActivity::class.java
            ).apply {
                // Only the collect list screen gets this extra string pair, on top of the shared
                // extras added below.
                putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            }

            pageId == PageTag.SUBJECT.id -> Intent(
                context,
                HotSubjectWallpaperListAct::class.java
            )

            pageId == PageTag.DAY_RECOMMEND.id -> Intent(
                context,
                DayRecommendActivity::class.java
            )

            pageId == PageTag.MAIN.id -> Intent(
                context, MainActivity::class.java
            )

            pageId == PageTag.DESKTOP_ISLAND.id -> Intent(
                context, DesktopIslandMainActivity::class.java
            )

            else -> {
                Intent(context, MainActivity::class.java)
            }
        }.apply {
            // NEW_TASK lets the intent be started from a non-Activity context such as the
            // application or a service.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            putExtra(StringDecoder.decode(""), true)
        }
        return goIntent
    }

    fun readBooleanFlag(
        intent: Intent
    ): Boolean {
        // Uses a key from the same decode call that createIntent sets to true, so an intent
        // without that extra reads as false.
        return intent.getBooleanExtra(StringDecoder.decode(""), false)
    }
}
