/*
 * Receives JPush SDK callbacks. A registration ID is logged and passed to PushRegistrar, and a
 * custom message is logged and forwarded with its context to PushHandler. The notification opened
 * and arrived callbacks, the multi-action callback and the command-result callback only log. No
 * state is kept between callbacks.
 */
package com.dalritro.pipi.wallpaper.push

import android.content.Context
import android.content.Intent
import cn.jpush.android.api.CmdMessage
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.PushHandler
import unnamed.PushRegistrar
import unnamed.StringDecoder

class WallpaperJPushReceiver : JPushMessageReceiver() {
    override fun onRegister(context: Context?, registrationId: String?) {
        Tag.logInfo(StringDecoder.decode("") + registrationId)
        // The !! throws a NullPointerException when the SDK passes a null ID, so registration only
        // goes ahead with a non-null value.
        PushRegistrar.register(registrationId!!)
    }

    override fun onMessage(context: Context?, customMessage: CustomMessage?) {
        // If either the context or the message is null, the message is dropped without being
        // logged or forwarded.
        if (context == null) return
        if (customMessage == null) return
        Tag.logMessage(StringDecoder.decode("") + customMessage)
        PushHandler.handleMessage(context, customMessage)
    }

    override fun onNotifyMessageOpened(context: Context?, notificationMessage: NotificationMessage?) {
        Tag.logInfo(StringDecoder.decode(""))

    }

    override fun onNotifyMessageArrived(context: Context?, notificationMessage: NotificationMessage?) {
        Tag.logInfo(StringDecoder.decode(""))

    }

    override fun onMultiActionClicked(context: Context?, intent: Intent?) {
        Tag.logInfo(StringDecoder.decode(""))

    }

    override fun onCommandResult(context: Context?, cmdMessage: CmdMessage?) {
        Tag.logInfo(StringDecoder.decode("") + cmdMessage?.cmd)

    }

}
