/*
 * A bottom popup guide for the theme details screen that hands its caller a Boolean and then
 * closes. onCreate wires the clicks, logs a shown event and tells ThemeHintHelper this hint was
 * displayed. The tutorial button opens the theme details tutorial and reports false. Any view in
 * the gpAllSelect group reports true. Each event is built by trackEvent.
 */
package com.dalritro.pipi.wallpaper.theme.guide

import android.content.Context
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.expand.setGroupOnClickListener
import kotlinx.android.synthetic.main.dialog_theme_details_guide.view.*
import unnamed.ActivityNavigator
import unnamed.EventTracker2
import unnamed.StringDecoder
import unnamed.ThemeHintHelper

class ThemeDetailsHintDialog(context: Context, var listener: (Boolean) -> Unit) :
    BaseBottomPopupView(context) {

    /**
     * Context passed to ActivityNavigator when opening the tutorial.
     */
    var mContext: Context = context

    private fun initView() {
        trackEvent("", StringDecoder.decode(""))
        // The order is log, navigate, report false, then close.
        themeDetailsGuideTutorial.setOnClickListener {
            trackEvent(
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
            ActivityNavigator.openThemeDetailsTutorial(mContext, true)
            listener.invoke(false)
            dismiss()
        }
        gpAllSelect.setGroupOnClickListener {
            // An extra event is recorded only for label_3, but every member of the group reports
            // true and dismisses.
            if (it.id == label_3.id) {
                trackEvent(StringDecoder.decode(""), StringDecoder.decode(""))
            }
            listener.invoke(true)
            dismiss()
        }
    }

    /**
     * Wraps EventTracker2 by adding two fixed decoded properties ahead of the caller's event
     * names.
     */
    private fun trackEvent(eventName: String, extEventName: String) {
        EventTracker2.track(
            StringDecoder.decode(""),
            EventTracker2.buildProperties(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                eventName,
                extEventName
            )
        )
    }

    override fun onCreate() {
        super.onCreate()
        initView()
        ThemeHintHelper.onThemeDetailsHintShown()
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_theme_details_guide

    interface OnResultListener {
        fun onResult(result: Boolean)
    }

}
