/*
 * Shows a bottom sheet with the author's photo and a button leading to the VIP page. While the
 * sheet exists, WallPaperModuleHelper holds a weak reference to it, set in onCreate and cleared in
 * onDismiss, so other code can reach the open sheet without keeping it alive. Showing the sheet,
 * tapping close and tapping the grant button each log an event. The grant button opens the VIP
 * page through VipNavigator without dismissing the sheet.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import de.hdodenhof.circleimageview.CircleImageView
import java.lang.ref.WeakReference
import unnamed.EventTracker2
import unnamed.ImageLoader3
import unnamed.StringDecoder
import unnamed.VipNavigator

class SupportAuthor4VipDialog(var mContext: Context, var eventHelper: EventHelper) :
    BaseBottomPopupView(mContext) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_support_author_for_vip
    }

    override fun onDismiss() {
        super.onDismiss()
        // This clear pairs with the set in onCreate. Without it, the helper would keep pointing at
        // a closed sheet until the reference is collected.
        WallPaperModuleHelper.setPopupReference(null)
    }

    override fun dismiss() {
        super.dismiss()
    }

    override fun onCreate() {
        super.onCreate()
        WallPaperModuleHelper.setPopupReference(WeakReference(this))
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            EventTracker2.trackEvent(
                eventName = StringDecoder.decode(""),
                param = EventTracker2.buildEvent(
                    activityName = StringDecoder.decode(""),
                    detailType = StringDecoder.decode(""),
                    type = StringDecoder.decode(""),
                    desType = StringDecoder.decode(""),
                )
            )
            dismiss()
        }
        // Each level may be null. If bean, execAuthorPhoto or headUrl is missing, no load runs and
        // the image view keeps whatever the layout gives it.
        eventHelper.bean?.let {
            it.execAuthorPhoto?.let {
                it.headUrl?.let {
                    ImageLoader3.with(context).load(it).placeholder(R.mipmap.img_dialog_author)
                        .into(findViewById<CircleImageView>(R.id.imgAuthorPhoto))
                }
            }
        }
        findViewById<TextView>(R.id.tvGrantVip).setOnClickListener {
            EventTracker2.trackEvent(
                eventName = StringDecoder.decode(""),
                param = EventTracker2.buildEvent(
                    activityName = StringDecoder.decode(""),
                    detailType = StringDecoder.decode(""),
                    type = StringDecoder.decode(""),
                    desType = StringDecoder.decode(""),
                )
            )
            VipNavigator.openVipPage(mContext, eventHelper)
        }

    }

    override fun onShow() {
        super.onShow()
        EventTracker2.trackEvent(
            eventName = StringDecoder.decode(""),
            param = EventTracker2.buildEvent(
                activityName = StringDecoder.decode(""),
                detailType = StringDecoder.decode(""),
                desType = StringDecoder.decode(""),
                inner_id = eventHelper.bean?.execId ?: ""
            )
        )
    }

}
