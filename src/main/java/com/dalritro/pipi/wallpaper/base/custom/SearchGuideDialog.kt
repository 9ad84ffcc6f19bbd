/*
 * Shows a bottom popup that invites the user to search. Showing the popup and each of its two
 * buttons records an analytics event through EventTracker2. The close button then only dismisses.
 * The go-search text opens SearchActivity with the context given to the constructor and then
 * dismisses.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.search.SearchActivity
import unnamed.EventTracker2
import unnamed.StringDecoder

class SearchGuideDialog(mContext: Context) : BaseBottomPopupView(mContext){

    var mContext: Context = mContext

    override fun onCreate() {
        super.onCreate()

        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            //上报
            EventTracker2.track(
                StringDecoder.decode(""),
                EventTracker2.buildEvent(
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode("")
                )
            )

            dismiss()
        }
        findViewById<TextView>(R.id.tvGoSearch).setOnClickListener {
            //上报
            EventTracker2.track(
                StringDecoder.decode(""),
                EventTracker2.buildEvent(
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode("")
                )
            )

            // The activity is started before dismiss(), using the stored constructor context
            // rather than the popup's own.
            mContext.startActivity(Intent(mContext, SearchActivity::class.java))
            dismiss()
        }
    }

    override fun onShow() {
        super.onShow()

        //上报
        EventTracker2.track(
            StringDecoder.decode(""),
            EventTracker2.buildEvent(
                StringDecoder.decode(""), StringDecoder.decode(""),
                actionType = StringDecoder.decode("")
            )
        )

    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_search_guide
    }
}
