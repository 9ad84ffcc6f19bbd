package com.dalritro.pipi.wallpaper.base

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.os.IBinder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.StringDecoder
import java.util.Timer
import java.util.TimerTask

class MyForegroundService : Service() {
    private val timer: Timer by lazy { Timer() }

    private val channelId : String = StringDecoder.decode("") + System.currentTimeMillis()

    override fun onBind(intent: Intent?): IBinder {
        return LocalBinder()
    }

    override fun onCreate() {
        Tag.printLog(StringDecoder.decode(""))
        super.onCreate()
        running = true
        startForegroundNotification()
        scheduleTimer()
    }


    private fun scheduleTimer() {
        timer.schedule(object : TimerTask() {
            override fun run() {
                Tag.printLog(StringDecoder.decode("") )
            }
        }, 0, (10 * 1000L))
    }


    private fun startForegroundNotification() {
        Tag.printLog(StringDecoder.decode(""))
        // Get the notification manager system service to manage the notification
        val notificationManager: NotificationManager = getSystemService(StringDecoder.decode("")) as NotificationManager

        // Create and configure the notification builder with a title, text and icon
        val notificationBuilder = Notification.Builder(this)
            .setContentTitle(getString(R.string.app_name))
            .setContentText(StringDecoder.decode(""))
            .setSmallIcon(R.mipmap.icon)

        // For Android Oreo and above, create the notification channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(channelId, resources.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH)
            notificationManager.createNotificationChannel(channel)
            notificationBuilder.setChannelId(channelId)
        }

        // Build the notification
        val notification: Notification = notificationBuilder.build()

        // Start foreground to show the notification
        startForeground(11003, notification)
    }


    companion object{

            fun startService(context: Context) {
                if (isRunning()) {
                    return
                }
                val intent = Intent(context, MyForegroundService::class.java)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(intent)
                } else {
                    context.startService(intent)
                }
            }


            // Variable to track whether the service is running
            private var running = false

            // Check if the service is running
            fun isRunning(): Boolean {
                return running
            }

            // Set the running state of the service
            fun setRunning(value: Boolean) {
                running = value
            }

    }

    // Empty binder returned from onBind
    class LocalBinder : Binder() {

    }
}
