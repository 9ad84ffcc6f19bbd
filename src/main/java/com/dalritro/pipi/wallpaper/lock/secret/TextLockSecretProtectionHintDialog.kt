/*
 * Bottom popup with a secret-protection hint that records a tracking event when its views are set
 * up and again on button taps. The close button only dismisses it; goOnSetting records an event
 * and dismisses; quitSetting records an event, runs the listeners callback, then dismisses. View
 * lookups are stored in viewCache until clearFindViewByIdCache empties it.
 */
package com.dalritro.pipi.wallpaper.lock.secret

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView

import unnamed.EventTracker2
import unnamed.StringDecoder

/**
 * 文字锁密保提示弹窗
 */
class TextLockSecretProtectionHintDialog(
    activity: Activity,
    val listeners: () -> Unit
) : BaseBottomPopupView(activity) {

    override fun getImplLayoutId(): Int = R.layout.dialog_text_lock_secret_protection_hint

    override fun initViews() {
        // 埋点
        trackEvent("", StringDecoder.decode(""))
        setupClickListeners()
    }

    override fun clearFindViewByIdCache() {
        viewCache.clear()
    }

    private val viewCache = mutableMapOf<Int, View>()

    override fun findCachedViewById(id: Int): View? {
        // Only found views are stored, so a missing id is looked up again on each call.
        return viewCache[id] ?: findViewById<View>(id)?.also {
            viewCache[id] = it
        }
    }

    /**
     * 埋点上报
     */
    private fun trackEvent(id: String, value: String = StringDecoder.decode("")) {
        // The caller's id and value go into the last two slots of the built parameters, after two
        // fixed strings.
        EventTracker2.track(
            StringDecoder.decode(""),
            EventTracker2.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                id.toString(),
                value.toString()
            )
        )
    }

    private fun setupClickListeners() {
        (findCachedViewById(R.id.close) as ImageView).setOnClickListener { dismiss() }
        (findCachedViewById(R.id.goOnSetting) as TextView).setOnClickListener {
            trackEvent(StringDecoder.decode(""))
            dismiss()
        }
        (findCachedViewById(R.id.quitSetting) as TextView).setOnClickListener {
            trackEvent(StringDecoder.decode(""))
            // The callback runs before dismiss, so the caller acts while the popup is still
            // showing.
            listeners()
            dismiss()
        }
    }
}
