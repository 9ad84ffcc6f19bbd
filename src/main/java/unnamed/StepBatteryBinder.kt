/*
 * Fills a widget view with today's step count and a battery reading taken from the device status.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.vellalia.dddtbz.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager

class StepBatteryBinder {
    /**
     * 更新步数和电池信息
     */
    fun updateStepAndBattery(view: View) {
        view.findViewById<TextView>(R.id.tvTodayStep).text =
            StepCountStore.getTodaySteps().toString()
        val levelDrawable = view.findViewById<ImageView>(R.id.ivBattery)
        val tvCount = view.findViewById<TextView>(R.id.tvBattery)
        // One maxCount value drives both the icon's drawable level and the text, so 80 gives level
        // 80 and "80%".
        val deviceStatus = NewAppWidgetManager.getDeviceStatus()
        levelDrawable.setImageLevel(deviceStatus.maxCount)
        tvCount.text = deviceStatus.maxCount.toString() + "%"
    }
}
