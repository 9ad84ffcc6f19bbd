/*
 * Keeps today's step count current. The step counter sensor reports a running total, and the
 * service subtracts a base so the stored value starts from zero each day. It registers only when
 * the device has that sensor, and it unregisters in onDestroy.
 */
package com.dalritro.pipi.wallpaper.widget_new.step

import android.app.Service
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.IBinder
import com.blankj.utilcode.util.TimeUtils
import unnamed.StepCountStore

/** Counts today's steps from the step counter sensor into [StepCountStore] for the step widgets. */
class StepService : Service(), SensorEventListener {
    private var day = ""
    private var base = -1f

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        val manager = getSystemService(SENSOR_SERVICE) as SensorManager
        manager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER)?.let {
            manager.registerListener(this, it, SensorManager.SENSOR_DELAY_NORMAL)
        }
    }

    override fun onDestroy() {
        (getSystemService(SENSOR_SERVICE) as SensorManager).unregisterListener(this)
        super.onDestroy()
    }

    override fun onSensorChanged(event: SensorEvent) {
        val today = TimeUtils.getNowString(TimeUtils.getSafeDateFormat("yyyy-MM-dd"))
        val total = event.values[0]
        // The base is reset on the first event and on a date change, so already stored steps carry
        // on. For example, a total of 10500 with 300 stored gives a base of 10200, and a later
        // 10510 saves 310.
        if (today != day || base < 0) {
            day = today
            base = total - StepCountStore.getTodaySteps()
        }
        StepCountStore.saveSteps(today, (total - base).toInt())
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
}
