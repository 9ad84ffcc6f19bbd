/*
 * Shows a centered popup that previews an avatar and offers a download button. Pressing that
 * button records a tracking event and passes true to the caller's callback. The companion object
 * keeps at most one dialog reachable through a weak reference: showDialog dismisses any dialog it
 * still holds before building and displaying a new one, and hideDialog dismisses it and forgets
 * it. onCreate wires the buttons and styles the preview and the download button from mode, the
 * avatar's VIP flag and app config. onShow records a tracking event each time the popup appears.
 */
package com.dalritro.pipi.wallpaper.avatar.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView
import androidx.cardview.widget.CardView
import com.blankj.utilcode.util.ClickUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.avatar.AvatarBean
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.expand.getDimensionPixelSize2
import com.dalritro.pipi.wallpaper.widget_new.custom_view.AddWidgetButton
import java.lang.ref.WeakReference
import unnamed.AppConfig
import unnamed.AppConfig2
import unnamed.Callback2
import unnamed.DialogBuilder
import unnamed.EventTracker2
import unnamed.ImageLoader
import unnamed.StringDecoder

/**
 * The view is only built in code with extra parameters, so lint's warning about missing standard
 * view constructors is suppressed.
 */
@SuppressLint("ViewConstructor")
class AvatarDownloadDialog(
    context: Context,
    private val avatar: AvatarBean,
    private val eventHelper: EventHelper,
    private val mode: Int,
    private val callback: Callback2<Boolean>
) : BaseCenterPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_avatar_download
    }

    override fun onCreate() {
        super.onCreate()

        findViewById<ImageView>(R.id.ivClose)
            .setOnClickListener {
                dismiss()
            }

        // Debounced for 800 ms, so repeated taps inside that window run the tracking and the
        // callback only once.
        ClickUtils.applySingleDebouncing(findViewById<AddWidgetButton>(R.id.btnDownload), 800L) {
            EventTracker2.track(
                StringDecoder.decode(""),
                EventTracker2.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    eventHelper.objectId,
                    eventHelper.bean?.execId ?: "",
                    unlockType = StringDecoder.decode(if (eventHelper.bean?.execVipFeatures == 1) "" else "")
                )
            )
            // Hands true to the caller; the handler itself does not dismiss the dialog.
            callback.call(true)
        }

        // A null preview URL becomes an empty string, so the loader always receives a non-null
        // value.
        val previewImage = avatar.previewImage ?: ""
        ImageLoader.with(context)
            .load(previewImage)
            .into(findViewById<ImageView>(R.id.ivAvatar))

        findViewById<CardView>(R.id.cdAvatar).let {
            // Mode 0 uses the pipi_dp_12 dimension for the corner radius; any other mode value
            // uses pipi_dp_178.
            val radius = if (mode == 0)
                context.getDimensionPixelSize2(R.dimen.pipi_dp_12)
            else
                context.getDimensionPixelSize2(R.dimen.pipi_dp_178)
            it.radius = radius.toFloat()
        }

        // The icon follows the avatar's own execVipFeatures, while the tracking unlockType follows
        // the event helper's bean, so the two can differ.
        findViewById<AddWidgetButton>(R.id.btnDownload)
            .setIcon(
                if (avatar.execVipFeatures == 1)
                    R.mipmap.ic_avatar_vip_tag
                else
                    R.mipmap.ic_avatar_ad_tag
            )

        // If isXfReady is false, the plain c35 background is used; otherwise the theme-name check
        // chooses between the mipmap download background and the nature variant.
        findViewById<AddWidgetButton>(R.id.btnDownload)
            .setBackgroundResource(
                if (AppConfig2.isXfReady())
                    if (AppConfig.getThemeName() == StringDecoder.decode(""))
                        R.mipmap.bg_dialog_avatar_fragment_btn_download
                    else
                        R.drawable.bg_common_button_c35_nature
                else
                    R.drawable.bg_common_button_c35
            )
    }

    override fun onShow() {
        super.onShow()
        // Runs on every show, so showing the popup again records the event again.
        EventTracker2.track(
            StringDecoder.decode(""),
            EventTracker2.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                actionType = StringDecoder.decode(""),
                objectId = eventHelper.objectId,
                execId = eventHelper.bean?.execId ?: "",
                unlockType = StringDecoder.decode(if (eventHelper.bean?.execVipFeatures == 1) "" else "")
            )
        )
    }

    companion object {
        /**
         * Held weakly, so this static field does not by itself keep a dismissed dialog or its
         * Context from being collected.
         */
        private var instance: WeakReference<AvatarDownloadDialog>? = null

        /**
         * 显示弹框
         */
        fun showDialog(
            context: Context,
            avatar: AvatarBean,
            eventHelper: EventHelper,
            mode: Int,
            callback: Callback2<Boolean>
        ) {
            // If the referent has already been collected, hideDialog only clears the field.
            if (instance != null) {
                hideDialog()
            }
            val dialog = AvatarDownloadDialog(
                context,
                avatar,
                eventHelper,
                mode,
                callback
            )
            DialogBuilder.Builder(context)
                .cancelable(false)
                .custom(dialog)
                .display()
            // Stored after display, so hideDialog can reach this dialog until it is replaced or
            // collected.
            instance = WeakReference(dialog)
        }

        /**
         * 隐藏弹框
         */
        fun hideDialog() {
            // Does nothing when no dialog is held or when it has been collected.
            instance?.get()?.dismiss()
            instance = null
        }
    }

}
