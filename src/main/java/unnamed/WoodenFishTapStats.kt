package unnamed

import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.TimeUtils
import java.text.SimpleDateFormat
import java.util.Locale

// Today's wooden-fish tap count on the home-screen widget, kept per day.
object WoodenFishTapStats {
    private fun today() = TimeUtils.getNowString(SimpleDateFormat("yyyyMMdd", Locale.US))

    // One more tap today
    fun refresh() {
        SPUtils.getInstance("wooden_fish_taps").put(today(), getTodayClickCount() + 1)
    }

    fun getTodayClickCount(): Int = SPUtils.getInstance("wooden_fish_taps").getInt(today(), 0)
}
