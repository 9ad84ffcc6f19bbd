package unnamed

import android.app.Application
import android.content.Context

/** 同意协议后启动设备标识 */
object DeviceBootstrap {
    fun start(context: Context) {
        // Without an app config nothing starts. The application context is cast to Application for
        // init.
        val config = AppCore.getAppConfig() ?: return
        DeviceIdManager.getInstance().init(context.applicationContext as Application, config)
    }
}
