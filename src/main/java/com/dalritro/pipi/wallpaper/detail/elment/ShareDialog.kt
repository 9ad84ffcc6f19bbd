/*
 * Offers a bottom sheet with two share targets and a cancel button. Each share image passes the
 * context and a target code to ShareManager.share and leaves the sheet open. Cancel only dismisses
 * the sheet.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.ShareManager
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

class ShareDialog(
    var mContext: Context,
    var belongType: Int= 0,
    var wallPaperBean: WallPaperBean?= null,
) : BaseBottomPopupView(mContext) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_share
    }

    override fun onDismiss() {
        super.onDismiss()
    }

    override fun dismiss() {
        super.dismiss()
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.imgShareWxChat).setOnClickListener {
            // Code 0 goes with imgShareWxChat and code 1 with imgShareWxFriends; swapping them
            // would send each tap to the other target.
            ShareManager.share(mContext,0)
        }
        findViewById<ImageView>(R.id.imgShareWxFriends).setOnClickListener {
            ShareManager.share(mContext,1)
        }
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
        }
    }
}
