/*
 * Shows a full-screen popup that hosts a web view, loads a URL built from a decoded base plus a
 * channel-and-device identifier, and turns messages from the page into calls on kuYinCallback. In
 * onCreate the page is loaded and a KuYinJsInject object is registered as a JavaScript interface.
 * Its listener receives either result JSON or a close request, and both are posted to the main
 * thread before the dialog is touched. handleResult dismisses the dialog, parses the JSON into
 * ResultBean and calls exactly one of cancel, success or fail. onShow and onDismiss each report a
 * tracking event.
 */
package com.dalritro.pipi.wallpaper.ky.dialog

import android.app.Activity
import com.blankj.utilcode.util.GsonUtils
import com.pipi.wallpaper.base.DeviceInformation
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.expand.postToMain
import com.dalritro.pipi.wallpaper.ky.KuYinJsInject
import com.dalritro.pipi.wallpaper.ky.ResultBean
import kotlinx.android.synthetic.main.dialog_ku_yin.view.*
import unnamed.AppConfig
import unnamed.EventTracker2
import unnamed.KuYinCallback
import unnamed.KuYinPreloader
import unnamed.StringDecoder
import unnamed.TextSink

class KuYinDialog(
    var activity: Activity,
    var kuYinCallback: KuYinCallback
) : BaseFullScreenPopupView(activity) {


    /**
     * Dismissal comes before parsing, so the popup is already closing when the callback runs.
     */
    private fun handleResult(string: String) {

        dismiss()

        val beData = GsonUtils.fromJson(
            string, ResultBean::class.java
        )

        // Branches are tried in order against decoded constants, and any result that matches none
        // of them ends in fail.
        when (beData.result) {
            StringDecoder.decode("") -> {
                kuYinCallback.cancel()
            }
            StringDecoder.decode("") -> {
                kuYinCallback.success()
            }
            StringDecoder.decode("") -> {
                kuYinCallback.fail()
            }
            else -> {
                kuYinCallback.fail()
            }
        }
    }

    private fun noop() {}

    /**
     * Lazy, so the debug flag and device id are read once on first access in onCreate, and the
     * same string is then used for both logging and loading. Debug and release builds differ only
     * in the decoded base, and both append the same identifier.
     */
    val url by lazy {
        if (AppConfig.isDebug()) {
            StringDecoder.decode("") +
                    getCustomUUID()

        } else {
            StringDecoder.decode(
                ""
            ) + getCustomUUID()
        }
    }


    /**
     * Channel "abc" and device id "123" give "abc_123".
     */
    private fun getCustomUUID(): String {
        return AppConfig.getChannel() + '_' + DeviceInformation.deviceId()
    }

    override fun onCreate() {
        super.onCreate()
        Tag.defaultPrintTag(StringDecoder.decode("") + url)
        kyWb.loadUrl(url)

        kyWb.addJsInterface(KuYinJsInject().apply {
            // The listener methods may be called off the main thread, so each posts its work to
            // the main thread before dismissing or handling results.
            listener = (object : TextSink {
                override fun show(beanStr: String) {
                    Tag.defaultPrintTag(StringDecoder.decode("") + beanStr)

                    postToMain {
                        handleResult(beanStr)
                    }
                }

                override fun close() {
                    postToMain {
                        dismissSelf()
                    }
                }
            })
        }, StringDecoder.decode(""))
        noop()
    }

    private fun dismissSelf() {
        dismiss()
    }


    /**
     * Starts preloading and records a show event each time the popup appears.
     */
    override fun onShow() {
        super.onShow()
        KuYinPreloader.warmUp()
        EventTracker2.track(
            StringDecoder.decode(""),
            EventTracker2.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(
                    ""
                ),
                value2 = StringDecoder.decode("")
            )
        )
    }

    /**
     * Runs on every dismissal, including those triggered by handleResult and by the page's close
     * request, so each path records this event.
     */
    override fun onDismiss() {
        super.onDismiss()

        EventTracker2.track(
            StringDecoder.decode(""),
            EventTracker2.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(
                    ""
                ),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )

    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_ku_yin
    }
}
