package unnamed

import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean

// Told when the quick-start bar's selected app changes.
interface ConfigItem {
    fun onQuickStartAppChanged(bean: QuickStartAppBean)
}
