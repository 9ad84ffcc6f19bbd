/*
 * A full-screen popup that previews a single theme and offers a shortcut into its detail screen.
 * onCreate fills the views from item before wiring the clicks, then tells ThemeHintHelper the hint
 * was shown. Tapping the outer layout only closes the popup. Tapping the theme card logs an event,
 * opens ThemeDetailAct with the theme id and closes the popup. Because onDismiss logs its own
 * event, each closing path is tracked through trackEvent.
 */
package com.dalritro.pipi.wallpaper.theme.guide

import android.content.Context
import android.content.Intent
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.ThemeDetailAct
import kotlinx.android.synthetic.main.dialog_theme_list_hint_guide.view.*
import unnamed.EventTracker2
import unnamed.ImageLoader3
import unnamed.StringDecoder
import unnamed.ThemeHintHelper

class ThemeListHintDialog(
    var mContext: Context,
    val item: ThemeBean
) : BaseFullScreenPopupView(mContext) {

    private fun initView() {
        trackEvent("", StringDecoder.decode(""))
        dialogLayout.setOnClickListener {
            dismiss()
        }

        themeContainer.setOnClickListener {
            trackEvent(StringDecoder.decode(""), StringDecoder.decode(""))
            Intent(mContext, ThemeDetailAct::class.java).run {
                // The id is passed as a string under the key that ThemeDetailAct supplies.
                putExtra(ThemeDetailAct.getThemeIdExtraKey(), item.id.toString())
                mContext.startActivity(this)
            }
            dismiss()
        }
    }

    /**
     * The author avatar loads only when both author and headUrl are non-null; otherwise imgAuthor
     * keeps what the layout gives it. A null title, author name or usage text shows as empty.
     */
    private fun bindData() {
        ImageLoader3.with(context).load(item.coverImg)
            .into(imgCover)

        item.author?.headUrl?.let {
            ImageLoader3.with(context).load(it).placeholder(R.drawable.place_holder_c12)
                .into(imgAuthor)
        }

        tvName.text = item.themeTitle ?: ""
        tvAuthor.text = item.author?.name ?: ""
        tvUseInfo.text = item.usedCountStr ?: ""
        // Only the exact value 1 shows the VIP badge; 0, 2 or any other value hides it.
        if (item.vipFeatures == 1) {
            vipLogo.visibility = View.VISIBLE
        } else {
            vipLogo.visibility = View.GONE
        }
    }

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
        bindData()
        initView()
        ThemeHintHelper.onThemeListHintShown()
    }

    /**
     * Logging runs before super.onDismiss, so it fires for the outer-layout tap, the theme-card
     * tap and any other dismissal.
     */
    override fun onDismiss() {
        trackEvent(StringDecoder.decode(""), StringDecoder.decode(""))
        super.onDismiss()
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_theme_list_hint_guide

}
