/*
 * Selecting the TextView starts its marquee, which Android only runs while the view is selected.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R

/** 跑马灯挂件：选中文字让其滚动 */
class MarqueeViewBinder {
    fun bind(view: View) {
        view.findViewById<TextView>(R.id.tvMarquee).isSelected = true
    }
}
