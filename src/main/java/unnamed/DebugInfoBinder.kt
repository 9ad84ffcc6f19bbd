package unnamed

import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.dalritro.pipi.wallpaper.base.bean.BaseBean

/** Shows a list item's exposure figures in its debug row, in debug builds only. */
object DebugInfoBinder {
    fun bind(root: LinearLayout, bean: BaseBean) {
        // Cleared first so that repeated binds don't stack rows.
        root.removeAllViews()
        // In non-debug builds the root is hidden and left empty.
        root.visibility = if (AppConfig.isDebug()) View.VISIBLE else View.GONE
        if (!AppConfig.isDebug()) return
        // Null or empty figures are skipped, so the row shows between zero and six labels.
        listOf(bean.wallpaperExposure, bean.wallpaperIntentionPercent, bean.primaryLabel, bean.secondaryLabel,
            bean.totalWpShowCntStd, bean.totalSetWpInteRate).filterNot { it.isNullOrEmpty() }.forEach {
            root.addView(TextView(root.context).apply { text = it; textSize = 10f; setTextColor(Color.WHITE) })
        }
    }
}
